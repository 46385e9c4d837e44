/*
 * Holds the balance as the text of the "Price" key, unconverted, so the caller formats or parses
 * it.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

/**
 * The account balance.
 */
public class GetMoneyBean {
    @JsonInject(key = "Price")
    private String price;

    public String getPrice() {
        return price;
    }
}
