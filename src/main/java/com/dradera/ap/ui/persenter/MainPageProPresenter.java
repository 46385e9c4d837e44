/*
 * Drives the home page. It starts separate requests for banners, frequently bought products,
 * account balance and income, and pushes each result into a MainPageView. Balance and income are
 * requested only for users with settle type who are not sub-accounts. Product entries are turned
 * into MainProBean objects on a background AsyncTask before the view gets them. Every callback
 * checks mView, so once onDestory clears it, late responses are dropped. contactService opens a
 * phone-number dialog that is created once and then reused.
 */
package com.dradera.ap.ui.persenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.api.BannerFacade;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.bean.Banner;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsRefreshMoney;
import com.dradera.ap.bean.RpsServerFee;
import com.dradera.ap.bean.ui.MainProBean;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.ResultCallback;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.ap.util.GsonUtil;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPageProPresenter {

    /**
     * Built on the first contactService call and kept, so the listener and context given then stay
     * in use for later calls.
     */
    private ServiceTelDialog serviceTelUtil;

    /**
     * Set to null by onDestory. Every response handler checks it before use, because requests can
     * finish after the page is gone.
     */
    private MainPageView mView;

    public MainPageProPresenter(MainPageView mView) {
        this.mView = mView;
    }

    /**
     * Starts independent requests. Responses may arrive in any order, and each updates only its
     * own part of the view. Balance and income are loaded with the same check as reloadData.
     */
    public void request() {
        if (ApApplication.getUserInfo().isSettleType() && !ApApplication.getUserInfo().isSubAccount()) {
            refreshMoney();
            getIncomeInfo();
        }
        getBanners();
        getTopProduct();
    }

    /**
     * Products are always reloaded. Balance and income are reloaded only when isClinch is true and
     * the user has settle type and is not a sub-account.
     */
    public void reloadData(boolean isClinch) {
        if (isClinch) {
            if (ApApplication.getUserInfo().isSettleType() && !ApApplication.getUserInfo().isSubAccount()) {
                refreshMoney();
                getIncomeInfo();
            }
        }
        getTopProduct();
    }

    /**
     * 广告位
     */
    private void getBanners() {
        BannerFacade.getInstance().setTag(this);
        BannerFacade.getInstance().getBannerList(1, new LoadingCallback<List<Banner>>() {
            @Override
            public void onResponse(List<Banner> banners) {
                if (mView != null) {
                    mView.setBanner(banners);
                }
            }

            @Override
            public TypeToken<List<Banner>> getTypeToken() {
                return new TypeToken<List<Banner>>() {
                };
            }
        });
    }

    /**
     * 常买产品
     */
    private void getTopProduct() {
        ProductFacade.getInstance().findAllOftenProductList(new LoadingCallback<ListBaseBean<ProductListItem>>() {

            @Override
            public void onResponse(final ListBaseBean<ProductListItem> beans) {
                // The title is applied at once on the callback, before the product list is parsed,
                // and only when it is non-empty.
                if (beans != null && !TextUtils.isEmpty(beans.title) && mView != null) {
                    mView.setTitle(beans.title);
                }

                // Parsing each item's property JSON runs off the UI thread; onPostExecute then
                // delivers the list.
                CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, List<MainProBean>>() {
                    @Override
                    protected List<MainProBean> doInBackground(Void... params) {
                        if (beans != null && beans.data != null) {
                            List<MainProBean> data = new ArrayList<MainProBean>();
                            for (ProductListItem productListItem : beans.data) {
                                // Empty strings stay when the item has no properties, the JSON
                                // does not parse, or neither attribute name is found.
                                String age = "";
                                String period = "";
                                if (!TextUtils.isEmpty(productListItem.getProductproperty())) {
                                    ArrayList<ProductListItem.ProAttr> proAttrs =
                                            GsonUtil.fromJson(productListItem.getProductproperty(),
                                                    new TypeToken<ArrayList<ProductListItem.ProAttr>>() {
                                                    });
                                    if (proAttrs != null) {
                                        ArrayList<ProductListItem.ProAttr> mProAttrs = new ArrayList<>();
                                        // Only the two listed item names are kept. If one appears
                                        // twice, the later entry wins, giving for example "X:Y"
                                        // from item X and value Y.
                                        for (ProductListItem.ProAttr attr : proAttrs) {
                                            if (TextUtils.equals(attr.getItem(), "承保年龄")) {
                                                age = attr.getItem() + ":" + attr.getValue();
                                            } else if (TextUtils.equals(attr.getItem(), "保障期限")) {
                                                period = attr.getItem() + ":" + attr.getValue();
                                            }
                                        }
                                    }
                                }

                                // Exactly one bean is added per product, whatever its attributes.
                                // The display name joins product and plan with a space, such as "A
                                // B"; Java string joining writes "null" for a missing part.
                                data.add(new MainProBean(productListItem.getProductid(),
                                        productListItem.getPlanid(), productListItem.getProductname() + " " + productListItem.getPlanname(),
                                        productListItem.getCompanyShareUrl(), productListItem.getDefaultprice(), age, period,
                                        productListItem.getH5ProductDetailUrl()));
                            }
                            if (!data.isEmpty()) {
                                return data;
                            }
                        }
                        // Null is returned when the response, its data or the built list is empty,
                        // so setProList must accept null.
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<MainProBean> data) {
                        super.onPostExecute(data);
                        // Runs on the UI thread after the background work, by which time onDestory
                        // may already have cleared mView.
                        if (mView != null) {
                            mView.setProList(data);
                        }
                    }
                }, new Void[0]);
            }

            @Override
            public TypeToken<ListBaseBean<ProductListItem>> getTypeToken() {
                return new TypeToken<ListBaseBean<ProductListItem>>() {
                };
            }

        }, 1, 6, this);
    }

    private void getIncomeInfo() {
        // Login is checked here on top of the settle-type check in the callers; when logged out,
        // income is never requested.
        if (ApApplication.isLogin()) {
            PartnerApi.getInstance().getMyServiceDetail(new RequestCallback<RpsServerFee>() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public TypeToken<RpsServerFee> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {

                }

                // Failures are ignored, so the view keeps whatever income values it showed before.
                @Override
                public void onError(ApiError apiError) {

                }

                @Override
                public void onResponse(RpsServerFee rpsServerFee) {
                    // Both income fields come from one response and are set together, only when
                    // the response and view exist.
                    if (rpsServerFee != null && mView != null) {
                        mView.setSettleIncome(rpsServerFee.settlement);
                        mView.setCurIncome(rpsServerFee.cmonthservicescost);
                    }
                }
            }, new int[]{ApApplication.getPartnerId()});
        }

    }

    private void refreshMoney() {
        PartnerApi.getInstance().getAccountMoneyByPartnerId(new RequestCallback<RpsRefreshMoney>() {

            @Override
            public void onResponse(RpsRefreshMoney rsp) {
                if (rsp != null && mView != null) {
                    mView.setInsureBalance(rsp.money);
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public TypeToken<RpsRefreshMoney> getTypeToken() {
                return null;
            }

            @Override
            public void onFinished() {
            }

            // As with income, a failed balance request leaves the shown balance unchanged and
            // tells the view nothing.
            @Override
            public void onError(ApiError error) {
            }
        }, new int[]{ApApplication.getPartnerId()});
    }

    public void contactService(Context context, final ResultCallback<String> iCommonView) {
        // The listener captures this first iCommonView. Later calls with a different callback
        // still report to the first one, since the dialog is not rebuilt.
        if (serviceTelUtil == null) {
            serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {

                @Override
                public void onPreExecute() {
                    if (iCommonView != null) {
                        iCommonView.onPreExecute(null);
                    }
                }

                @Override
                public void onFinished() {
                    if (iCommonView != null) {
                        iCommonView.onFinished(null);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (iCommonView != null) {
                        // The dialog's plain message is wrapped in an ApiError with code 0 so the
                        // view gets the same error type as from network calls.
                        iCommonView.onError(null, new ApiError(0, errorMsg));
                    }
                }

                @Override
                public void onItemClick(String tel) {
                    if (iCommonView != null) {
                        // The chosen phone number is passed back as the success value; placing the
                        // call is left to the view.
                        iCommonView.onSuccess(tel);
                    }
                }
            }, context);
        }
        serviceTelUtil.show();
    }

    /**
     * Must be called when the page is destroyed. It only drops the view reference; requests
     * already sent still run and their results are then discarded.
     */
    public void onDestory() {
        mView = null;
    }

    /**
     * Each setter matches one request, and results may arrive in any order, so each setter must
     * update only its own part of the page.
     */
    public interface MainPageView {
        void setBanner(List<Banner> btList);

        void setProList(List<MainProBean> proList);

        void setInsureBalance(double insureBal);

        void setSettleIncome(double settle);

        void setCurIncome(double curIncome);

        void setTitle(String title);
    }

}
