/*
 * Adds an order type to the paging arguments; the inherited number field stays null.
 */
package com.dradera.ap.models.args;

/**
 * 根据不同的type获取订单
 */
public class GetOrderArgsByType extends GetOrderArgs{

    private int type;

    public GetOrderArgsByType(int page, int rows, int type) {
        super(page, rows);
        this.type = type;
    }
}
