/*
 * Two counters read from a reply: collectCount and productCount.
 */
package com.dradera.ap.bean;

public class RpsCAICount {
    public int collectCount;
    public int productCount;
}
