/*
 * Paged product list that shows either the user's collected products or their insured products.
 * The server method name arrives in the "data" extra, and requestNetData passes it on together
 * with partner id, page size and page number. Each response's item attributes are parsed on a
 * background thread before the adapter is updated on the main thread. Any posted Marker event
 * triggers an auto-refresh, and so does a local "orderTabInfoChange" broadcast, but only on the
 * collect list. Both listeners are removed in onDestroy. An empty result replaces the screen with
 * a message and a button that goes to the home screen.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.common.Logger;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.adapter.ProductListAdapter;
import com.dradera.ap.values.Marker;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品列表（收藏或投保）
 */
public class ACE_CollectOrInsurance extends APBaseListActivity implements AdapterView.OnItemClickListener, DerivedMarker {

    /**
     * Server method name taken from the "data" extra. It decides which list is loaded, and
     * "ProductFacade.getCollectProducts" marks the collect list.
     */
    String methodName;
    @ViewInject(id = R.id.pullListView)
    PullToRefreshListView pullListView;
    ProductListAdapter mAdapter;

    //收到收藏数量变更广播后刷新列表
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.log("收藏数量发生改变，先刷新界面！");
            autoRefresh();
        }
    };

    @Override
    public void requestNetData() {
        PartnerApi.getInstance(this).requestProductList(new RequestCallback<ListBaseBean<ProductListItem>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public TypeToken<ListBaseBean<ProductListItem>> getTypeToken() {
                return new TypeToken<ListBaseBean<ProductListItem>>() {
                };
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(ApiError error) {
                // A failed request still calls setPullOver, so the pull-to-refresh view leaves its
                // loading state.
                setPullFailed(error.getMessage());
                setPullOver();
            }

            @Override
            public void onResponse(final ListBaseBean<ProductListItem> result) {
                // parseAttrs runs for every item off the main thread. The same result object is
                // handed to onPostExecute, so a null list is passed through without parsing.
                CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ListBaseBean<ProductListItem>>() {
                    @Override
                    protected ListBaseBean<ProductListItem> doInBackground(String... params) {
                        //解析属性集
                        if (result != null && result.data != null) {
                            for (ProductListItem item : result.data) {
                                item.parseAttrs();
                            }
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(ListBaseBean<ProductListItem> result) {
                        // A null response leaves the list untouched and never calls setPullOver.
                        if (result != null) {
                            notifyDataSetChanged(result.data, result.total);
                            setPullOver();
                        }
                    }
                }, "");

            }
        }, new int[]{ApApplication.getPartnerId(), mRows, mCurrentPage}, methodName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads once, on the first resume where the base flags allow it and a method name is
        // present. Clearing isInitData stops later resumes from reloading.
        if (isCheckPermission && isInitData && !TextUtils.isEmpty(methodName)) {
            isInitData = false;
            autoRefresh();
        }
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        methodName = getIntent().getStringExtra("data");
        String title = getIntent().getStringExtra("intent_title");
        if (!TextUtils.isEmpty(title)) {
            // Replaces the custom action bar title only when a title extra was passed.
            TextView viewById = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
            viewById.setText(title);
        }

        mAdapter = new ProductListAdapter(this);
        setAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        if ("ProductFacade.getCollectProducts".equals(methodName)) {
            registCollectCountChangeBroadCase();
        }

        // Registered after the list and adapter are set up, so a Marker event arriving later can
        // refresh them.
        EventBus.getDefault().register(ACE_CollectOrInsurance.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectOrderEvent(Marker marker) {
        autoRefresh();
    }

    private void registCollectCountChangeBroadCase() {
        // Listens only on the app-local broadcast channel for the "orderTabInfoChange" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceive, new IntentFilter("orderTabInfoChange"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(ACE_CollectOrInsurance.this);
        // mReceive is nulled after unregistering, so a second pass cannot unregister it again.
        if (mReceive != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceive);
            mReceive = null;
        }

    }

    @Override
    public View getPullListView() {
        return pullListView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductListItem productListItem = mAdapter.getItem(position);
        // Opens the product page with the clicked item's product id, plan id and H5 detail URL.
        ACT_ProInsure.start(this, productListItem.getProductid(), productListItem.getPlanid(), productListItem.getH5ProductDetailUrl());
    }

    @Override
    protected void onShowNoDataView() {
        // Hides the list and replaces the whole content view with the empty layout, so the list is
        // not shown again on this screen.
        getPullListView().setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.empty_layout, null);
        TextView emptyTv = (TextView) view.findViewById(R.id.empty_message);
        // The collect list gets the collect message; any other method name gets the insure
        // message.
        emptyTv.setText(isCollect() ? getString(R.string.order_collect_msg) : getString(R.string.order_insure_msg));
        view.findViewById(R.id.bt_looklook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ACE_CollectOrInsurance.this, ACT_Home.class);
                intent.putExtra("intent_source","product");
                startActivity(intent);
                // This screen finishes half a second after the home screen is started rather than
                // at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);


            }
        });
        setContentView(view);

    }

    private boolean isCollect() {
        return "ProductFacade.getCollectProducts".equals(methodName);
    }
}
