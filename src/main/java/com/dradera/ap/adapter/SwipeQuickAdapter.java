/*
 * Lets rows of a quick adapter be swiped to show hidden actions. All swipe state lives in a
 * SwipeItemAdapterMangerImpl from the daimajia swipe library, created in both constructors. When a
 * row view is obtained, a newly inflated view is registered with the manager, and a reused view is
 * rebound to its new position. This way open or closed state follows the position rather than the
 * recycled view. The remaining public methods pass straight through to the manager to open, close,
 * query and set the mode of swipe items.
 */
package com.dradera.ap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.BaseQuickAdapter;

import java.util.List;

/**
 * 在{@linkplain BaseQuickAdapter}的基础上，添加向左滑动展示隐藏选项的功能
 */
public abstract class SwipeQuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper>
        implements com.daimajia.swipe.interfaces.SwipeAdapterInterface, com.daimajia.swipe.interfaces.SwipeItemMangerInterface {

    /**
     * Tracks which positions and layouts are open; getAdapterHelper and every pass-through method
     * share it.
     */
    protected com.daimajia.swipe.implments.SwipeItemMangerImpl mItemManger;

    public SwipeQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        mItemManger = new com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl(this);
    }

    public SwipeQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mItemManger = new com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl(this);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper;
        // Multi-layout lists take this branch and are not registered with the swipe manager, so
        // swipe state is tracked here only for single-layout adapters.
        if (mMultiItemSupport != null) {
            int layoutId = mMultiItemSupport.getLayoutId(position, data.get(position));
            helper = BaseAdapterHelper.get(context, convertView, parent, layoutId, position);
        } else {
            // Must be read before BaseAdapterHelper.get, because afterwards a view exists either
            // way and the inflate-or-reuse choice can no longer be told apart.
            boolean newView = (convertView == null);
            helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
            /**************进行swipeLayout复用问题出来*************/
            if (newView) {
                mItemManger.initialize(helper.getConvertView(), position);
            } else {
                mItemManger.updateConvertView(helper.getConvertView(), position);
            }
        }
        return helper;
    }

    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    public com.daimajia.swipe.util.Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    public void setMode(com.daimajia.swipe.util.Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
