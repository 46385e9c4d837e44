/*
 * Serves as both the page request and its answer: page and rows are sent, and the transient total
 * and list are filled from the answer's "total" and "rows" keys. In the request "rows" is a count;
 * in the answer it is the list of records.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of service-fee records: the request's paging, and the answer's total and records.
 */
public class GetServiceFeeOfStatusListDataBean {
    private int page;
    private int rows;

    @JsonInject(key = "total", style = Integer.class)
    private transient int total;
    /**
     * Starts as an empty list, so getList returns an empty list, not null, before an answer is
     * read.
     */
    @JsonInject(key = "rows", isList = true, style = ServiceFeeOfStatusBean.class)
    private transient List<ServiceFeeOfStatusBean> list = new ArrayList<ServiceFeeOfStatusBean>();

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public List<ServiceFeeOfStatusBean> getList() {
        return list;
    }
}
