package com.dradera.ap.net;

import com.dradera.ap.bean.BaseBean;

/**
 * Order: onPreExecute, then onSuccess or onFailed, then onFinished. After a forced logout, only
 * onFinished follows onPreExecute.
 */
public interface NetCallBack {

    /**
     * 开始请求操作，即调用请求前
     */
    public void onPreExecute();
    
    /**
     * 请求完成
     */
    public void onFinished();
    
    /**
     * 成功回调
     * @param response
     */
    public void onSuccess(BaseBean response);
    
    /**
     * 失败、异常回调
     * @param response
     */
    public void onFailed(BaseBean response);
}
