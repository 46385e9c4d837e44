/*
 * Order query arguments, built either for paging or for one order number.
 */
package com.dradera.ap.models.args;

/**
 * 获取订单
 */
public class GetOrderArgs {

    private int page;
    private int rows;
    private String Insurenum;

    public GetOrderArgs(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }

    /**
     * Leaves page and rows at 0, so only the number is sent.
     */
    public GetOrderArgs(String insurenum)
    {
        Insurenum = insurenum;
    }
}
