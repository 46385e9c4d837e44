/*
 * Lists the users who registered through the partner's recommendation, in a pull-to-refresh list.
 * createViewed turns off scroll loading, attaches the adapter and starts a refresh. requestNetData
 * asks PartnerApi for the list by the current partner id. It hands the records to the base list
 * and reports errors and completion back to the pull view.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsSuccessUser;
import com.dradera.ap.ui.adapter.RecommendRegistSuccessAdapter;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

/**
 * 推荐注册成功的人列表
 */
public class ACE_RecommendRegistSuccess extends APBaseListActivity implements View.OnClickListener {

    RecommendRegistSuccessAdapter mAdapter;

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);

        // Scroll loading is off because each response is used as the whole list (see onResponse).
        pullListView.setScrollLoadEnabled(false);

        mAdapter = new RecommendRegistSuccessAdapter(this);
        setAdapter(mAdapter);
        autoRefresh();

    }

    @Override
    public void requestNetData() {
        PartnerApi.getInstance(this).getRecommendUserList(new RequestCallback<RpsSuccessUser>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onError(ApiError mApiError) {
                setPullFailed(mApiError.getMessage());
            }

            @Override
            public void onResponse(RpsSuccessUser mDatas) {
                if (mDatas != null) {
                    // The record count is passed where the message list passes a server total, so
                    // one response fills the list and no further pages are asked for. A null
                    // response leaves the list unchanged.
                    notifyDataSetChanged(mDatas.record, mDatas.record.size());
                }
            }

            @Override
            public void onFinished() {
                setPullOver();
            }

            @Override
            public TypeToken<RpsSuccessUser> getTypeToken() {
                return null;
            }
        }, ApApplication.getPartnerId());
    }

    @Override
    public View getPullListView() {
        return pullListView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
