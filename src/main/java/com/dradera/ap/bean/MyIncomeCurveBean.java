package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * One month of the income curve: its label ("yyyy年MM月"), its short month, the income as text and
 * as a number.
 */
public class MyIncomeCurveBean {
    @JsonInject(key = "Item")
    private String item;
    @JsonInject(key = "Month")
    private String month;
    @JsonInject(key = "Content")
    private String content;
    @JsonInject(key = "Price", style = Float.class)
    private float price;

    public String getItem() {
        return item;
    }

    public String getMonth() {
        return month;
    }

    public String getContent() {
        return content;
    }

    public float getPrice() {
        return price;
    }
}
