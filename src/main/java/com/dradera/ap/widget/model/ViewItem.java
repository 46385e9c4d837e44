/*
 * Wraps one View with list settings: a clickable flag that starts true, an optional tag, an id
 * that starts at -1, a flag asking that other views be removed once this one is added, and a click
 * callback. Each setting is a plain field set through a setter with no checks, so values hold
 * exactly what was last set.
 */
package com.dradera.ap.widget.model;

import android.view.View;

/**
 * 添加列表的 Item
 */
public class ViewItem implements IListItem{
    /**
     * 添加的 View
     */
    private View mView;
    /**
     * 标志符
     */
    private Object mTag;
    /**
     * 标识 ID
     */
    private int id = -1;
    /**
     * 控件是否可点击
     */
    private boolean mClickable = true;
    /**
     * 添加完 View 后是否移除其他 View
     */
    private boolean mRemoveOtherView = false;
    /**
     * 点击事件
     */
    private ClickListener onClickListener;

    /**
     * The view is stored as given without a null check, and every other setting keeps its default
     * until a setter changes it.
     */
    public ViewItem(View view) {
        this.mView = view;
    }

    /**
     * 获取 添加的布局
     */
    public View getView() {
        return mView;
    }

    @Override
    public boolean isClickable() {
        return mClickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    /**
     * 获取 标志符
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 设置标识符
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    /**
     * 添加完View 是否要移除其他View
     */
    public boolean isRemoveOtherView() {
        return mRemoveOtherView;
    }

    /**
     * 设置添加完View 是否移除其他View
     */
    public void setRemoveOtherView(boolean removeOtherView) {
        this.mRemoveOtherView = removeOtherView;
    }

    /**
     * 获取 ID
     */
    public int getId() {
        return id;
    }

    /**
     * 设置 ID
     */
    public void setId(int id) {
        this.id = id;
    }

    public ClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces any earlier listener, and passing null clears it so getOnClickListener returns
     * null.
     */
    public void setClickListener(ClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    /**
     * The callback receives the item itself, so one listener shared by several items can read each
     * item's tag or id.
     */
    public interface ClickListener {
        /**
         * 点击事件
         *
         * @param position 当前View是第几个
         * @param item     ViewItem的实例
         */
        void onClick(int position, ViewItem item);
    }
}
