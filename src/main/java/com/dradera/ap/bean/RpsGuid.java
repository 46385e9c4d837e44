/*
 * Reply carrying a single guid string.
 */
package com.dradera.ap.bean;

public class RpsGuid {

    public String guid;
}
