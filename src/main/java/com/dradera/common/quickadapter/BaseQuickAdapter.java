package com.dradera.common.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类. 持有数据列表, 每一行由 {@link #getAdapterHelper} 给出 helper, 再由子类在
 * {@link #convert} 中把数据绑定到 helper 上.
 * <p>
 * 单一布局时用 layoutResId; 设置了 {@link MultiItemSupport} 时, 行类型及其数量由它给出.
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    protected MultiItemSupport<T> mMultiItemSupport;

    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The given list is copied, so later changes to it don't reach the adapter.
     */
    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public BaseQuickAdapter(Context context, List<T> data, MultiItemSupport<T> multiItemSupport) {
        this(context, 0, data);
        this.mMultiItemSupport = multiItemSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getItemViewType(position, data.get(position));
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H helper = getAdapterHelper(position, convertView, parent);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * 绑定一行的数据
     *
     * @param helper 该行的 helper
     * @param item   该行的数据
     */
    protected abstract void convert(H helper, T item);

    /**
     * 取得该行的 helper: convertView 为 null 时新建, 否则复用它上面的 helper.
     */
    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);

    /**
     * The list the adapter shows, not a copy: after changing it, call notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * 追加数据. A null list adds nothing.
     */
    public void addAll(List<T> elements) {
        if (elements != null) {
            data.addAll(elements);
        }
        notifyDataSetChanged();
    }

    /**
     * 以新数据替换全部数据. A null list leaves the adapter empty.
     */
    public void replaceAll(List<T> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
