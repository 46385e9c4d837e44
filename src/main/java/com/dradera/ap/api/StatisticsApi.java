/*
 * Reports usage events such as logins, registrations, app opens, crashes, upgrades and shares to
 * the server. Every call passes a null listener, and all but the last wrap the request in a try
 * that drops any Exception, so failures in those methods do not reach the caller. One lazily built
 * instance is shared, created with a null Activity. Bean-taking methods serialise the bean with
 * Gson or GsonUtil as the args string; the upgrade and share methods send only a method name.
 */
package com.dradera.ap.api;

import com.google.gson.Gson;
import com.dradera.ap.bean.StaAppActivateBean;
import com.dradera.ap.bean.StaBindMoblieBean;
import com.dradera.ap.bean.StaCollapseBean;
import com.dradera.ap.bean.StaLoginBean;
import com.dradera.ap.bean.StaRecomShareBean;
import com.dradera.ap.bean.StaRegisterBean;
import com.dradera.ap.bean.StatictivesBaseBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.Logcat;

public class StatisticsApi extends AbsApi {
    /**
     * Shared instance built by getDefault; it is created without an Activity.
     */
    private static StatisticsApi instance;

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public synchronized static StatisticsApi getDefault() {
        if (instance == null) {
            instance = new StatisticsApi();
        }
        return instance;
    }

    private StatisticsApi() {
        // Passes null as the Activity, since this class is reached through getDefault with no
        // arguments.
        super(null);
    }

    /**
     * @see 登录统计 设备ID\IMEI /APPOS版本号/机型\ IP/网络运营商
     */
    public void addLoginInfo(StaLoginBean bean) {
        try {
            request(null, "channel.AddLoginInfo", new Gson().toJson(bean));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @see 注册统计 设备ID\IMEI /APPOS版本号/机型\ IP/网络运营商
     */
    public void addRegisterInfo(StaRegisterBean bean) {
        try {
            request(null, "channel.AddRegisterInfo", new Gson().toJson(bean));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @see APP打开次数统计 设备ID\IMEI /APPOS版本号/机型\ IP/网络运营商
     */
    public void addAppOpenNumberInfo(StatictivesBaseBean bean) {
        try {
            request(null, "channel.AddAppOpenNumberInfo", new Gson().toJson(bean));
        } catch (Exception e) {
            // The only method here that logs the dropped exception before returning.
            Logcat.d(e.toString(), e);
            return;
        }
    }

    /**
     * @see APP激活统计 设备ID\IMEI /APPOS版本号/机型\ IP/网络运营商
     */
    public void addAppActivateInfo(StaAppActivateBean bean) {
        try {
            request(null, "channel.AddAppActivateInfo", new Gson().toJson(bean));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @see 闪退次数统计 设备ID\IMEI /APPOS版本号/机型\ IP/网络运营商
     */
    public void addBugInfo(StaCollapseBean bean) {
        // 打包闪退统计数据
        try {
            request(null, "channel.AddBugInfo", new Gson().toJson(bean));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 版本升级统计
     */
    public void addUpgradeLogInfo() {
        try {
            // The NetCallBack cast selects the listener-type overload of request for a bare null.
            request((NetCallBack) null, "channel.AddUpgradeLogInfo");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 产品分享统计
     */
    public void addShareProductLogInfo() {
        try {
            request((NetCallBack) null, "channel.AddShareProductLogInfo");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 程序分享统计
     */
    public void addShareAPPLogInfo() {
        try {
            request((NetCallBack) null, "channel.AddShareAPPLogInfo");
        } catch (Exception e) {
            return;
        }
    }

    // 绑定手机
    public void addBindMobile(String mobile) {
        try {
            // The mobile string is wrapped in a StaBindMoblieBean before serialising.
            request(null, "channel.BindMobile", GsonUtil.toJson(new StaBindMoblieBean(mobile)));
        } catch (Exception e) {
            return;
        }

    }

    public void addRecommendRegisterLogInfo(int type) {
        // Goes to the fixed app endpoint string and has no try, so an exception from serialisation
        // or request propagates to the caller.
        request("https://channel.insurer.example/app/", null, "recommendRegisterSharing", GsonUtil.toJson(new StaRecomShareBean(type)), null);
    }
}
