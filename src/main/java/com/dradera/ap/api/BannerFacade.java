package com.dradera.ap.api;

import com.dradera.ap.bean.Banner;
import com.dradera.ap.request.AppRequest;
import com.dradera.base.BaseRequestHelper;
import com.dradera.request.ApiRequest;
import com.dradera.request.RequestCallback;
import com.dradera.ap.util.GsonUtil;

import java.util.List;

/**
 * Banner calls of the "BannerFacade" service, sent like PartnerApi's: an AppRequest named
 * "BannerFacade.method" with the JSON array of the arguments.
 */
public class BannerFacade extends BaseRequestHelper {

    private static BannerFacade instance;

    private BannerFacade() {
    }

    public static synchronized BannerFacade getInstance() {
        if (instance == null) {
            instance = new BannerFacade();
        }
        return instance;
    }

    /**
     * @param type 0 开机广告, 1 首页轮播
     */
    public void getBannerList(int type, RequestCallback<List<Banner>> callback) {
        AppRequest request = new AppRequest("BannerFacade.getBannerList", GsonUtil.toJson(new int[]{type}));
        sendRequest(new ApiRequest<List<Banner>>(null, request, callback));
    }
}
