package com.dradera.ap.bean;

import java.io.Serializable;

/**
 * A person recommended for registration: name and mobile number, sent to the server as
 * {"name", "mobile"}. id and sortKey come from the phone's contacts; isError marks a person the
 * server reported as already recommended or registered.
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String mobile;
    private int id;
    private String sortKey;
    private boolean isError;

    public Contact(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }
}
