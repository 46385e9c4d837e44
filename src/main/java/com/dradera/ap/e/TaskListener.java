package com.dradera.ap.e;

public interface TaskListener {
    void onPreExecute();

    void onSuccess(String content);

    void onFinished();

    void onError(String reason);

    void onAlert(String msg);
}
