package com.dradera.ap.interfaces;

/**
 * @Description: 服务电话回调
 */
public interface IServiceTelCallback {

    /**
     * 执行预处理
     */
    void onPreExecute();

    /**
     * 执行结束
     */
    void onFinished();

    /**
     * The "Item" was clicked.
     *
     * @param tel 电话
     */
    void onItemClick(String tel);

    /**
     * 失败
     */
    void onError(String message);
}
