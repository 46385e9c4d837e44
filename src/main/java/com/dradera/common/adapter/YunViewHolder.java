package com.dradera.common.adapter;

import android.view.View;

/**
 * T is the item type passed to loadData. Both methods take the same group position.
 */
public abstract class YunViewHolder<T> {

    /**
     * 初始化holder
     *
     * @param convertView
     * @param groupPosition 子项的id
     */
    public abstract void initHolder(View convertView, int groupPosition);

    /**
     * 绑定数据
     *
     * @param result        子项结果
     * @param groupPosition 子项的id
     */
    public abstract void loadData(T result, int groupPosition);
}
