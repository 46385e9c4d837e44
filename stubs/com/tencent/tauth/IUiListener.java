/*
 * Stand-in for the QQ open SDK's callback interface (com.tencent.tauth.IUiListener), which no
 * registry serves. The stand-in Tencent only ever calls onError (QQ is not available here).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
