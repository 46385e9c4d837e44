/*
 * Result of a recommendation request: a success flag, an error message and the contacts listed as
 * errors. It has no setters, so only reflection, such as a JSON parser, fills it.
 */
package com.dradera.ap.bean;

import java.util.List;

public class RpsAnonyRecommend {

    private List<Contact> errorList;
    private boolean isSuccess;
    private String errorMessage;

    public List<Contact> getErrorList() {
        return errorList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
