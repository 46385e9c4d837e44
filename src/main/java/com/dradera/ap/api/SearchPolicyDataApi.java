/*
 * Sends a policy search built by hand. The SearchPolicyArgs bean is serialised with Gson into the
 * args parameter and encodeSign is applied. A separate map of method, args and partner value is
 * signed with signTopRequest and attached as the MD5 sign. The request gets the default cache time
 * and this object as its tag before requestAsyn.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.SearchPolicyArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SearchPolicyDataApi extends AbsApi {

    public SearchPolicyDataApi(Activity context) {
        super(context);
    }

    public void search(SearchPolicyArgs bean, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_SEARCH_POLICY);
        params.addParam("args", new Gson().toJson(bean));
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_SEARCH_POLICY);
        // The bean is serialised again; the result matches the args in params only if the bean is
        // unchanged between the two calls.
        signMap.put("args", new Gson().toJson(bean));
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            // On IOException the trace is printed and the search is still sent without an MD5 sign
            // being set.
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
