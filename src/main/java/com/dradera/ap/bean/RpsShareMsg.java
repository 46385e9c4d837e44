package com.dradera.ap.bean;

/**
 * All four fields are plain strings; none is checked or defaulted here.
 */
public class RpsShareMsg {//分享内容
    public String title;//分享标题
    public String message;//分享内容
    public String url;//分享链接
    public String icon;//分享图标
}
