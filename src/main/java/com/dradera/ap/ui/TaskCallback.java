/*
 * Lifecycle hooks for a background task: before start, after finish, and on failure with an
 * ApiError.
 */
package com.dradera.ap.ui;

import com.dradera.request.ApiError;

public interface TaskCallback {

    void onPreExecute(String errorMsg);

    void onFinished(String errorMsg);

    void onError(String errorMsg, ApiError error);
}
