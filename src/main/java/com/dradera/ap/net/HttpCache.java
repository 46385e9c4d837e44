/*
 * Sends HttpRequest objects through Volley and routes each outcome back to the request's listener,
 * which is either an HttpRequestListener or a NetCallBack. execute notifies a NetCallBack that the
 * request is starting, wraps the request in a RequestImpl with a success listener and an error
 * listener, and queues it under the request's tag. Successful responses are dropped if the held
 * Activity is null or finishing. Error-flagged responses go to dealError, and the code
 * ERR_CODE_OTHER_LOGIN also clears the stored credentials and calls multideviceLogin. Volley
 * failures go through the dealError overload that takes a code and a message.
 */
package com.dradera.ap.net;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dradera.ap.ApApplication;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.bean.BaseBean;

public class HttpCache {

    /**
     * Checked on every response, so replacing it through setActivity changes which screen gates
     * delivery.
     */
    private Activity mActivity;

    public HttpCache(Activity context) {
        mActivity = context;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 执行请求
     *
     * @param request 请求
     */
    public void execute(HttpRequest request) {
        getFromNetwork(request);
    }

    /**
     * 从网络获取
     */
    private void getFromNetwork(HttpRequest request) {
        Object object = request.getRequestListener();
        // Only NetCallBack listeners receive onPreExecute; HttpRequestListener has no such hook.
        if (null != object && object instanceof NetCallBack) {
            NetCallBack netCallBack = (NetCallBack) object;
            netCallBack.onPreExecute();
        }
        String sign = request.getMd5Sign();
        // 创建Request
        RequestImpl req = new RequestImpl(request, new HttpListener(request), new HttpErrorListener(request), sign);
        RequestManager.addRequest(req, request.getTag());
    }

    /**
     * 取消请求
     *
     * @param tag
     */
    public void canel(Object tag) {
        // A null tag is ignored instead of being passed to cancelAll.
        if (null != tag) {
            RequestManager.cancelAll(tag);
        }
    }

    private class HttpListener implements Response.Listener<HttpResponse> {

        private HttpRequest mRequest;

        public HttpListener(HttpRequest request) {
            mRequest = request;
        }

        @Override
        public void onResponse(HttpResponse result) {
            // Drops the response entirely, without calling onFinished, when the screen is gone, so
            // no callback touches a finished Activity.
            if (null == mActivity || mActivity.isFinishing()) {
                return;
            }
            Object listenerObj = mRequest.getRequestListener();
            if (null == listenerObj) {
                return;
            }

            // 如果请求出错
            if (result.getBaseBean().getIsError()) {
                // 如果是登陆时被挤下线
                if (result.getBaseBean().getCode() == HttpResponse.ERR_CODE_OTHER_LOGIN) {
                    // Passes true so that a NetCallBack gets only onFinished, not onFailed, before
                    // the credentials are cleared and multideviceLogin is called with the server
                    // message.
                    dealError(listenerObj, result.getBaseBean(), true);
                    ApApplication.clearPartnered();
                    ApApplication.clearPassword();
                    ApApplication.multideviceLogin(mActivity, result.getBaseBean().getMsg());
                } else { // 其他出错
                    dealError(listenerObj, result.getBaseBean());
                }
            } else { // 正常返回
                if (listenerObj instanceof HttpRequestListener) {
                    HttpRequestListener requestListener = (HttpRequestListener) listenerObj;
                    requestListener.onCompeled(result.getResponseBody());
                } else {
                    // Any listener that is not an HttpRequestListener is cast to NetCallBack here;
                    // HttpRequest only ever stores one of those two types.
                    NetCallBack netCallBack = (NetCallBack) listenerObj;
                    netCallBack.onSuccess(result.getBaseBean());
                    netCallBack.onFinished();
                }
            }
        }
    }

    private class HttpErrorListener implements Response.ErrorListener {

        private HttpRequest mRequest;

        public HttpErrorListener(HttpRequest request) {
            mRequest = request;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Every Volley failure is reported with ERR_CODE_NET and the error's message, which
            // may be null.
            Object listenerObj = mRequest.getRequestListener();
            dealError(listenerObj, HttpResponse.ERR_CODE_NET, error.getMessage());
        }
    }

    /**
     * @param listener 请求中的Listener
     * @param errCode  错误代码
     * @param errMsg   错误信息
     */
    private void dealError(Object listener, int errCode, String errMsg) {
        // This overload builds the failure itself. An HttpRequestListener gets an HttpException; a
        // NetCallBack gets a new BaseBean flagged as an error, followed by onFinished.
        if (null == listener) {
            return;
        }
        if (listener instanceof HttpRequestListener) {
            HttpRequestListener requestListener = (HttpRequestListener) listener;
            requestListener.onException(new HttpException(errCode, errMsg));
        } else {
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(errCode);
            baseBean.setMsg(errMsg);
            baseBean.setIsError(true);
            NetCallBack netCallBack = (NetCallBack) listener;
            netCallBack.onFailed(baseBean);
            netCallBack.onFinished();
        }
    }

    private void dealError(Object listener, BaseBean baseBean) {
        dealError(listener, baseBean, false);
    }

    /**
     * 处理请求出错
     *
     * @param listener 请求中的Listener
     * @param baseBean 返回的结果
     */
    private void dealError(Object listener, BaseBean baseBean, boolean isOtherLogin) {
        // There is no null check here because the only caller path is onResponse, which has
        // already returned on a null listener.
        if (listener instanceof HttpRequestListener) {
            HttpRequestListener requestListener = (HttpRequestListener) listener;
            requestListener.onException(new HttpException(baseBean.getCode(), baseBean.getMsg()));
        } else {
            NetCallBack netCallBack = (NetCallBack) listener;
            if (!isOtherLogin) {
                netCallBack.onFailed(baseBean);
            }
            netCallBack.onFinished();
        }
    }

    /**
     * 处理请求正常
     *
     * @param listener 请求中的Listener
     * @param result   需要解析的结果
     */
    @Deprecated()
    private void dealSuccess(Object listener, String result) {
        // Parses the raw body into a BaseBean with Hson and calls onSuccess or onFailed depending
        // on its error flag. A parse failure marks the bean but calls neither, and onFinished
        // follows in every NetCallBack case.
        if (listener instanceof HttpRequestListener) {
            HttpRequestListener requestListener = (HttpRequestListener) listener;
            requestListener.onCompeled(result);
        } else {
            NetCallBack netCallBack = (NetCallBack) listener;
            Hson hson = new Hson();
            BaseBean bBean = new BaseBean();
            try {
                hson.inject(result, bBean);
                if (bBean.getIsError()) {
                    netCallBack.onFailed(bBean);
                } else {
                    netCallBack.onSuccess(bBean);
                }
            } catch (Exception e) {
                bBean.setIsError(true);
                bBean.setMsg(e.toString());
            }
            netCallBack.onFinished();
        }
    }
}
