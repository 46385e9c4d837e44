/*
 * Sends two signed asynchronous requests that share one args type and the same steps: base
 * parameters get a method name and Gson-serialized args and are signed by encodeSign, a parallel
 * map with the partner value feeds an MD5 signature, and the built HttpRequest goes to
 * requestAsyn. getMyCollectData takes its method name from a constant, while
 * getInsureRecordProducts spells its method string inline.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetMyCollectArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 我的-收藏
 */
public class GetMyCollectDataApi extends AbsApi {

    public GetMyCollectDataApi(Activity context, String session) {
        super(context);
    }

    public void getMyCollectData(GetMyCollectArgs args, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_COLLECT);
        params.addParam("args", new Gson().toJson(args));
        encodeSign(params);

        // Holds the same method and args as params plus unique from ApApplication.getPartnered;
        // only this map is passed to signTopRequest for setMd5Sign.
        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method", Constant.METHOD_COLLECT);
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
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }

    public void getInsureRecordProducts(GetMyCollectArgs args,
                                        HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", "channel.GetInsureRecordProducts");
        params.addParam("args", new Gson().toJson(args));
        encodeSign(params);

        Map<String, String> tmpPairs = new HashMap<String, String>();
        // The method string is written twice, here and in params, so changing one needs the same
        // change in the other to keep both signatures over the same name.
        tmpPairs.put("method", "channel.GetInsureRecordProducts");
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
        // Tagged with the method string rather than this, unlike getMyCollectData.
        request.setTag("channel.GetInsureRecordProducts");
        request.setParams(params);
        requestAsyn(request);
    }
}
