package com.dradera.ap.api;

import android.content.Context;

import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.request.AppRequest;
import com.dradera.base.BaseRequestHelper;
import com.dradera.request.ApiRequest;
import com.dradera.request.RequestCallback;
import com.dradera.ap.util.GsonUtil;

/**
 * Order (policy) lists of the "PolicyFacade" service, sent like PartnerApi's: an AppRequest named
 * "PolicyFacade.method" with the JSON array of the arguments. Requests are tagged with the context
 * passed to the last getInstance(Context).
 */
public class PolicyFacade extends BaseRequestHelper {

    private static PolicyFacade instance;

    private PolicyFacade() {
    }

    public static synchronized PolicyFacade getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyFacade();
        }
        instance.setTag(context);
        return instance;
    }

    /**
     * @param objects partner id, order type (1 全部, 3 待支付, 4 已支付), rows, page
     */
    public void getPolicy(RequestCallback<ListBaseBean<RpsOrder>> callback, int... objects) {
        AppRequest request = new AppRequest("PolicyFacade.getPolicy", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<ListBaseBean<RpsOrder>>(null, request, callback));
    }

    /**
     * @param objects partner id, policy status (10 待出单, 20 已出单, 30 已过期, 40 退保中, 50 已退保), rows, page
     */
    public void queryPayPolicy(RequestCallback<ListBaseBean<RpsOrder>> callback, int... objects) {
        AppRequest request = new AppRequest("PolicyFacade.queryPayPolicy", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<ListBaseBean<RpsOrder>>(null, request, callback));
    }
}
