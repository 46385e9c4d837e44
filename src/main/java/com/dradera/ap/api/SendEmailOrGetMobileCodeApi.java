/*
 * Sends the call under the find-password mobile-code method constant, built by hand from a
 * SendEmailOrGetMobileCodeBean. The bean's Gson form becomes args, encodeSign is applied to the
 * parameters, and a separate map of method, args and partner value is signed with signTopRequest.
 * Default cache time, method, tag and parameters are then set before requestAsyn.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.SendEmailOrGetMobileCodeBean;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SendEmailOrGetMobileCodeApi extends AbsApi {

    public SendEmailOrGetMobileCodeApi(Activity context) {
        super(context);
    }

    public void sendEmailOrGetMobileCode(SendEmailOrGetMobileCodeBean bean, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_FINDPASSWORD_MOBILECODE);
        params.addParam("args", new Gson().toJson(bean));
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GET_FINDPASSWORD_MOBILECODE);
        // A second Gson serialisation of the same bean; it matches the args parameter as long as
        // the bean does not change in between.
        signMap.put("args", new Gson().toJson(bean));
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            // On IOException the trace is printed and the request still goes out without
            // setMd5Sign having been called.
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
