/*
 * Wraps the app's remote calls, each named by a "Facade.method" or "ap.X" string, with arguments
 * serialised to JSON by GsonUtil. The first group builds a GsonRequest from an ApHttpParams
 * (remote name plus JSON argument array), a result class and a listener, then hands it to the
 * request method inherited from AbsApi, mostly with the static mContext as a second argument. The
 * later group passes a listener, an "ap.X" name and optional JSON straight to AbsApi's request
 * overloads. Callers reach the shared instance through getDefault, which also replaces the static
 * context, and can drop queued GsonRequest calls by tag through cancel.
 */
package com.dradera.ap.api;

import android.app.Activity;
import android.content.Context;

import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.ModifyPasswordBean;
import com.dradera.ap.bean.RpsArea;
import com.dradera.ap.bean.RpsCAICount;
import com.dradera.ap.bean.RpsCheckVersion;
import com.dradera.ap.bean.RpsFinanInfo;
import com.dradera.ap.bean.RpsGoldDetail;
import com.dradera.ap.bean.RpsGuid;
import com.dradera.ap.bean.RpsInflationData;
import com.dradera.ap.bean.RpsLogin;
import com.dradera.ap.bean.RpsMoneyRecode;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.bean.RpsRecomMain;
import com.dradera.ap.bean.RpsRefreshMoney;
import com.dradera.ap.bean.RpsReward;
import com.dradera.ap.bean.RpsServerDetail;
import com.dradera.ap.bean.RpsServerFee;
import com.dradera.ap.bean.RpsServiceTel;
import com.dradera.ap.bean.RpsSettlePrice;
import com.dradera.ap.bean.RpsShareMsg;
import com.dradera.ap.bean.RpsSuccessUser;
import com.dradera.ap.bean.RpsSysMsg;
import com.dradera.ap.bean.RpsUserData;
import com.dradera.ap.bean.RpsUserInfo;
import com.dradera.ap.bean.RqsCommitFeedBack;
import com.dradera.ap.bean.RqsInflationOrPayPrice;
import com.dradera.ap.bean.RqsMobileBaseInfo;
import com.dradera.ap.bean.RqsOtherInfo;
import com.dradera.ap.bean.RqsSubmitRegister;
import com.dradera.ap.http.ApHttpParams;
import com.dradera.ap.http.HttpHandler;
import com.dradera.ap.models.args.LoginArgsBean;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.util.BT;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.http.GsonRequest;
import com.dradera.http.HttpListener;
import com.dradera.ap.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods differ only in remote method name, result type and argument array type; adding a
 * call means choosing the name string and the class GsonRequest should parse into.
 */
public class UserApi extends AbsApi {
    /**
     * Lazily created by getDefault and kept for the life of the process; one instance serves every
     * caller of getDefault.
     */
    private static UserApi mInstance;
    /**
     * Static and shared by all getDefault callers, so the context passed by the most recent
     * getDefault call is the one the next request receives.
     */
    private static Context mContext;

    /**
     * Used only by getDefault, so the singleton is built without any Activity, unlike the public
     * constructor.
     */
    private UserApi() {
    }

    /**
     * A client of the form calls below (login, mobile binding, password, customer service, site
     * logo), whose answers go back to the given activity.
     */
    public UserApi(Activity context) {
        super(context);
    }

    /**
     * Passes null on, so this clears mContext: after getDefault(activity) then getDefault(), the
     * next request gets null as its second argument.
     */
    public static synchronized UserApi getDefault() {
        return getDefault(null);
    }


    /**
     * Synchronized so two threads cannot both see mInstance as null and build two instances;
     * mContext is overwritten on every call, not only the first.
     */
    public static synchronized UserApi getDefault(Context _mContext) {
        if (mInstance == null)
            mInstance = new UserApi();
        mContext = _mContext;
        return mInstance;
    }


    /**
     * The String array is serialised as the JSON argument list for LoginFacade.login, and the
     * reply is parsed into RpsLogin.
     */
    public void login(HttpListener<RpsLogin> listener, String[] params) {
        request(new GsonRequest(RpsLogin.class, new ApHttpParams("LoginFacade.login", GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * The remote method comes from methodName, so one call serves more than one message list; the
     * class is null because a class literal cannot carry the ListBaseBean<RpsSysMsg> type
     * argument.
     */
    public void getSysOrMyMsg(HttpListener<ListBaseBean<RpsSysMsg>> lister, int[] params, boolean isSysMsg, String methodName) {
        request(new GsonRequest<ListBaseBean<RpsSysMsg>>(null, new ApHttpParams(methodName, GsonUtil.toJson(params)), lister), mContext);
    }

    /**
     * Sends the int array to PartnerFacade.getPartnerSiteLogo and parses the reply into
     * RpsUserInfo.
     */
    public void getMeTabInfo(HttpListener<RpsUserInfo> listener, int[] params) {
        request(new GsonRequest<RpsUserInfo>(RpsUserInfo.class, new ApHttpParams("PartnerFacade.getPartnerSiteLogo", GsonUtil.toJson(params)), listener), mContext);
    }

    public void checkVersion(HttpListener<RpsCheckVersion> lister, String[] params) {
        request(new GsonRequest<RpsCheckVersion>(RpsCheckVersion.class, new ApHttpParams("AppVersionFacade.checkVersion", GsonUtil.toJson(params)), lister), mContext);
    }

    /**
     * The only GsonRequest call here that uses the one-argument request overload, so mContext is
     * not passed along.
     */
    public void notifyLoginSuccess(HttpListener<Void> listener, RqsMobileBaseInfo[] params) {
        request(new GsonRequest<Void>(null, new ApHttpParams("LoginFacade.addLoginInfo", GsonUtil.toJson(params)), listener));
    }

    public void regist(HttpListener<RpsGuid> listener, String[] params) {
        request(new GsonRequest(RpsGuid.class, new ApHttpParams("PartnerFacade.checkMobileAndEmail", GsonUtil.toJson(params)), listener), mContext);
    }

    public void sendCheckCode(HttpListener<Boolean> listener, Object[] params) {
        request(new GsonRequest(Boolean.class, new ApHttpParams("PartnerFacade.sendMobile", GsonUtil.toJson(params)), listener), mContext);
    }

    public void checkCode(HttpListener<Boolean> listener, String[] params) {
        request(new GsonRequest(Boolean.class, new ApHttpParams("PartnerFacade.checkMobileCode", GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * Calls PartnerFacade.retrieve, while findPsd3 below calls PartnerFacade.retrievePassword; the
     * two are separate remote steps with no result body type.
     */
    public void findPsd(HttpListener<Void> listener, String[] params) {
        request(new GsonRequest(null, new ApHttpParams("PartnerFacade.retrieve", GsonUtil.toJson(params)), listener), mContext);
    }

    public void findPsd3(HttpListener<Void> listener, String[] params) {
        request(new GsonRequest(null, new ApHttpParams("PartnerFacade.retrievePassword", GsonUtil.toJson(params)), listener), mContext);
    }

    public void getUserData(HttpListener<RpsUserData> listener, int[] params) {
        request(new GsonRequest(RpsUserData.class, new ApHttpParams("PartnerFacade.personalPartnerInfo", GsonUtil.toJson(params)), listener), mContext);
    }

    public void commitFeedBack(HttpListener<Void> listener, RqsCommitFeedBack[] params) {
        request(new GsonRequest(null, new ApHttpParams("GatherInformationFacade.addFeedBackDetail", GsonUtil.toJson(params)), listener), mContext);
    }

    public void refreshMoeny(HttpListener<RpsRefreshMoney> listener, int[] params) {
        request(new GsonRequest(RpsRefreshMoney.class, new ApHttpParams("AccountFacade.getAccountMoneyByPartnerId", GsonUtil.toJson(params)), listener), mContext);
    }

    public void getGoldDetail(HttpListener<RpsGoldDetail> listener, Object[] params) {
        request(new GsonRequest(RpsGoldDetail.class, new ApHttpParams("AccountFacade.getGoldDetail", GsonUtil.toJson(params)), listener), mContext);
    }

    public void getServerFee(HttpListener<RpsServerFee> listener, int[] params) {
        request(new GsonRequest(RpsServerFee.class, new ApHttpParams("AccountFacade.getMyServiceDetail", GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * As with other list and Void results, null stands in for the result class, since a
     * parameterized type has no class literal.
     */
    public void getServerDetail(HttpListener<ListBaseBean<RpsServerDetail>> listener, int[] params) {
        request(new GsonRequest<ListBaseBean<RpsServerDetail>>(null, new ApHttpParams("SettlementFacade.serviceChargeList", GsonUtil.toJson(params)), listener), mContext);
    }

    public void updatePsd(HttpListener<Void> listener, Object[] params) {
        request(new GsonRequest(null, new ApHttpParams("PartnerFacade.updatePwd", GsonUtil.toJson(params)), listener), mContext);
    }

    public void getFinanInfo(HttpListener<RpsFinanInfo> listener, int[] params) {
        request(new GsonRequest(RpsFinanInfo.class, new ApHttpParams("PartnerFinancialInfoFacade.getPartnerFinancialInfo", GsonUtil.toJson(params)), listener), mContext);
    }

    public void getServiceTel(HttpListener<RpsServiceTel> listener, int[] ps) {
        request(new GsonRequest(RpsServiceTel.class, new ApHttpParams("PartnerFacade.getApKefu", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void checkBindMobile(HttpListener<Void> listener, Object[] params) {
        request(new GsonRequest(null, new ApHttpParams("PartnerFacade.bindingMobileCheckCode", GsonUtil.toJson(params)), listener), mContext);
    }

    public void collectOrCancelCollect(HttpListener<Void> listener, Object[] params) {
        request(new GsonRequest(null, new ApHttpParams("AppCollectProFacade.collect", GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * Result is a plain List<RpsArea> rather than a ListBaseBean page, with the type inferred from
     * the listener through the diamond.
     */
    public void getArea(HttpListener<List<RpsArea>> listener, int[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("PartnerFacade.getArea", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getServerFeeRecode(HttpListener<ListBaseBean<RpsMoneyRecode>> listener, int[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("SettlementFacade.settlementBillList", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void submintRegist(HttpListener<Void> listener, RqsSubmitRegister[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("PartnerFacade.submitRegister", GsonUtil.toJson(ps)), listener), mContext);

    }

    public void getStatisticsCount(HttpListener<RpsCAICount> listener, int[] ps) {
        request(new GsonRequest(RpsCAICount.class, new ApHttpParams("StatisticsFacade.getStatisticsCount", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getSettleInfo(HttpListener<Void> listener, int[] ps) {
        request(new GsonRequest(null, new ApHttpParams("SettlementFacade.getFinancialDetail", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getSettlePrice(HttpListener<RpsSettlePrice> listener, int[] ps) {
        request(new GsonRequest<>(RpsSettlePrice.class, new ApHttpParams("SettlementFacade.getAccountInfo", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void commitSettle(HttpListener<Void> listener, Object[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("SettlementFacade.submitSettlement", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void commitUpdateOtherInfo(HttpListener<Void> listener, RqsOtherInfo[] rqsOtherInfos) {
        request(new GsonRequest<>(null, new ApHttpParams("PartnerFacade.editPersonalPartnerInfo", GsonUtil.toJson(rqsOtherInfos)), listener), mContext);
    }

    public void getOrderDetail(HttpListener<RpsOrderDetail> listener, String[] ps) {
        // The only call that gives ApHttpParams a third argument, BT.CACHE_TIME, besides the name
        // and JSON.
        request(new GsonRequest(RpsOrderDetail.class, new ApHttpParams("InsureFacade.getInsureDetailByInsureNum", GsonUtil.toJson(ps), BT.CACHE_TIME), listener), mContext);
    }

    public void serachOrder(HttpListener<ListBaseBean<RpsOrder>> listener, Object[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("PolicyFacade.searchPolicys", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void sendEmail(HttpListener<Void> listener, String[] ps) {
        request(new GsonRequest(null, new ApHttpParams("InsureFacade.sendElectronPolicyEmail", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void recommendMainView(HttpListener<RpsRecomMain> listener, int[] ps) {
        request(new GsonRequest<>(RpsRecomMain.class, new ApHttpParams("ActivityRecomFacade.recommendStatistics", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getReward(HttpListener<RpsReward> listener, int[] ps) {
        request(new GsonRequest<>(RpsReward.class, new ApHttpParams("ActivityRecomFacade.getRecommendRecordList", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void successUser(HttpListener<RpsSuccessUser> listener, int[] ps) {
        request(new GsonRequest<>(RpsSuccessUser.class, new ApHttpParams("ActivityRecomFacade.getRecommendUserList", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void anonymityRecomm(HttpListener<Void> listener, Object[] ps) {
        request(new GsonRequest<>(null, new ApHttpParams("ActivityRecomFacade.addRecommendRegister", GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getShareMsg(HttpListener<RpsShareMsg> listener, int[] ps) {
        request(new GsonRequest<>(RpsShareMsg.class, new ApHttpParams("ActivityRecomFacade.getShareMsg", GsonUtil.toJson(ps)), listener), mContext);
    }

    /**
     * methodName picks which product list is fetched; both share the ListBaseBean<ProductListItem>
     * result shape.
     */
    public void recentlyInsureOrmyCollect(HttpListener<ListBaseBean<ProductListItem>> listener, int[] ps, String methodName) {
        request(new GsonRequest<ListBaseBean<ProductListItem>>(null, new ApHttpParams(methodName, GsonUtil.toJson(ps)), listener), mContext);
    }

    public void getUnPayInfo(HttpListener<RpsOrderDetail> listener, Object[] params) {
        request(new GsonRequest(RpsOrderDetail.class, new ApHttpParams("InsureFacade.payOrder", GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * The caller's methodName decides the remote call, while the result is always parsed as
     * RpsInflationData.
     */
    public void inFlationOrPay(HttpListener<RpsInflationData> listener, RqsInflationOrPayPrice[] params, String methodName) {
        request(new GsonRequest<>(RpsInflationData.class, new ApHttpParams(methodName, GsonUtil.toJson(params)), listener), mContext);
    }

    /**
     * Takes no caller arguments: the one-element array holds ApApplication.getPartneredId(), and
     * the request is sent under the caller's tag instead of mContext.
     */
    public void getMyUnReadMessageCount(HttpListener<Integer> listener, Object tag) {
        request(new GsonRequest<Integer>(Integer.class, new ApHttpParams("NotifyFacade.getMyUnReadMessageCount", GsonUtil.toJson(new Integer[]{ApApplication.getPartneredId()})), listener), tag);
    }

    /**
     * Unlike the other GsonRequest calls, the callback is an HttpHandler<String> and the reply is
     * read as a String.
     */
    public void messageReadCallback(int messageId, int type, HttpHandler<String> httpCallback, Object tag) {
        // Order matters to the remote side: partner id, then message id, then type; partner 7,
        // message 42, type 1 gives {7, 42, 1}.
        int[] params = new int[]{ApApplication.getPartneredId(), messageId, type};
        request(new GsonRequest<String>(String.class, new ApHttpParams("NotifyFacade.messageReadCallback", GsonUtil.toJson(params)), httpCallback), tag);
    }

    /**
     * Overload of the String-array login; this one sends a LoginArgsBean as a JSON object to
     * "ap.Login" through AbsApi's listener-based request.
     */
    public void login(LoginArgsBean args, HttpRequestListener listener) {
        request(listener, "ap.Login", GsonUtil.toJson(args));
    }

    /**
     * Wraps the number in a one-key map so the JSON argument is an object with a "mobile" field,
     * not an array.
     */
    public void bindingMobileSendMobile(NetCallBack listener, String mobile) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("mobile", mobile);
        request(listener, "ap.BindingMobileSendMobile", GsonUtil.toJson(args));
    }

    /**
     * Same map shape as bindingMobileSendMobile plus a "code" entry, both sent as one JSON object.
     */
    public void bindingMobileCheckCode(NetCallBack listener, String mobile, String code) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("mobile", mobile);
        args.put("code", code);
        request(listener, "ap.BindingMobileCheckCode", GsonUtil.toJson(args));
    }

    /**
     * The whole ModifyPasswordBean is serialised as the argument object for "ap.ChangePassword".
     */
    public void modifyPassword(NetCallBack listener, ModifyPasswordBean bean) {
        request(listener, "ap.ChangePassword", GsonUtil.toJson(bean));
    }

    /**
     * The partner's customer-service contact.
     */
    public void getKefu(NetCallBack listener) {
        request(listener, "ap.GetKefu");
    }

    /**
     * Takes no arguments, so it uses the request overload with only a listener and a name.
     */
    public void getPartnerSiteLogo(HttpRequestListener listener) {
        request(listener, "ap.GetPartnerSiteLogo");
    }

    /**
     * Cancels the pending GsonRequest calls sent under this tag (the context they were sent with).
     */
    public void cancel(Object tag) {
        com.dradera.http.RequestManager manager = com.dradera.http.RequestManager.getDefault();
        // init is run with the application context on every cancel call, before cancelAll is asked
        // to drop the requests under the tag.
        manager.init(ApApplication.getContext());
        manager.cancelAll(tag);
    }

}
