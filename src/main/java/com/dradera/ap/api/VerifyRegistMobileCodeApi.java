/*
 * Checks SMS verification codes in two ways. verify hand-builds a signed HttpRequest from a
 * VerifyRegistMobileCode bean, following the order of parameters, encodeSign, signTopRequest over
 * method, args and partner value, then cache time, tag and requestAsyn. verifyRetrievePwdCheckCode
 * builds a small JSON object and uses AbsApi's four-argument request with a null last argument.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.VerifyRegistMobileCode;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyRegistMobileCodeApi extends AbsApi {

    public VerifyRegistMobileCodeApi(Activity context) {
        super(context);
    }

    public void verify(VerifyRegistMobileCode bean, HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_VERIFY_REGIST_MOBILECODE);
        params.addParam("args", new Gson().toJson(bean));
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_VERIFY_REGIST_MOBILECODE);
        // The bean is serialised again; it matches the args in params only if it is unchanged
        // between the two calls.
        signMap.put("args", new Gson().toJson(bean));
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            // On IOException the trace is printed and the request is still sent without an MD5
            // sign being set.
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

    /**
     * Declares throws Exception, so a JSONException from put reaches the caller instead of the
     * listener, unlike the methods in RegistApi.
     */
    public void verifyRetrievePwdCheckCode(HttpRequestListener listener, String mobile, String code) throws Exception {
        JSONObject jsonObj = new JSONObject();
        // The keys are the lower-case yzm and mobile, sent exactly as written.
        jsonObj.put("yzm", code);
        jsonObj.put("mobile", mobile);
        request(listener, "channel.RetrievePwdCheckCode", jsonObj.toString(), null);
    }
}
