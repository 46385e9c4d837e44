/*
 * Carries one share result code, read back through getErrCode.
 */
package com.dradera.ap.event;

public class WXShareEvent {
    private int errCode;

    public WXShareEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
