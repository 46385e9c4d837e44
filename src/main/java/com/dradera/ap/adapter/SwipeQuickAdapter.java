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
        implements com.daimajia.swipe.b.a, com.daimajia.swipe.b.b {

    /**
     * Every swipe method below only forwards to this manager, so the adapter keeps no swipe state
     * of its own.
     */
    protected com.daimajia.swipe.a.a mItemManger;

    /**
     * Both constructors must build the manager, since every swipe method dereferences it.
     */
    public SwipeQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        mItemManger = new com.daimajia.swipe.a.a(this);
    }

    public SwipeQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mItemManger = new com.daimajia.swipe.a.a(this);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper;
        // Rows built through multi-layout support never reach the manager. Only the single-layout
        // branch registers swipe rows.
        if (mMultiItemSupport != null) {
            int layoutId = mMultiItemSupport.getLayoutId(position, data.get(position));
            helper = BaseAdapterHelper.get(context, convertView, parent, layoutId, position);
        } else {
            // convertView is null only when the list offers no recycled row. A newly inflated row
            // and a reused row therefore go to different manager calls.
            boolean newView = (convertView == null);
            helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
            /**************进行swipeLayout复用问题出来*************/
            if (newView) {
                mItemManger.a(helper.getConvertView(), position);
            } else {
                mItemManger.b(helper.getConvertView(), position);
            }
        }
        return helper;
    }

    public void openItem(int position) {
        mItemManger.b(position);
    }

    public void closeItem(int position) {
        mItemManger.c(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.a(layout);
    }

    public void closeAllItems() {
        mItemManger.b();
    }

    public List<Integer> getOpenItems() {
        return mItemManger.c();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.d();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.b(layout);
    }

    public boolean isOpen(int position) {
        return mItemManger.d(position);
    }

    public com.daimajia.swipe.c.a.a_2 getMode() {
        return mItemManger.a();
    }

    public void setMode(com.daimajia.swipe.c.a.a_2 mode) {
        mItemManger.a(mode);
    }
}
