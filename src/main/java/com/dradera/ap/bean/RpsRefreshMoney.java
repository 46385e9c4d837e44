/*
 * Reply holding a single money amount as a double.
 */
package com.dradera.ap.bean;

public class RpsRefreshMoney {

    public double money;
}
