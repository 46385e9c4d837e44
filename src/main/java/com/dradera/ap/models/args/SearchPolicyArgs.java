/*
 * Search request arguments combining a page number, a rows-per-page count and a keyword string.
 */
package com.dradera.ap.models.args;

/**
 * 搜索订单
 */
public class SearchPolicyArgs {

    private int page;
    private int rows;
    // 关键字
    private String keyWords;

    public SearchPolicyArgs(int page, int rows,String keyWords) {
        this.page = page;
        this.rows = rows;
        this.keyWords = keyWords;
    }
}
