/*
 * Read-only envelope pairing a type string with a payload of type T.
 */
package com.dradera.ap.bean;

public class JsResultBean<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
