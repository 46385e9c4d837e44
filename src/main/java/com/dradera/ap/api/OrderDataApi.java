/*
 * Fetches order lists and order counts, and reads or deletes a single order. getData sends the
 * method string of an Order constant with a Gson-serialised GetOrderArgs, signed with MD5 over
 * method, args and partner id. getOrderCount signs only method and partner id. Both tag requests
 * with this OrderDataApi object rather than with a method name. getTempInsureDetail and
 * deleteNotPayOrder send an order number through the inherited request helper, and PayType maps
 * order status filters to integer codes.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.args.GetOrderArgs;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDataApi extends AbsApi {

    public OrderDataApi(Activity context) {
        super(context);
    }

    /**
     * Each constant carries the remote method name that getData sends; TEMP uses a literal rather
     * than a Constant value.
     */
    public enum Order {
        /**
         * 全部订单
         */
        ALL(Constant.METHOD_GET_ALL_ORDER),
        /**
         * 已支付的订单
         */
        PAY(Constant.METHOD_GET_PAY_ORDER),
        /**
         * 未支付的订单
         */
        NO_PAY(Constant.METHOD_GET_NO_PAY_ORDER),
        /**
         * 暂存的订单
         * */
        TEMP("ap.TempInsure"),
        ;

        private String method;

        Order(String meth) {
            method = meth;
        }

        public String getMethod() {
            return method;
        }

    }

    public void getData(Order order, GetOrderArgs bean, HttpRequestListener netCallBack) {
        Gson gson = new Gson();
        String beanStr = gson.toJson(bean);

        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", order.getMethod());
        params.addParam("args", beanStr);

        encodeSign(params);

        // -- 签名
        Map<String, String> requestMapData = new HashMap<String, String>();
        requestMapData.put("method", order.getMethod());
        requestMapData.put("args", beanStr);
        requestMapData.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, netCallBack);
        // Order lists use cache time zero, while getOrderCount uses the default cache time.
        request.setCacheTimes(0L);
        try {
            // An IOException here is only printed, and the request is still sent with no MD5 sign
            // set.
            request.setMd5Sign(TaobaoUtils.signTopRequest(requestMapData, "YOUR_SIGN_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        // The tag is this api object itself, so every request from one instance shares a single
        // tag.
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }


    public void getOrderCount(HttpRequestListener listener) {
        HttpRequestParameters params = getHttpRequestParams();
        // No args parameter is added, and the signature map likewise holds only method and unique.
        params.addParam("method", Constant.METHOD_GETCOLLECTCOUNTANDINSUREPROCOUNT);
        encodeSign(params);

        // -- 签名
        Map<String, String> requestMapData = new HashMap<String, String>();
        requestMapData.put("method", Constant.METHOD_GETCOLLECTCOUNTANDINSUREPROCOUNT);
        requestMapData.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(requestMapData, "YOUR_SIGN_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setTag(this);
        request.setParams(params);
        requestAsyn(request);
    }

    public void getTempInsureDetail(NetCallBack netCallBack, String orderNum) {
        try {
            JSONObject obj = new JSONObject();
            // The key is spelled Insurenum, lower-case n.
            obj.put("Insurenum", orderNum);
            request(netCallBack, "ap.GetTempInsure", obj.toString(), null);
        } catch (JSONException e) {
            // On a JSONException only onFailed is called, with code 4135 and the exception text;
            // onFinished is not called here.
            netCallBack.onFailed(new BaseBean(true, 4135, e.toString()));
        }
    }


    public void deleteNotPayOrder(NetCallBack netCallBack, String orderNum) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("Insurenum", orderNum);
            request(netCallBack, "ap.DeleteInsure", obj.toString(), null);
        } catch (JSONException e) {
            netCallBack.onFailed(new BaseBean(true, 4135, e.toString()));
        }
    }

    /**
     * The codes are not contiguous: ALL is 0 and the statuses run from 5 to 9, so getType differs
     * from ordinal.
     */
    public enum PayType {
        /**
         * 全部
         */
        ALL(0),

        /**
         * 待支付
         */
        WAIT(5),

        /**
         * 承保中
         */
        SINGLE(6),

        /**
         * 退保中
         */
        SURRENDER(7),

        /**
         * 已退保
         */
        RETREAT(8),

        /**
         * 已过期
         */
        EXPIRED(9);

        private int type;

        PayType(int type) {
            this.type = type;
        }

        /**
         * Returns the status code, for example 7 for SURRENDER.
         */
        public int getType() {
            return type;
        }
    }
}
