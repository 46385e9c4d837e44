/*
 * Category tree node mapped from the JSON keys Id, Name, ProductCount and Children; each child is
 * another CategoryBean, so nesting can go to any depth.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {
    /**
     * The defaults -1 and an empty name stay when the JSON omits these keys.
     */
    @SerializedName("Id")
    private int id = -1;
    @SerializedName("Name")
    private String name = "";
    @SerializedName("ProductCount")
    private int productCount;

    @SerializedName("Children")
    ArrayList<CategoryBean> children;


    public int getId() {
        return id;
    }



    public String getName() {
        return name;
    }

    public int getProductCount() {
        return productCount;
    }

    /**
     * Null when the JSON has no Children key.
     */
    public ArrayList<CategoryBean> getChildren() {
        return children;
    }



}
