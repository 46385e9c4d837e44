/*
 * Pair of area number and area name, both strings; the capitalized field names are the keys
 * Gson-style name mapping sees.
 */
package com.dradera.ap.bean;

public class City {
    private String AreaNum;
    private String AreaName;

    public String getAreaNum() {
        return AreaNum;
    }

    public void setAreaNum(String areaNum) {
        AreaNum = areaNum;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
