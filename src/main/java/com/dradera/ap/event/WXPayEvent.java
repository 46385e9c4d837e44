/*
 * Carries one payment result code, read back through getResCode.
 */
package com.dradera.ap.event;

public class WXPayEvent {
    private int errCode = -1;

    public WXPayEvent(int errCode) {
        this.errCode = errCode;

    }

    public int getResCode() {
        return errCode;
    }

}
