package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {
    /**
     * The query of the older product list: a category or key words, the order ("field_direction")
     * and the page. The page size goes out as "Rows", since "rows" names the answer's items.
     */
    public int CategoryId;
    public String KeyWords;
    public String Order;
    public int page;
    @SerializedName("Rows")
    public int rows;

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
