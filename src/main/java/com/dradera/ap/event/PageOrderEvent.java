/*
 * Event that carries a single int code, fixed at construction and read back through getCode.
 */
package com.dradera.ap.event;

/**
 *       翻页排序事件
 *
 */

public class PageOrderEvent {

    private int code;

    public PageOrderEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
