package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page category grid: how many columns it has and its cells.
 */
public class HomeItem implements Serializable {

    @SerializedName("ColumnNum")
    private int columnNum = 1;
    @SerializedName("Data")
    private ArrayList<ItemInfo> data;

    public int getColumnNum() {
        return columnNum;
    }

    public List<ItemInfo> getData() {
        return data == null ? new ArrayList<ItemInfo>() : data;
    }

    /**
     * One category cell: its id, its parent category, its name and icon.
     */
    public static class ItemInfo implements Serializable {
        @SerializedName("Id")
        private int id;
        @SerializedName("ParentId")
        private int parentId;
        @SerializedName("Name")
        private String name;
        @SerializedName("IconPath")
        private String iconPath;

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getIconPath() {
            return iconPath;
        }
    }
}
