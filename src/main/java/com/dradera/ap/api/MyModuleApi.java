/*
 * Sends the calls for the user's own area: account balance and details, income, top-ups,
 * withdrawals, messages, personal and financial info, feedback and update checks. Most public
 * methods are one-line wrappers that pass a method name, and an optional bean, to sendNet. sendNet
 * serialises the bean with Gson, fills both the request params and a signature map carrying the
 * partner id, and sends with the default data cache time. The HzWeChatBean overload of
 * submitAddMoney2 and newCheckUpdate post instead to a separate endpoint through the inherited
 * request helper. Objects come only from getInstance, which rebinds the shared cache to the
 * Activity passed on each call.
 */
package com.dradera.ap.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.AddMoneyBean;
import com.dradera.ap.bean.ApplyRecodListBean;
import com.dradera.ap.bean.FeedbackBean;
import com.dradera.ap.bean.GetAccountMoneyDetailsBean;
import com.dradera.ap.bean.GetServiceFeeOfStatusListDataBean;
import com.dradera.ap.bean.HzWeChatBean;
import com.dradera.ap.bean.MyMsgListBean;
import com.dradera.ap.bean.NewUpdateBean;
import com.dradera.ap.bean.SubmitApplyCashBean;
import com.dradera.ap.bean.UpdateBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.HttpRequest;
import com.dradera.ap.net.HttpRequestParameters;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.TaobaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyModuleApi extends AbsApi {

    //单例
    private static MyModuleApi api;


    /**
     * Private, so the single instance is created only through getInstance.
     */
    private MyModuleApi(Activity context) {
        super(context);
    }

    public static MyModuleApi getInstance(Activity context) {
        // Created lazily on the first call, and the Activity given then is the one passed to the
        // constructor.
        if (api == null) {
            api = new MyModuleApi(context);
        }
        // Runs on every call, the first included, so the cache follows the latest caller's
        // Activity while the instance stays the same.
        api.mHttpCache.setActivity(context);
        return api;
    }


    /**
     * Sends a call with no args key at all, not an empty one.
     */
    public void sendNet(NetCallBack listener, String urlFlag) {
        sendNet(listener, null, urlFlag);
    }

    public void sendNet(NetCallBack listener, Object bean, String urlFlag) {
        HttpRequestParameters params = getHttpRequestParams();
        params.addParam("method", urlFlag);
        // With a null bean, no args key is added here or to the signature map below, so the two
        // stay consistent.
        if (bean != null) {
            Gson gson = new Gson();
            String beanStr = gson.toJson(bean);
            params.addParam("args", beanStr);
        }
        encodeSign(params);

        // -- 签名
        Map<String, String> requestMapData = new HashMap<>();
        requestMapData.put("method", urlFlag);
        if (bean != null) {
            Gson gson = new Gson();
            String beanStr = gson.toJson(bean);
            requestMapData.put("args", beanStr);
        }
        requestMapData.put("unique", ApApplication.getPartnered());

        HttpRequest request = new HttpRequest(URL, listener);

        // Responses use HttpRequest.CACHE_DATA_DEFAULT rather than the zero cache time used by the
        // insurance and order-list calls.
        request.setCacheTimes(HttpRequest.CACHE_DATA_DEFAULT);
        // An IOException from signing is only printed, and the request is still sent with no MD5
        // sign set; no tag is set either.
        try {
            request.setMd5Sign(TaobaoUtils.signTopRequest(requestMapData, "YOUR_SIGN_SECRET"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setMethod(1);
        request.setParams(params);
        requestAsyn(request);
    }


    /**
     * 获取合作方营业账户信息
     *
     * @param listener
     */
    public void getMyAccount(NetCallBack listener) {
        sendNet(listener, Constant.GETACCOUNTMONEY);
    }


    /**
     * 获取消息列表
     */
    public void getMyMsgList(MyMsgListBean bean, NetCallBack listener, boolean isLogin) {
        // isLogin true sends Constant.GETMYMESSAGELIST and false sends ap.GetNotifyList, both with
        // the same bean as args.
        sendNet(listener, bean, isLogin ? Constant.GETMYMESSAGELIST : "ap.GetNotifyList");
    }

    /**
     * 服务费收入统计
     */
    public void getMyIncome(NetCallBack listener) {
        sendNet(listener, Constant.GETMYSERVICEDETAIL);
    }


    /**
     * 获取合作方账户详情
     */ public void getMyAccountDetail(GetAccountMoneyDetailsBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.GETACCOUNTDETAIL);
    }

    /**
     * 合作方提现账户收支情况
     */
    public void getMyAccountDetailInOrOut(NetCallBack listener) {
        sendNet(listener, null, Constant.GETACCOUNTDETAILINOROUT);
    }

    /**
     * 提交合作方提现账户加款
     */
    public void submitAddMoney(AddMoneyBean bean, NetCallBack listener) {
        // Uses Constant.GETSIGN; submitAddMoney2 sends the same bean under ap.GetSign_V200.
        sendNet(listener, bean, Constant.GETSIGN);
    }
    public void submitAddMoney2(AddMoneyBean bean, NetCallBack listener) {
        sendNet(listener, bean, "ap.GetSign_V200");
    }

    /**
     * Overload chosen by the bean type: HzWeChatBean goes to the separate endpoint under the
     * method recharge rather than through sendNet.
     */
    public void submitAddMoney2(HzWeChatBean bean, NetCallBack listener) {
        String url = "https://channel.example/cgi/";
        String method = "recharge";
        String json = GsonUtil.toJson(bean, false, true);
        request(url, listener, method, json, null);
    }
    /**
     * 获取个人基本资料
     */
    public void getPersonalBasicInfo(NetCallBack listener) {
        sendNet(listener, null, Constant.GETPERSONALBASICINFO);
    }


    /**
     * 获取个人财务信息
     */
    public void getFinanceInfo(NetCallBack listener) {
        sendNet(listener, null, Constant.GETPARTNERFINANCIALINFO);
    }


    /**
     * 我的服务费收入清单
     */
    public void getMyIncomeDetail(GetServiceFeeOfStatusListDataBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.GETALLSERVICECOSTDETAIL);
    }


    /**
     * 获取提现列表
     */
    public void getApplyRecordList(ApplyRecodListBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.APPLYRECORDLIST);
    }


    /**
     * 获取今日提现情况
     */
    public void getApplyCashInfo(NetCallBack listener) {
        sendNet(listener, null, Constant.APPLYCASHINFO);
    }


    /**
     * 提交提现申请
     */
    public void submitApplyCash(SubmitApplyCashBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.SUBMITAPPLYCASH);
    }


    /**
     * 提交意见反馈
     */
    public void submitFeedback(FeedbackBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.SUBMITFEEDBACK);
    }


    /**
     * 更新APP
     */
    public void checkUpdate(UpdateBean bean, NetCallBack listener) {
        sendNet(listener, bean, Constant.CHECKUPDATE);
    }
    public void newCheckUpdate(NetCallBack listener) {
        String url = "https://channel.example/cgi/";
        String method = "checkVersion";
        String json = GsonUtil.toJson(new NewUpdateBean(), false,true);
        // Passes false as the last argument, where the other direct request calls in this class
        // pass null.
        request(url, listener, method, json, false);
    }
}
