/*
 * Plain bean for one picker entry: its id can only be written, its name read and written, and its
 * departments held as a list.
 */
package com.dradera.ap.bean;

import java.util.List;

/**
 * A company in the registration picker, with its departments.
 */
public class Companys {
    private int id;
    private String name;
    /**
     * Null until setDepartments is called; no empty list is created by default.
     */
    private List<Department> departments;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }
}
