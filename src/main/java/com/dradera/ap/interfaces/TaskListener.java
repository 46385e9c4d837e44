/*
 * Callback contract for a task's lifecycle, string result, errors and alerts.
 */
package com.dradera.ap.interfaces;

public interface TaskListener {
    void onPreExecute();

    void onSuccess(String content);

    void onFinished();

    void onError(String reason);

    void onAlert(String msg);
}
