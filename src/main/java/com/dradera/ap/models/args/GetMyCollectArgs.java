/*
 * Paging request arguments, page number and rows per page, set only through the constructor.
 */
package com.dradera.ap.models.args;

/**
 * 获取我的收藏
 */
public class GetMyCollectArgs {

    private int page;
    private int rows;

    public GetMyCollectArgs(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }
}
