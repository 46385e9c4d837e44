package com.dradera.ap.net;

/**
 * Receives the unparsed body. HttpCache calls at most one of these methods per request.
 */
public interface HttpRequestListener {
    /**
     * 请求完成，返回的为服务器的原始结果
     *
     * @param result 服务器的原始返回
     */
    void onCompeled(String result);

    /**
     * 请求出错时的回调
     *
     * @param exception 异常
     */
    void onException(HttpException exception);
}
