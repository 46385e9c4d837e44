/*
 * Capitalised field names match the area data's keys directly; every field has a getter and
 * setter, and the cities are held as a nested list.
 */
package com.dradera.ap.bean;

import java.util.List;

/**
 * A province of the area picker, with its cities.
 */
public class Province {
    private String AreaNum;
    private String AreaName;
    /**
     * Null until setCitys is called; there is no empty default.
     */
    private List<City> Citys;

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

    public List<City> getCitys() {
        return Citys;
    }

    public void setCitys(List<City> citys) {
        Citys = citys;
    }
}
