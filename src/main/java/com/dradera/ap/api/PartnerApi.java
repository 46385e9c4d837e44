/*
 * Singleton client that turns each call into a named remote facade request and hands it to the
 * inherited sendRequest. Each method serializes its arguments to JSON with GsonUtil and builds an
 * AppRequest from a method name and that body. It then wraps the request in an ApiRequest with the
 * expected response class and the caller's callback. Most methods send the shared static context
 * along with the request, which is whatever the latest getInstance call stored. Call
 * getInstance(Context) before sending if the requests should carry that context. The last four
 * methods take a tag or no context instead, and build their argument arrays themselves rather than
 * taking them from the caller.
 */
package com.dradera.ap.api;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.Contact;
import com.dradera.ap.bean.GateWay;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsAnonyRecommend;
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
import com.dradera.ap.bean.RqsOtherInfo;
import com.dradera.ap.bean.RqsSubmitRegister;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.request.AppRequest;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.base.BaseRequestHelper;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.request.ApiRequest;
import com.dradera.request.RequestCallback;
import com.dradera.ap.util.GsonUtil;

import java.util.List;

public class PartnerApi extends BaseRequestHelper {

    /**
     * Single shared instance, created lazily in getInstance(Context) and never cleared in this
     * class.
     */
    private static PartnerApi instance;
    /**
     * Context given to sendRequest by the varargs-style methods; it is static and replaced on
     * every getInstance call, so it belongs to whichever caller fetched the instance last.
     */
    private static Context context;

    /**
     * Private so that the only instance is the one built in getInstance.
     */
    private PartnerApi () {
    }

    /**
     * Delegates with null, so this call also wipes any context stored earlier; requests sent after
     * it pass a null context to sendRequest.
     */
    public static synchronized PartnerApi getInstance() {
        return getInstance(null);
    }

    /**
     * The instance is built only on the first call, but the context is overwritten on every call.
     * For example, if screen A calls getInstance(a) and then screen B calls getInstance(b), A's
     * later requests carry b. Synchronized on the class so two concurrent first callers cannot
     * create two instances.
     */
    public synchronized static PartnerApi getInstance(Context context) {
        if (instance == null) {
            instance = new PartnerApi();
        }
        PartnerApi.context = context;
        return instance;
    }

    /**
     * Shows the pattern most methods follow: a fixed facade name, the varargs array serialized by
     * GsonUtil as the body, and the reply decoded into the given class.
     */
    public void login(RequestCallback<RpsLogin> callback, String... objects) {
        AppRequest request = new AppRequest("LoginFacade.login", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsLogin>(RpsLogin.class, request, callback), context);
    }

    /**
     * The facade method name is supplied by the caller, so one signature serves several list
     * endpoints. A Class literal cannot express ListBaseBean<RpsSysMsg>, so null is passed as the
     * response class and the ApiRequest is raw. The callback's generic type is therefore not
     * checked against the request here.
     */
    public void requestSysMsgList(RequestCallback<ListBaseBean<RpsSysMsg>> callback, int[] objects, boolean excludeBindAlert, String method) {
        AppRequest request = new AppRequest(method, GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    /**
     * int varargs are serialized as a JSON array of numbers, e.g. getPartnerSiteLogo(cb, 7) sends
     * a one-element array.
     */
    public void getPartnerSiteLogo(RequestCallback<RpsUserInfo> callback, int... objects) {
        AppRequest request = new AppRequest("PartnerFacade.getPartnerSiteLogo", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsUserInfo>(RpsUserInfo.class, request, callback), context);
    }

    public void checkVersion(RequestCallback<RpsCheckVersion> callback, String... objects) {
        AppRequest request = new AppRequest("AppVersionFacade.checkVersion", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsCheckVersion>(RpsCheckVersion.class, request, callback), context);
    }

    public void checkMobileAndEmail(RequestCallback<RpsGuid> callback, String... objects) {
        AppRequest request = new AppRequest("PartnerFacade.checkMobileAndEmail", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsGuid>(RpsGuid.class, request, callback), context);
    }

    /**
     * Object varargs let one request mix argument types, such as strings and numbers, in the same
     * array.
     */
    public void sendMobile(RequestCallback<Boolean> callback, Object... objects) {
        AppRequest request = new AppRequest("PartnerFacade.sendMobile", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<Boolean>(Boolean.class, request, callback), context);
    }

    public void checkMobileCode(RequestCallback<Boolean> callback, String... objects) {
        AppRequest request = new AppRequest("PartnerFacade.checkMobileCode", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<Boolean>(Boolean.class, request, callback), context);
    }


    /**
     * A Void result uses a null response class and a raw ApiRequest. Every Void method here does
     * the same, as does every method whose result is a generic list type.
     */
    public void retrieve(RequestCallback<Void> callback, String... objects) {
        AppRequest request = new AppRequest("PartnerFacade.retrieve", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void retrievePassword(RequestCallback<Void> callback, String... objects) {
        AppRequest request = new AppRequest("PartnerFacade.retrievePassword", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void getPersonalPartnerInfo(RequestCallback<RpsUserData> callback, int... objects) {
        AppRequest request = new AppRequest("PartnerFacade.personalPartnerInfo", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsUserData>(RpsUserData.class, request, callback), context);
    }

    /**
     * Takes request beans rather than primitives, so the body is a JSON array of serialized
     * objects.
     */
    public void addFeedBackDetail(RequestCallback<Void> callback, RqsCommitFeedBack... objects) {
        AppRequest request = new AppRequest("GatherInformationFacade.addFeedBackDetail", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void getAccountMoneyByPartnerId(RequestCallback<RpsRefreshMoney> callback, int... objects) {
        AppRequest request = new AppRequest("AccountFacade.getAccountMoneyByPartnerId", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsRefreshMoney>(RpsRefreshMoney.class, request, callback), context);
    }

    public void getGoldDetail(RequestCallback<RpsGoldDetail> callback, Object... objects) {
        AppRequest request = new AppRequest("AccountFacade.getGoldDetail", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsGoldDetail>(RpsGoldDetail.class, request, callback), context);
    }

    public void getMyServiceDetail(RequestCallback<RpsServerFee> callback, int... objects) {
        AppRequest request = new AppRequest("AccountFacade.getMyServiceDetail", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsServerFee>(RpsServerFee.class, request, callback), context);
    }

    /**
     * The list-wrapper result needs a null response class, as in requestSysMsgList.
     */
    public void getServiceChargeList(RequestCallback<ListBaseBean<RpsServerDetail>> callback, int... objects) {
        AppRequest request = new AppRequest("SettlementFacade.serviceChargeList", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void updatePwd(RequestCallback<Void> callback, Object... objects) {
        AppRequest request = new AppRequest("PartnerFacade.updatePwd", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void getPartnerFinancialInfo(RequestCallback<RpsFinanInfo> callback, int... objects) {
        AppRequest request = new AppRequest("PartnerFinancialInfoFacade.getPartnerFinancialInfo", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsFinanInfo>(RpsFinanInfo.class, request, callback), context);
    }

    public void getApKefu(RequestCallback<RpsServiceTel> callback, int... objects) {
        AppRequest request = new AppRequest("PartnerFacade.getApKefu", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsServiceTel>(RpsServiceTel.class, request, callback), context);
    }

    public void bindingMobileCheckCode(RequestCallback<Void> callback, Object... objects) {
        AppRequest request = new AppRequest("PartnerFacade.bindingMobileCheckCode", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    /**
     * A List<RpsArea> result is also generic, so it gets a null response class like the
     * list-wrapper methods.
     */
    public void getArea(RequestCallback<List<RpsArea>> callback, int... objects) {
        AppRequest request = new AppRequest("PartnerFacade.getArea", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void getSettlementBillList(RequestCallback<ListBaseBean<RpsMoneyRecode>> callback, int... objects) {
        AppRequest request = new AppRequest("SettlementFacade.settlementBillList", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    /**
     * The registration bean array is serialized whole; an empty call sends an empty array.
     */
    public void submitRegister(RequestCallback<Void> callback, RqsSubmitRegister... objects) {
        AppRequest request = new AppRequest("PartnerFacade.submitRegister", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }


    public void getStatisticsCount(RequestCallback<RpsCAICount> callback, int... objects) {
        AppRequest request = new AppRequest("StatisticsFacade.getStatisticsCount", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsCAICount>(RpsCAICount.class, request, callback), context);
    }

    public void getAccountInfo(RequestCallback<RpsSettlePrice> callback, int... objects) {
        AppRequest request = new AppRequest("SettlementFacade.getAccountInfo", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsSettlePrice>(RpsSettlePrice.class, request, callback), context);
    }

    public void submitSettlement(RequestCallback<Void> callback, Object... objects) {
        AppRequest request = new AppRequest("SettlementFacade.submitSettlement", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void editPersonalPartnerInfo(RequestCallback<Void> callback, RqsOtherInfo... objects) {
        AppRequest request = new AppRequest("PartnerFacade.editPersonalPartnerInfo", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }


    public void getInsureDetailByInsureNum(RequestCallback<RpsOrderDetail> callback, String... objects) {
        // The only request here that passes a timeout (AppUtils.timeoutMillis) to AppRequest;
        // every other method uses the two-argument constructor.
        AppRequest request = new AppRequest("InsureFacade.getInsureDetailByInsureNum", GsonUtil.toJson(objects), AppUtils.timeoutMillis);
        sendRequest(new ApiRequest<RpsOrderDetail>(RpsOrderDetail.class, request, callback), context);
    }

    /**
     * The result is a list wrapper, so the response class is null and the body may mix argument
     * types.
     */
    public void searchPolicys(RequestCallback<ListBaseBean<RpsOrder>> callback, Object... objects) {
        AppRequest request = new AppRequest("PolicyFacade.searchPolicys", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    public void sendElectronPolicyEmail(RequestCallback<Void> callback, String... objects) {
        AppRequest request = new AppRequest("InsureFacade.sendElectronPolicyEmail", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }


    public void recommendStatistics(RequestCallback<RpsRecomMain> callback, int... objects) {
        AppRequest request = new AppRequest("ActivityRecomFacade.recommendStatistics", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsRecomMain>(RpsRecomMain.class, request, callback), context);
    }

    public void getRecommendRecordList(RequestCallback<RpsReward> callback, int... objects) {
        AppRequest request = new AppRequest("ActivityRecomFacade.getRecommendRecordList", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsReward>(RpsReward.class, request, callback), context);
    }


    public void getRecommendUserList(RequestCallback<RpsSuccessUser> callback, int... objects) {
        AppRequest request = new AppRequest("ActivityRecomFacade.getRecommendUserList", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsSuccessUser>(RpsSuccessUser.class, request, callback), context);
    }

    public void getShareMsg(RequestCallback<RpsShareMsg> callback, int... objects) {
        AppRequest request = new AppRequest("ActivityRecomFacade.getShareMsg", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsShareMsg>(RpsShareMsg.class, request, callback), context);
    }

    /**
     * Like requestSysMsgList, the caller picks the facade method and the int array becomes the
     * body, while the result stays typed as a product list wrapper.
     */
    public void requestProductList(RequestCallback<ListBaseBean<ProductListItem>> callback, int[] objects, String method) {
        AppRequest request = new AppRequest(method, GsonUtil.toJson(objects));
        sendRequest(new ApiRequest(null, request, callback), context);
    }

    /**
     * Shares RpsOrderDetail as its result type with getInsureDetailByInsureNum but uses no custom
     * timeout.
     */
    public void payOrder(RequestCallback<RpsOrderDetail> callback, Object... objects) {
        AppRequest request = new AppRequest("InsureFacade.payOrder", GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsOrderDetail>(RpsOrderDetail.class, request, callback), context);
    }

    /**
     * The caller chooses the facade method, yet the reply is always decoded as RpsInflationData,
     * so every method passed here must return that shape.
     */
    public void requestInflationData(RequestCallback<RpsInflationData> callback, RqsInflationOrPayPrice[] objects, String method) {
        AppRequest request = new AppRequest(method, GsonUtil.toJson(objects));
        sendRequest(new ApiRequest<RpsInflationData>(RpsInflationData.class, request, callback), context);
    }

    //获取未读消息数结果回带
    public void getUnreadMessageCount(RequestCallback<Integer> callback, Object tag) {
        // The only argument is the partner id read from ApApplication, not supplied by the caller.
        // It is boxed in an Integer array so the body is a one-element JSON array, and the
        // caller's tag is passed to sendRequest in place of the shared context.
        AppRequest request = new AppRequest("NotifyFacade.getMyUnReadMessageCount",
                GsonUtil.toJson(new Integer[]{ApApplication.getPartnerId()}));
        sendRequest(new ApiRequest<Integer>(Integer.class, request, callback), tag);
    }

    //标记站内信为已阅读
    public void markMessageRead(int messageType, int callbackId, LoadingCallback<String> callback, Object tag) {
        // The argument order is partnerId, messageType, callbackId, e.g. partner 12, type 3,
        // callback 45 gives the array [12, 3, 45]. A LoadingCallback is accepted here where the
        // earlier methods take a RequestCallback, and the reply is decoded as a String.
        AppRequest request = new AppRequest("NotifyFacade.messageReadCallback", GsonUtil.toJson(new int[]{ApApplication.getPartnerId(), messageType, callbackId}));
        sendRequest(new ApiRequest<String>(String.class, request, callback), tag);
    }

    /**
     * The partner id is taken from the account config rather than ApApplication.getPartnerId. The
     * contact list sits in the same Object array, so the body is a two-element array whose second
     * element is the serialized contacts.
     */
    public void addRecommendRegisterList(List<Contact> contacts, LoadingCallback<RpsAnonyRecommend> callback) {
        AppRequest request = new AppRequest("ActivityRecomFacade.addRecommendRegisterList",
                GsonUtil.toJson(new Object[]{ApApplication.getAccountConfig().getPartnerId(), contacts}));
        // Uses the sendRequest overload with no context or tag.
        sendRequest(new ApiRequest<RpsAnonyRecommend>(RpsAnonyRecommend.class, request, callback));
    }

    /**
     * Parameters are named in a map rather than passed positionally.
     */
    public void payInit(String orderNum, LoadingCallback<GateWay> callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderNum", orderNum);
        // The single-key map is wrapped in an Object array, so the body is a one-element JSON
        // array holding an object with an orderNum field, matching the array-shaped bodies of the
        // other requests.
        AppRequest request = new AppRequest("PayFacade.payInit", GsonUtil.toJson(new Object[]{params}));
        // Like addRecommendRegisterList, this sends without a context or tag.
        sendRequest(new ApiRequest<GateWay>(GateWay.class, request, callback));
    }

}
