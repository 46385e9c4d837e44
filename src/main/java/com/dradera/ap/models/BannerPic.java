/*
 * Immutable holder pairing a network URL string with an int src, both fixed at construction.
 */
package com.dradera.ap.models;

public class BannerPic {

    private String net_url;
    private int src;

    /**
     * Arguments are stored unchecked, so net_url may be null.
     */
    public BannerPic(String net_url, int src) {
        this.net_url = net_url;
        this.src = src;
    }

    public String getNet_url() {
        return net_url;
    }

    public int getSrc() {
        return src;
    }
}
