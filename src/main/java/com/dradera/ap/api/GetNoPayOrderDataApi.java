/*
 * Fetches unpaid orders: getData puts the method constant and Gson-serialized args into the base
 * parameters and signs them with encodeSign, then builds an HttpRequest with the default cache
 * time and an MD5 signature over a map of method, args and partner value, and passes it to
 * requestAsyn.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetOrderArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 我的-未支付
 */
public class GetNoPayOrderDataApi extends AbsApi {

    public GetNoPayOrderDataApi(Activity context) {
        super(context);
    }

    public void getData(GetOrderArgs args, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_NO_PAY_ORDER);
        params.addParam("args", new Gson().toJson(args));
        encodeSign(params);

        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method", Constant.METHOD_GET_NO_PAY_ORDER);
        tmpPairs.put("args", new Gson().toJson(args));
        tmpPairs.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        // A failure in signTopRequest is only printed; execution continues and the request goes
        // out with no MD5 signature set.
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(tmpPairs, "APP_SECRET_PLACEHOLDER"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        request.setMethod(1);
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }
}
