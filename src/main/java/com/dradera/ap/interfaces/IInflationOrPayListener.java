package com.dradera.ap.interfaces;

/**
 * @Description: 支付回调
 */
public interface IInflationOrPayListener {

    /**
     * 执行预处理
     */
    void onPreExecute();

    /**
     * 执行结束
     */
    void onFinished();

    /**
     * 成功
     *
     * @param responseInfo json string
     */
    void onSuccess(String responseInfo);

    /**
     * 失败
     */
    void onError(String message);

    /**
     * 处理弹窗
     */
    void onAlert(String message);

}
