/*
 * Serializable banner data with getters for every field but setters only for the four string
 * fields. id and needlogin have no setter, so they change only through deserialization or
 * reflection.
 */
package com.dradera.ap.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    private String desc;

    private String location;

    private String handletype;

    private String imgurl;

    private int id;

    /**
     * Read through isNeedlogin; false unless set.
     */
    private boolean needlogin;

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setHandletype(String handletype) {
        this.handletype = handletype;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    public String getDesc() {
        return desc;
    }
    public String getLocation() {
        return location;
    }
    public String getHandletype() {
        return handletype;
    }
    public String getImgurl() {
        return imgurl;
    }
    public int getId() {
        return id;
    }

    public boolean isNeedlogin() {
        return needlogin;
    }
}
