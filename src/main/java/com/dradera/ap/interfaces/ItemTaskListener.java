/*
 * Callback contract for an item-based task's lifecycle, its item clicks and its errors.
 */
package com.dradera.ap.interfaces;

public interface ItemTaskListener {
    void onPreExecute();

    void onFinished();

    void onItemClick(String msg);

    void onError(String reason);
}
