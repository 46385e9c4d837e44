package com.dradera.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类. 子类给出行布局 {@link #getConvertViewId} 和行视图持有者 {@link #getNewHolder};
 * 新行创建时调用 holder 的 initHolder, 每次绑定时调用 loadData.
 */
public abstract class YunBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> dataList = new ArrayList<T>();

    public YunBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 以新数据替换全部数据. The list is copied; a null list leaves the adapter empty.
     */
    public void setData(List<T> data) {
        List<T> list = new ArrayList<T>();
        if (data != null) {
            list.addAll(data);
        }
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * 追加数据. A null list adds nothing.
     */
    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 行布局 id
     *
     * @param position 新建行的位置
     */
    public abstract int getConvertViewId(int position);

    /**
     * 新建行的视图持有者; null leaves the row as inflated, without binding.
     *
     * @param position 新建行的位置
     */
    public abstract YunViewHolder<T> getNewHolder(int position);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YunViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getConvertViewId(position), parent, false);
            holder = getNewHolder(position);
            if (holder != null) {
                holder.initHolder(convertView, position);
            }
            convertView.setTag(holder);
        } else {
            holder = (YunViewHolder<T>) convertView.getTag();
        }
        if (holder != null) {
            holder.loadData(getItem(position), position);
        }
        return convertView;
    }
}
