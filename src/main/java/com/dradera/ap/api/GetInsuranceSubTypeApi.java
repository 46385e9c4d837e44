/*
 * Requests product subtypes: getInsuranceSubType adds the method constant and Gson-serialized args
 * to the base parameters, signs them with encodeSign, attaches an MD5 signature computed from a
 * parallel map, and sends the request asynchronously through requestAsyn.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetInsuranceSubTypeBean;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 产品子类型
 */
public class GetInsuranceSubTypeApi extends AbsApi{

    public GetInsuranceSubTypeApi(Activity context) {
        super(context);
    }

    public void getInsuranceSubType(GetInsuranceSubTypeBean args, HttpRequestListener listener){
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_INSURANCE_SUB_TYPE);
        params.addParam("args",new Gson().toJson(args));
        encodeSign(params);

        // The map repeats the method and args given to params and adds the partner value under
        // unique; both args strings come from the same object, so they match unless args changes
        // in between.
        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method",Constant.METHOD_GET_INSURANCE_SUB_TYPE);
        tmpPairs.put("args",new Gson().toJson(args));
        tmpPairs.put("unique",ApApplication.getPartnered());

        // Unlike the other request builders here, no cache time is set on this request.
        HttpRequest request = new HttpRequest(URL,listener);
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
