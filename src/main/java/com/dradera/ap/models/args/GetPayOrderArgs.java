package com.dradera.ap.models.args;

/**
 * A page of paid orders of one state type.
 */
public class GetPayOrderArgs extends GetOrderArgs {

    private int type;

    public GetPayOrderArgs(int page, int rows, int type) {
        super(page, rows);
        this.type = type;
    }
}
