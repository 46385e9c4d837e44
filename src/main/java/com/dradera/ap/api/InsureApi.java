/*
 * Builds and sends the insurance calls: getting plan details, committing a policy, destinations,
 * prepayment, collecting and uncollecting plans, saving orders and emailing policies. Most methods
 * serialise their arguments to a JSON string, add it with a method name to params from
 * getHttpRequestParams, run encodeSign, and hand an HttpRequest to requestAsyn. The others
 * delegate to the inherited request helper. Several methods pass a name to canelRequestTag and
 * then set that same name as the request tag, so the two stay paired. Every HttpRequest built
 * directly here uses cache time 0 and method code 1.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.HzAlipayBean;
import com.dradera.ap.bean.InsuranceGetPayNumBean;
import com.dradera.ap.bean.insure.InsuranceBuyParamsOfCommitBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.TaobaoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsureApi extends AbsApi {

    public InsureApi(Activity context) {
        super(context);
    }

    /**
     * 请求详情
     */
    public void getInsureDetail(HttpRequestListener requestListener, int planId, int proId) {
        // The method name is also the value given to canelRequestTag and setTag, so one string
        // keeps the call, the cancel tag and the request tag in step.
        String GetInsureDetail = "channel.GetInsureDetail";
        canelRequestTag(GetInsureDetail);

        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", GetInsureDetail);


        JSONObject jsonObj = new JSONObject();
        try {
            // Both ids are sent as JSON strings, so planId 12 and proId 3 give
            // {"planId":"12","proId":"3"}; getDestination, by contrast, puts proId as a number.
            jsonObj.put("planId", planId + "");
            jsonObj.put("proId", proId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String args = jsonObj.toString();

        params.addParam("args", args);
        // Called only after method and args are in params; a parameter added later would be
        // outside this call.
        encodeSign(params);

        HttpRequest request = new HttpRequest(URL, requestListener);
        request.setCacheTimes(0L);
        request.setMethod(1);
        request.setTag(GetInsureDetail);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 请求投保
     */
    public void commit(HttpRequestListener requestListener, InsuranceBuyParamsOfCommitBean commintBean) throws Exception {
        canelRequestTag(Constant.METHOD_COMMIT_INSURE);

        HttpRequestParameters params = getHttpRequestParams();
        // The bean is serialised once, and the same string goes into both params and the signature
        // map, so the signed args equal the sent args.
        String jsonStr = new Gson().toJson(commintBean);
        params.addParam("method", Constant.METHOD_COMMIT_INSURE);
        params.addParam("args", jsonStr);
        encodeSign(params);

        // The MD5 signature is computed over this separate map rather than over params, and it
        // adds the partner identifier under the key unique.
        Map<String, String> requestMapData = new HashMap<String, String>();
        requestMapData.put("method", Constant.METHOD_COMMIT_INSURE);
        requestMapData.put("args", jsonStr);
        requestMapData.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, requestListener);
        request.setCacheTimes(0L);
        // If signTopRequest throws, the exception leaves commit through its throws clause before
        // requestAsyn, so nothing is sent.
        request.setMd5Sign(TaobaoUtils.signTopRequest(requestMapData, "YOUR_SIGN_SECRET"));
        request.setMethod(1);
        request.setTag(Constant.METHOD_COMMIT_INSURE);
        request.setParams(params);
        requestAsyn(request);
    }



    /**
     * 获取目的地
     *
     * @param requestListener
     * @param proId
     * @throws Exception
     */
    public void getDestination(HttpRequestListener requestListener, int proId) throws Exception {
        final String GetDestination = "channel.GetDestination";
        canelRequestTag(GetDestination);

        HttpRequestParameters params = getHttpRequestParams();
        JSONObject jsonObj = new JSONObject();
        // proId is put as a JSON number, so 7 gives {"proId":7}; a JSONException from put escapes
        // through the throws clause.
        jsonObj.put("proId", proId);


        params.addParam("method", GetDestination);
        params.addParam("args", jsonObj.toString());
        encodeSign(params);


        Map<String, String> requestMapData = new HashMap<String, String>();
        requestMapData.put("method", GetDestination);
        // toString is called again on the same unchanged object, so args here match args in
        // params.
        requestMapData.put("args", jsonObj.toString());
        requestMapData.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, requestListener);
        request.setCacheTimes(0L);
        request.setMd5Sign(TaobaoUtils.signTopRequest(requestMapData, "YOUR_SIGN_SECRET"));
        request.setMethod(1);
        request.setTag(GetDestination);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 提交订单投保预支付
     *
     * @param requestListener
     * @param bean
     * @throws Exception
     */
    public void pay(HttpRequestListener requestListener, InsuranceGetPayNumBean bean) throws Exception {
        // Sent without an MD5 sign, unlike commit and getDestination.
        final String PrePay = "ap.PrePay";
        canelRequestTag(PrePay);

        HttpRequestParameters params = getHttpRequestParams();

        String jsonStr = new Gson().toJson(bean);
        params.addParam("method", PrePay);
        params.addParam("args", jsonStr);
        encodeSign(params);

        HttpRequest request = new HttpRequest(URL, requestListener);
        request.setCacheTimes(0L);
        request.setMethod(1);
        request.setTag(PrePay);
        request.setParams(params);
        requestAsyn(request);
    }

    /**
     * 支付Alipay
     *
     * @param bean
     */
    public void pay(HzAlipayBean bean, NetCallBack listener) {
        // This overload posts to a separate endpoint through the inherited request helper, instead
        // of building an HttpRequest against URL.
        String url = "https://channel.example/cgi/";
        String method = "pay";
        String json = GsonUtil.toJson(bean, true);
        request(url, listener, method, json, null);
    }

    /**
     * 提交订单预支付（V200）
     *
     * @param bean
     */
    public void pay(NetCallBack listener, InsuranceGetPayNumBean bean) {
        // Any exception from serialising or sending becomes a failed BaseBean with code 4135 and
        // the exception text, followed by onFinished, so the listener gets both callbacks.
        try {
            String method = "ap.PrePay_V200";
            String json = GsonUtil.toJson(bean);
            request(listener, method, json, null);
        } catch (Exception e) {
            listener.onFailed(new BaseBean(true, 4135, e.toString()));
            listener.onFinished();
        }
    }

    /**
     * 收藏或取消收藏
     */
    public void collect(HttpRequestListener requestListener, int planId, boolean isCollect) throws Exception {
        // Collecting and uncollecting share the fixed tag collect, whichever remote method is
        // chosen below.
        final String collect = "collect";
        canelRequestTag(collect);
        HttpRequestParameters params = getHttpRequestParams();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("planId", planId);

        String jsonStr = jsonObj.toString();

        final String ClickCollect = "channel.ClickCollect";
        final String CancelCollect = "channel.CancelCollect";

        // isCollect true selects ClickCollect and false selects CancelCollect; collect(l, 5,
        // false) sends CancelCollect with {"planId":5}.
        params.addParam("method", isCollect ? ClickCollect : CancelCollect);
        params.addParam("args", jsonStr);
        encodeSign(params);

        HttpRequest request = new HttpRequest(URL, requestListener);
        request.setCacheTimes(0L);
        request.setMethod(1);
        request.setTag(collect);
        request.setParams(params);
        requestAsyn(request);
    }


    /**
     * 保存订单
     *
     * @throws Exception
     */
    public void saveOrder(HttpRequestListener requestListener, String orderNum) throws Exception {
        final String SAVEORDER = "channel.SaveOrder";
        canelRequestTag(SAVEORDER);

        JSONObject jsonObj = new JSONObject();
        // The order number goes under the key InsureNum, with a capital N.
        jsonObj.put("InsureNum", orderNum);

        // SAVEORDER is passed both as the call name and as the last argument of request, where the
        // prepayment call passes null.
        request(requestListener, SAVEORDER, jsonObj.toString(), SAVEORDER);
    }


    /**
     * 发送电子保单邮件
     *
     * @throws Exception
     */
    public void sendEmail(HttpRequestListener requestListener, String orderNum) throws Exception {
        final String SEND_EMAIL = "channel.SendElectronPolicyEmail";
        canelRequestTag(SEND_EMAIL);

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("InsureNum", orderNum);

        // Built the same way as saveOrder, with the email method name used as both call name and
        // last argument.
        request(requestListener, SEND_EMAIL, jsonObj.toString(), SEND_EMAIL);
    }
}
