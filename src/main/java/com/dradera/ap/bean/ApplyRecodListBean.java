/*
 * Serves as both the page request and its answer. page and rows are plain fields that go out with
 * the request, while total and the record list are transient, so default serialization leaves them
 * out. JsonInject fills those two from the answer's "total" and "rows" keys, so "rows" means a
 * count going out and the record list coming back.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of cash-apply records: the request's paging, and the answer's total and records.
 */
public class ApplyRecodListBean {
    private int page;
    private int rows;

    @JsonInject(key = "total", style = Integer.class)
    private transient int total;
    /**
     * Starts as an empty list, so getPmds returns an empty list, not null, before an answer is
     * read.
     */
    @JsonInject(key = "rows", isList = true, style = ApplyRecordBean.class)
    private transient List<ApplyRecordBean> pmds = new ArrayList<ApplyRecordBean>();

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public List<ApplyRecordBean> getPmds() {
        return pmds;
    }
}
