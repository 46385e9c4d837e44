/*
 * Wraps the referral-activity server calls. Each method sends one method name to the same fixed
 * app endpoint string through AbsApi's five-argument request, passing that name again as the last
 * argument. Three of the five methods first call canelRequestTag with that same name.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 推荐
 */
public class RecommendApi extends AbsApi {

    public RecommendApi(Activity context) {
        super(context);

    }

    // 推荐活动首页
    public void getStatistics(NetCallBack listener) {
        request("https://channel.insurer.example/app/", listener, "statistics", null, "statistics");
    }

    // 获取每个推荐人信息
    public void getShareMessage(NetCallBack listener) {
        request("https://channel.insurer.example/app/", listener, "activityRecommendShareMessage", null, "activityRecommendShareMessage");
        // Sets this instance's cache time to 0 after the request has been issued, so it affects
        // calls made later through the same RecommendApi.
        setCackeTimes(0l);
    }

    // 匿名推荐
    public void snedAnonRecommend(NetCallBack listener, String name, String mobile) {
        canelRequestTag("anonRecommend");

        // name and mobile go in as given and are serialised by GsonUtil into the args string.
        Map<String, String> args = new HashMap<String, String>();
        args.put("name", name);
        args.put("mobile", mobile);

        request("https://channel.insurer.example/app/", listener, "anonRecommend", GsonUtil.toJson(args), "anonRecommend");
    }

    // 获取匿名查询记录
    public void getRegisterSuccessRecord(NetCallBack listener) {
        canelRequestTag("getActivityRecommendRegisterSuccessRecord");

        request("https://channel.insurer.example/app/", listener, "getActivityRecommendRegisterSuccessRecord", null, "getActivityRecommendRegisterSuccessRecord");
    }

    // 获取获赠金额记录
    public void getRegisterSuccessReward(NetCallBack listener) {
        canelRequestTag("getActivityRecommendRegisterSuccessReward");
        request("https://channel.insurer.example/app/", listener, "getActivityRecommendRegisterSuccessReward", null, "getActivityRecommendRegisterSuccessReward");
    }
}
