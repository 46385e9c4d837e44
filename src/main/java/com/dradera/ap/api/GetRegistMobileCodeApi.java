/*
 * Requests a registration mobile code: getCode adds the method constant and Gson-serialized
 * GetRegistCodeArgs to base parameters, signs them via encodeSign, attaches an MD5 signature
 * computed from a map of method, args and partner value, and sends the request asynchronously.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetRegistCodeArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 注册获取手机验证码
 */
public class GetRegistMobileCodeApi extends AbsApi{

    public GetRegistMobileCodeApi(Activity context) {
        super(context);
    }

    public void getCode(GetRegistCodeArgs args, HttpRequestListener listener){
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_REGIST_MOBILECODE);
        params.addParam("args",new Gson().toJson(args));
        encodeSign(params);

        // signTopRequest hashes only this map of method, args and unique, not params, so the MD5
        // signature reflects params only through the repeated method and args.
        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method",Constant.METHOD_GET_REGIST_MOBILECODE);
        tmpPairs.put("args",new Gson().toJson(args));
        tmpPairs.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL,listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        // On IOException the trace is printed and the request is sent anyway, lacking an MD5
        // signature.
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(tmpPairs,"APP_SECRET_PLACEHOLDER"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        request.setMethod(1);
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }
}
