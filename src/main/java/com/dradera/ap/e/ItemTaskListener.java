package com.dradera.ap.e;

public interface ItemTaskListener {
    void onPreExecute();

    void onFinished();

    void onItemClick(String msg);

    void onError(String reason);
}
