/*
 * Stand-in for the QQ open SDK's error type (com.tencent.tauth.UiError), which no registry serves:
 * the error the stand-in Tencent passes to IUiListener.onError when QQ is not available.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
