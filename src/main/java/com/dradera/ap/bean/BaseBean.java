/*
 * Holds one answer of the older API as filled through the JsonInject keys, and can also be built
 * locally. The three-argument constructor is for building an envelope with no data, such as a
 * failure. Getters and setters pass the four fields through unchanged.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * The answer envelope of the older API: whether it failed, its error code and message, and its
 * data as JSON text.
 */
public class BaseBean {

    @JsonInject(key = "IsError", style = Boolean.class)
    private boolean isError;
    @JsonInject(key = "ErrCode", style = Integer.class)
    private int code;
    @JsonInject(key = "ErrMsg")
    private String msg;
    /**
     * Kept as raw JSON text so that each caller can parse it into the type its call expects.
     */
    @JsonInject(key = "Data")
    private String data;

    public BaseBean() {
    }

    /**
     * Leaves data null, so getData returns null for an envelope built this way.
     */
    public BaseBean(boolean isError, int code, String msg) {
        this.isError = isError;
        this.code = code;
        this.msg = msg;
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
