package com.dradera.ap.models.args;

/**
 * Request arguments holding the page number and page size for the insurance list.
 */
public class GetInsuranceListDataArgsBean {
    private int page;
    private int rows;

    public GetInsuranceListDataArgsBean(int page, int rows,int categoryId) {
        this.page = page;
        this.rows = rows;
    }
}
