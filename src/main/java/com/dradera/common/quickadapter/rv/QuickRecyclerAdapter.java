package com.dradera.common.quickadapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dradera.common.quickadapter.BaseAdapterHelper;

/**
 * 单一布局的 RecyclerView 适配器: 每行由 layoutResId 生成, 子类在 {@link #convert} 中通过
 * {@link BaseAdapterHelper} 绑定数据.
 */
public abstract class QuickRecyclerAdapter<T> extends BaseRecyclerAdapter<T, QuickRecyclerAdapter.HelperHolder> {

    protected final int layoutResId;

    public QuickRecyclerAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    @Override
    protected HelperHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HelperHolder(BaseAdapterHelper.create(context, parent, layoutResId));
    }

    @Override
    public void onBindViewHolder(HelperHolder holder, int position) {
        convert(holder.helper, getItem(position), position);
    }

    /**
     * 绑定一行的数据. The helper has no position of its own: use the position argument.
     */
    protected abstract void convert(BaseAdapterHelper helper, T item, int position);

    public static class HelperHolder extends RecyclerView.ViewHolder {

        final BaseAdapterHelper helper;

        HelperHolder(BaseAdapterHelper helper) {
            super(helper.getConvertView());
            this.helper = helper;
        }
    }
}
