/*
 * Holds one product option's display title, type codes, change and display flags, and its backing
 * data list.
 */
package com.dradera.ap.service;

import java.util.ArrayList;

public class ProductOptionParam<T> {

    /**
     * 互动名字
     */
    public String interactionKey;

    /**
     * 类型
     */
    public int type;
    /**
     * 是否发生改变
     */
    public boolean dataChanged = false;

    /**
     * 显示的标题
     */
    public String title;
    public int ctrlType;
    /**
     * 是否展示
     */
    public boolean showSelect;
    /**
     * 真实数据源
     */
    public ArrayList<T> realData = new ArrayList<T>();
}
