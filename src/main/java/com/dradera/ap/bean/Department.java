package com.dradera.ap.bean;

/**
 * A department of a company in the registration picker.
 */
public class Department {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
