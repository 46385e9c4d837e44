package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the account's money records of one type (1 income, 2 outlay): the request's paging and
 * type, and the answer's total and records.
 */
public class GetAccountMoneyDetailsBean {
    private int page;
    private int rows;
    private int type;

    @JsonInject(key = "total", style = Integer.class)
    private transient int total;
    @JsonInject(key = "rows", isList = true, style = AccountMoneyDetailsBean.class)
    private transient List<AccountMoneyDetailsBean> details = new ArrayList<AccountMoneyDetailsBean>();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public List<AccountMoneyDetailsBean> getDetails() {
        return details;
    }
}
