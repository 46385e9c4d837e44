/*
 * Serializable item/value string pair set once by the constructor; with no setters, an instance
 * cannot be changed after creation.
 */
package com.dradera.ap.models;

import java.io.Serializable;

public class InsuranceListItemOfTypes implements Serializable {
    private String item;
    private String value;

    public String getItem() {
        return item;
    }

    public String getValue() {
        return value;
    }

    public InsuranceListItemOfTypes(String item, String value) {
        this.item = item;
        this.value = value;
    }
}
