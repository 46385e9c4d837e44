/*
 * Keeps one shared, lazily created object that turns each product, category or insure screen call
 * into a remote request. Each public method packs its arguments through request in the order given
 * and wraps the result in an ApiRequest with the result class and the caller's callback. It then
 * hands that to the inherited sendRequest, so results reach the caller only through the callback.
 * Calls whose result is a generic list or type pass null as the result class. Only calls that take
 * a tag pass it on; the others are sent untagged.
 */
package com.dradera.ap.api;

import com.dradera.ap.ApApplication;
import com.dradera.ap.bean.CategoryBean;
import com.dradera.ap.bean.GeneralInsure;
import com.dradera.ap.bean.HomeItem;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsOrderDetail;
import com.dradera.ap.request.AppRequest;
import com.dradera.base.BaseRequestHelper;
import com.dradera.common.bean.insure.InsureDetail;
import com.dradera.common.bean.product.ClauseList;
import com.dradera.common.bean.product.DestinationBean;
import com.dradera.common.bean.product.ProDetailMoreClaim;
import com.dradera.common.bean.product.ProductDealMoreInfo;
import com.dradera.common.bean.product.ProductDetail;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.common.bean.product.RqsProductList;
import com.dradera.request.ApiRequest;
import com.dradera.request.RequestCallback;
import com.dradera.ap.util.GsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Product, category and native insure calls of the "ProductFacade" service. Each call is an
 * AppRequest named "ProductFacade.method" whose parameters are the JSON array of its arguments.
 * Screens set themselves as the tag of later requests with setTag and drop them with
 * cancelRequests.
 */
public class ProductFacade extends BaseRequestHelper {

    /**
     * Null until the first getInstance call builds it; the same object serves every later call.
     */
    private static ProductFacade instance;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private ProductFacade() {
    }

    /**
     * synchronized so two threads arriving while instance is null cannot each build their own
     * object.
     */
    public static synchronized ProductFacade getInstance() {
        if (instance == null) {
            instance = new ProductFacade();
        }
        return instance;
    }

    /**
     * The varargs arrive as an Object[], so the parameters keep the call's order. For example,
     * request("getProductDetail", 5, 9) names "ProductFacade.getProductDetail" with [5,9], and
     * request("getAllCategory") sends an empty array.
     */
    private static AppRequest request(String method, Object... args) {
        return new AppRequest("ProductFacade." + method, GsonUtil.toJson(args));
    }

    /**
     * 首页常买产品
     */
    public void findAllOftenProductList(RequestCallback<ListBaseBean<ProductListItem>> callback, int page, int rows, Object tag) {
        // The result class is null because ListBaseBean<ProductListItem> has no single Class
        // object; the tag ties the request to the calling screen.
        sendRequest(new ApiRequest<ListBaseBean<ProductListItem>>(null, request("findAllOftenProductList", page, rows), callback), tag);
    }

    /**
     * Sends the partner id of the logged-in user with the query.
     */
    public void searchProductList(RqsProductList rqs, RequestCallback<ListBaseBean<ProductListItem>> callback, Object tag) {
        // Changes the caller's rqs before sending: any partnerId already set on it is overwritten
        // with ApApplication.getPartnerId() as text, and the object keeps that value afterwards.
        rqs.setPartnerId(String.valueOf(ApApplication.getPartnerId()));
        sendRequest(new ApiRequest<ListBaseBean<ProductListItem>>(null, request("searchProductList", rqs), callback), tag);
    }

    public void getAllCategory(RequestCallback<ArrayList<CategoryBean>> callback) {
        // Sent without a tag, so it is not tied to any screen; the list result again leaves the
        // class null.
        sendRequest(new ApiRequest<ArrayList<CategoryBean>>(null, request("getAllCategory"), callback));
    }

    public void getCategoryProduct(int parentCateId, RequestCallback<CategoryBean> callback) {
        // The parent category id is the only parameter, and one CategoryBean is expected back.
        sendRequest(new ApiRequest<CategoryBean>(CategoryBean.class, request("getCategoryProduct", parentCateId), callback));
    }

    /**
     * 首页类目
     */
    public void getIndexProductCategory(RequestCallback<HomeItem> callback) {
        sendRequest(new ApiRequest<HomeItem>(HomeItem.class, request("getIndexProductCategory"), callback));
    }

    /**
     * 收藏或取消收藏
     */
    public void collectProduct(int planId, boolean collect, RequestCallback<String> callback) {
        // Parameters go as [planId, collect], so a plan id of 7 with collect false sends
        // [7,false]; the answer is read as a String.
        sendRequest(new ApiRequest<String>(String.class, request("collectProduct", planId, collect), callback));
    }

    public void getProductDetail(int proId, int planId, RequestCallback<ProductDetail> callback) {
        // Product id first, plan id second, matching the positional parameter array.
        sendRequest(new ApiRequest<ProductDetail>(ProductDetail.class, request("getProductDetail", proId, planId), callback));
    }

    /**
     * 试算价格
     *
     * @param options       the selected price options joined by "_"
     * @param preferential  the settlement preferential of the plan
     */
    public void getProductCalculatePriceDetail(int planId, String options, BigDecimal preferential, RequestCallback<BigDecimal> callback) {
        // For example, plan 3 with options "1_4" sends [3,"1_4",preferential]; the price comes
        // back as a BigDecimal.
        sendRequest(new ApiRequest<BigDecimal>(BigDecimal.class,
                request("getProductCalculatePriceDetail", planId, options, preferential), callback));
    }

    public void getProductMoreInfo(int proId, RequestCallback<ProductDealMoreInfo> callback) {
        sendRequest(new ApiRequest<ProductDealMoreInfo>(ProductDealMoreInfo.class, request("getProductMoreInfo", proId), callback));
    }

    public void getInsureDetail(int proId, int planId, RequestCallback<InsureDetail> callback) {
        // Same [proId, planId] order as getProductDetail, but the answer is read as an
        // InsureDetail.
        sendRequest(new ApiRequest<InsureDetail>(InsureDetail.class, request("getInsureDetail", proId, planId), callback));
    }

    public void getProductClause(int proId, RequestCallback<ClauseList> callback) {
        // Looks up the clauses by product id; a single clause is fetched by its own id with
        // getProductClauseShowById.
        sendRequest(new ApiRequest<ClauseList>(ClauseList.class, request("getProductClause", proId), callback));
    }

    public void getProductClauseShowById(int clauseId, RequestCallback<ProDetailMoreClaim> callback) {
        // Takes a clause id, not a product id, yet reads its answer into the same
        // ProDetailMoreClaim type as getProductClaim.
        sendRequest(new ApiRequest<ProDetailMoreClaim>(ProDetailMoreClaim.class, request("getProductClauseShowById", clauseId), callback));
    }

    public void getProductClaim(int proId, RequestCallback<ProDetailMoreClaim> callback) {
        sendRequest(new ApiRequest<ProDetailMoreClaim>(ProDetailMoreClaim.class, request("getProductClaim", proId), callback));
    }

    /**
     * 健康告知的答案，返回告知id
     */
    public void addNotifyAnswer(String healthUrl, RequestCallback<Integer> callback) {
        // The URL goes as the single string parameter, and the answer is read as an Integer.
        sendRequest(new ApiRequest<Integer>(Integer.class, request("addNotifyAnswer", healthUrl), callback));
    }

    public void getDestination(int proId, RequestCallback<ArrayList<DestinationBean>> callback, Object tag) {
        // Tagged, so a screen can drop it with cancelRequests; the list result leaves the class
        // null.
        sendRequest(new ApiRequest<ArrayList<DestinationBean>>(null, request("getDestination", proId), callback), tag);
    }

    /**
     * 职业列表; the callback gives the list type.
     */
    public <T> void getProductJob(int proId, RequestCallback<T> callback) {
        // T is fixed only by the caller's callback; the null class means no Class is given for the
        // answer.
        sendRequest(new ApiRequest<T>(null, request("getProductJob", proId), callback));
    }

    /**
     * 省市区; the callback gives the list type.
     */
    public <T> void getAllArea(RequestCallback<T> callback) {
        // No parameters are sent, so the parameter array is empty.
        sendRequest(new ApiRequest<T>(null, request("getAllArea"), callback));
    }

    /**
     * 财产所在地; the callback gives the list type.
     */
    public <T> void getPropertyAddress(int productId, RequestCallback<T> callback) {
        // Like getProductJob, the result type is set only by the caller's callback.
        sendRequest(new ApiRequest<T>(null, request("getPropertyAddress", productId), callback));
    }

    public void getAppGeneralInsured(RequestCallback<GeneralInsure> callback, Object tag) {
        // No parameters; the tag lets the screen cancel the request.
        sendRequest(new ApiRequest<GeneralInsure>(GeneralInsure.class, request("getAppGeneralInsured"), callback), tag);
    }

    /**
     * 提交投保单
     */
    public void saveInsure(Object saveInsure, RequestCallback<RpsOrderDetail> callback) {
        // saveInsure is typed Object, so whatever the caller passes is serialized as the single
        // parameter; the answer is read as an RpsOrderDetail.
        sendRequest(new ApiRequest<RpsOrderDetail>(RpsOrderDetail.class, request("saveInsure", saveInsure), callback));
    }
}
