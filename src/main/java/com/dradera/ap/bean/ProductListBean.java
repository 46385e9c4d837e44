package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListBean {
    @Expose
    @SerializedName("total")
    private int totalNum;

    @Expose
    @SerializedName(value = "rows")
    private List<ProductListItemBean> items;

    public List<ProductListItemBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
