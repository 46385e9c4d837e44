/*
 * Requests policy details for a GetPolicyDetailsArgs: getData serializes args with Gson into the
 * base parameters, signs them with encodeSign, computes an MD5 signature over a separate map that
 * adds the partner value, and sends the request asynchronously with the default cache time.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetPolicyDetailsArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 保单详情接口
 */
public class GetOrderDetailsDataApi extends AbsApi {

    public GetOrderDetailsDataApi(Activity context) {
        super(context);
    }

    public void getData(GetPolicyDetailsArgs args, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_ORDER_DETAILS);
        params.addParam("args", new Gson().toJson(args));
        encodeSign(params);

        // Repeats method and args from params and adds unique from ApApplication.getPartnered;
        // signTopRequest reads only this map.
        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method", Constant.METHOD_GET_ORDER_DETAILS);
        tmpPairs.put("args", new Gson().toJson(args));
        tmpPairs.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(tmpPairs, "APP_SECRET_PLACEHOLDER"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        request.setMethod(1);
        // The tag is this api instance, the same for every request getData sends through it.
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }
}
