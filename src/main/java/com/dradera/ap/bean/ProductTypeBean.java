/*
 * Holds a product category as parsed from JSON: the reply's "Childs" array fills subTypes, while
 * categoryId is write-only and goes out in the request.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductTypeBean {
    @Expose(serialize = false)
    @SerializedName(value = "Childs")
    private List<SubType> subTypes;

    /**
     * Kept as a String, unlike the int ids of SubType; it has only a setter and is never filled
     * from a reply.
     */
    @Expose(deserialize = false)
    @SerializedName(value = "categoryId")
    private String categoryId;


    public List<SubType> getSubTypes() {
        return subTypes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * One child category with its id, its parent's id, its name and its product count, all
     * read-only from the reply.
     */
    public static class SubType {
        @Expose(serialize = false)
        @SerializedName(value = "Id")
        private int id;

        @Expose(serialize = false)
        @SerializedName(value = "Parent")
        private int parent;

        @Expose(serialize = false)
        @SerializedName(value = "Name")
        private String name;
        @Expose(serialize = false)
        @SerializedName(value = "ProductCount")
        private int productCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getProductCount() {
            return productCount;
        }

        public int getParent() {
            return parent;
        }
    }

}
