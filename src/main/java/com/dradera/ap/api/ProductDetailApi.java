/*
 * Builds and sends the product-detail screen's server calls through one shared instance. Each
 * public method turns its ids into a JSON argument string and passes it to AbsApi, either through
 * the short request overloads or by assembling an HttpRequest itself. The hand-built calls all
 * follow one order: a parameter set with method and args, encodeSign on it, a second map of
 * method, args and the partner value signed with signTopRequest, then cache time, method, tag and
 * parameters, and finally requestAsyn. Most methods first call canelRequestTag with the same
 * method string they then send. The last two methods change the instance-wide cache time around a
 * single call and then restore the default.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.dradera.ap.ApApplication;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailApi extends AbsApi {

    private ProductDetailApi(Activity context) {
        super(context);
    }

    /**
     * Created lazily by getDefault and held in a static field; it keeps the Activity from the
     * first call.
     */
    private static ProductDetailApi mInstance;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the Activity
     * passed on any call after the first is ignored.
     */
    public synchronized static ProductDetailApi getDefault(Activity activity) {
        if (mInstance == null) {
            mInstance = new ProductDetailApi(activity);
        }
        return mInstance;
    }

    /**
     * 获取产品详情
     */
    public void getData(HttpRequestListener listener, int planId, int proId) {
        Logcat.d("------------------getData--------------------");
        // Same string as the method name and the last request argument below, cancelled before the
        // new call is issued.
        canelRequestTag("ap.GetProductDetail");
        // 请求参数
        JSONObject json = new JSONObject();
        try {
            json.put("planId", planId);
            json.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the short AbsApi overload rather than building an HttpRequest by hand as
        // getMoreInfo does, so no cache time or MD5 sign is set in this method.
        this.request(listener, "ap.GetProductDetail", json.toString(), "ap.GetProductDetail");
    }

    /**
     * 获取人气喜爱等
     * 
     * @param listener
     * @param proId
     */
    public void getMoreInfo(HttpRequestListener listener, int proId) {
        // 请求参数
        canelRequestTag(Constant.METHOD_GETPRODUCTMOREINFO);
        // The args string built below is added both to these parameters and to signMap, so the two
        // carry identical text from a single serialisation.
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GETPRODUCTMOREINFO);
        JSONObject json = new JSONObject();
        try {
            json.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = json.toString();
        params.addParam("args", args);
        // encodeSign runs only after method and args are both in params; the signMap below is
        // built and signed separately.
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GETPRODUCTMOREINFO);
        signMap.put("args", args);
        // The signed map also carries the partner value from ApApplication.getPartnered() under
        // unique, which is not added to params in this method.
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        // 600, from 60 * 10; the l suffix makes it a long literal for setCacheTimes.
        request.setCacheTimes(60 * 10l);
        try {
            // If signTopRequest throws IOException, the trace is printed and the request is still
            // configured and sent without setMd5Sign having been called.
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(Constant.METHOD_GETPRODUCTMOREINFO);
        request.setParams(params);
        // Every setter must run before requestAsyn, which receives the finished request.
        requestAsyn(request);
    }

    /**
     * ids is sent under the key "key" and preferential as a double under memberPreferential.
     */
    public void getTrialPrice(HttpRequestListener listener, String ids, int planId, double preferential) {
        canelRequestTag("ap.GetProductCalculatePriceDetail");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("planId", planId);
            jsonObj.put("key", ids);
            jsonObj.put("memberPreferential", preferential);
        } catch (JSONException e) {
            // The listener is told through onException, but execution continues, so the request
            // below is still sent with whatever fields were put before the failure.
            listener.onException(new HttpException(0, "json error :: " + e.toString()));
        }
        String str = jsonObj.toString();
        this.request(listener, "ap.GetProductCalculatePriceDetail", str, "ap.GetProductCalculatePriceDetail");
    }

    /**
     * 获取产品条款信息
     * 
     * @param listener
     * @param planId
     * @param proId
     */
    public void getProductClause(HttpRequestListener listener, int planId, int proId) {
        // 请求参数
        canelRequestTag(Constant.METHOD_GETPRODUCTCLAUSE);
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GETPRODUCTCLAUSE);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("planId", planId);
            jsonObj.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = jsonObj.toString();
        params.addParam("args", args);
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GETPRODUCTCLAUSE);
        signMap.put("args", args);
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        // Clause data uses the two-hour cache constant instead of the 600 used by the other
        // hand-built calls here.
        request.setCacheTimes(HttpRequest.CACAHE_DATA_2_HOURS_TIMES);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(Constant.METHOD_GETPRODUCTCLAUSE);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 获取产品条目
     */
    public void getProductClauseInfo(HttpRequestListener listener, int clauseId) {
        // 请求参数
        canelRequestTag(Constant.METHOD_GETPRODUCTCLAUSESHOWBYID);
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GETPRODUCTCLAUSESHOWBYID);
        JSONObject jsonObj = new JSONObject();
        try {
            // Only clauseId is sent; planId and proId play no part in this call.
            jsonObj.put("clauseId", clauseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = jsonObj.toString();
        params.addParam("args", args);
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GETPRODUCTCLAUSESHOWBYID);
        signMap.put("args", args);
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(60 * 10L);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(Constant.METHOD_GETPRODUCTCLAUSESHOWBYID);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 投保须知
     * 
     * @param listener
     */
    public void getProductClaim(HttpRequestListener listener, int planId, int proId) {
        // 请求参数
        canelRequestTag(Constant.METHOD_GETPRODUCTCLAIM);
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GETPRODUCTCLAIM);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("planId", planId);
            jsonObj.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = jsonObj.toString();
        params.addParam("args", args);
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GETPRODUCTCLAIM);
        signMap.put("args", args);
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(60 * 10L);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(Constant.METHOD_GETPRODUCTCLAIM);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 投保职业
     * 
     * @param listener
     */
    public void getProductJobs(HttpRequestListener listener, int planId, int proId) {
        // 请求参数
        canelRequestTag(Constant.METHOD_GETPRODUCTJOB);
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", Constant.METHOD_GETPRODUCTJOB);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("planId", planId);
            jsonObj.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = jsonObj.toString();
        params.addParam("args", args);
        encodeSign(params);

        // 签名参数
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("method", Constant.METHOD_GETPRODUCTJOB);
        signMap.put("args", args);
        signMap.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(60 * 10L);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(signMap, "APP_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(Constant.METHOD_GETPRODUCTJOB);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * Unlike getData there is no canelRequestTag call and the last request argument is null.
     */
    public void getDiscountRate(HttpRequestListener lisenter, int planId, int proId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("planId", planId);
            jsonObj.put("proId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(lisenter, "channel.GetDiscountRate", jsonObj.toString(), null);
    }

    // 健告询问信息
    public void getHealthTold(NetCallBack listener, int proId) {
        JSONObject json = new JSONObject();
        try {
            // The key is ProductId, capitalised, unlike the proId key used by the other calls in
            // this class.
            json.put("ProductId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(listener, "channel.GetHealthTold", json.toString());
    }

    public void getHealthToldId(NetCallBack listener, String msg) {
        Map<String, String> params = new HashMap<String, String>();
        // msg goes in unchanged as the single NotifyAnswer entry before GsonUtil serialises the
        // map.
        params.put("NotifyAnswer", msg);

        this.request(listener, "channel.AddNotifyAnswer", GsonUtil.toJson(params));
    }

    /**
     * 获取首页分类信息
     * 
     * @param listener
     */
    public void getHomeCate(NetCallBack listener) {
        // The cache time is raised to 30 times the 24-hour constant just for this call; it is
        // state on the shared instance, so the reset right after the request keeps it from
        // applying to later calls.
        setCackeTimes(HttpRequest.CACAHE_DATA_24_HOURS_TIMES * 30L);
        // Sent to the fixed app endpoint string rather than URL, with no args and a null last
        // argument.
        request("https://channel.insurer.example/app/", listener, "getIndexProductCategory", null, null);
        setCackeTimes(HttpRequest.CACHE_DATA_DEFAULT);
    }

    /**
     * 获取所有分类
     * 
     * @param listener
     */
    public void getAllCategory(NetCallBack listener) {
        // Same set, request, reset pattern as getHomeCate, with a single 24-hour constant.
        setCackeTimes(HttpRequest.CACAHE_DATA_24_HOURS_TIMES);
        request("https://channel.insurer.example/app/", listener, "getAllCategory", null, null);
        setCackeTimes(HttpRequest.CACHE_DATA_DEFAULT);
    }
}
