package com.dradera.ap.ui.adapter.base;

import android.view.View;

/**
 * 适配器的viewholder的抽象类
 */
public abstract class YunViewHolder<T> {

    /**
     * 初始化item的UI
     *
     * @param baseView item 根View
     * @param position 当前ListView的位置值
     */
    public abstract void initHolder(View baseView, int position);

    /**
     * 加载数据
     *
     * @param data     当前item的数据
     * @param position 当前ListView的位置值
     */
    public abstract void loadData(T data, int position);
}
