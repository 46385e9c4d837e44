package com.dradera.ap.models.args;

/**
 * Request arguments holding the page number, page size and category for the insurance list.
 */
public class GetInsuranceListDataArgsBean {
    private int page;
    private int rows;
    private int categoryId;

    public GetInsuranceListDataArgsBean(int page, int rows,int categoryId) {
        this.page = page;
        this.rows = rows;
        this.categoryId = categoryId;
    }
}
