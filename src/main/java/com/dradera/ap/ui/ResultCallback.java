/*
 * Callback contract that delivers one typed result on success, plus TaskCallback hooks.
 */
package com.dradera.ap.ui;

public interface ResultCallback<T> extends TaskCallback {

    void onSuccess(T data);
}
