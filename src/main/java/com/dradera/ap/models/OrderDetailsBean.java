/*
 * Plain holder for a list of main headings and a list of string-keyed content detail maps.
 */
package com.dradera.ap.models;

import java.util.List;
import java.util.Map;

/**
 * @Description: 详情信息
 */
public class OrderDetailsBean {
    private List<String> mainHeadings;
    private List<Map<String, String>> contentDetails;

    public List<String> getMainHeadings() {
        return mainHeadings;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to it show through the getter.
     */
    public void setMainHeadings(List<String> mainHeadings) {
        this.mainHeadings = mainHeadings;
    }

    public List<Map<String, String>> getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(List<Map<String, String>> contentDetails) {
        this.contentDetails = contentDetails;
    }

}
