/*
 * Names one destination category and holds its countries as Destination entries; the getter
 * returns the stored list itself.
 */
package com.dradera.common.bean.product;

import java.util.ArrayList;

public class DestinationBean {
    private String DestinationTypeName;
    private ArrayList<Destination> Countrys;

    public String getDestinationTypeName() {
        return DestinationTypeName;
    }

    public ArrayList<Destination> getCountrys() {
        return Countrys;
    }
}
