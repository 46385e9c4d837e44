/*
 * Builds signed asynchronous requests for a product list on top of AbsApi. getInsuranceListData
 * puts a method name and Gson-serialized args into the base parameters, signs them with
 * encodeSign, adds an MD5 signature over a separate map that includes the partner value, and
 * passes the HttpRequest to requestAsyn. getSearchProductList instead sets a cache time of 600 and
 * delegates to the inherited request helper with the method constant, the serialized bean and
 * bean.Order.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.ProductListBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetInsuranceListDataArgsBean;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 产品列表
 */
public class GetInsuranceListDataApi extends AbsApi{

    public GetInsuranceListDataApi(Activity context, String session) {
        super(context);
    }

    public void getInsuranceListData(GetInsuranceListDataArgsBean args, HttpRequestListener listener){
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GET_INSURANCE_LIST);
        params.addParam("args",new Gson().toJson(args));
        encodeSign(params);

        // This map, not params, is what gets hashed for setMd5Sign; it repeats the method and args
        // and adds unique from ApApplication.getPartnered.
        Map<String, String> tmpPairs = new HashMap<String, String>();
        tmpPairs.put("method",Constant.METHOD_GET_INSURANCE_LIST);
        tmpPairs.put("args",new Gson().toJson(args));
        tmpPairs.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL,listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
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



    public void getSearchProductList(ProductListBean bean, HttpRequestListener listener){
        setCackeTimes(600L);
        Gson gson = new Gson();
        request(listener,Constant.METHOD_GETSEARCHPRODUCTLIST, gson.toJson(bean),bean.Order);

    }
}
