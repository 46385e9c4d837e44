/*
 * Serves as both the page request and its answer: page and rows are sent, and the transient total
 * and messages are filled from the answer's "total" and "rows" keys. Unlike the other page beans,
 * total and the list also have setters.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

import java.util.ArrayList;

/**
 * A page of messages: the request's paging, and the answer's total and messages.
 */
public class MyMsgListBean {
    private int page;
    private int rows;

    @JsonInject(key = "total", style = Integer.class)
    private transient int total;
    /**
     * Starts empty, so getPmds returns an empty list, not null, before an answer is read.
     */
    @JsonInject(key = "rows", isList = true, style = MyMsgBean.class)
    private transient ArrayList<MyMsgBean> pmds = new ArrayList<MyMsgBean>();

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MyMsgBean> getPmds() {
        return pmds;
    }

    /**
     * Replaces the list object itself; passing null makes getPmds return null.
     */
    public void setPmds(ArrayList<MyMsgBean> pmds) {
        this.pmds = pmds;
    }
}
