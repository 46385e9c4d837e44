/*
 * Sends a password-reset call built by hand. The ResetPasswordArgsBean is serialised with Gson
 * into the args parameter and encodeSign is applied. A separate map of method, args and partner
 * value is signed with signTopRequest and attached as the MD5 sign. The request uses the default
 * cache time and is tagged with this API object before requestAsyn.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.ResetPasswordArgsBean;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResetPasswordApi extends AbsApi {

    public ResetPasswordApi(Activity context) {
        super(context);
    }

    public void resetPassword(ResetPasswordArgsBean bean, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_RESETPASWORD);
        params.addParam("args", new Gson().toJson(bean));
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_RESETPASWORD);
        // The bean is serialised a second time with a new Gson; both strings come from the same
        // bean, so they match as long as it is not changed in between.
        signMap.put("args", new Gson().toJson(bean));
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            // On IOException the trace is printed and the request is still sent without setMd5Sign
            // having been called.
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        // Tagged with this instance rather than a method string.
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }
}
