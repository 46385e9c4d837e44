/*
 * Shows the partner's recommendation reward records in a pull-to-refresh list, with a total-reward
 * banner above it. requestNetData fetches all records for the current partner in one request and
 * hands them to the base list activity.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsReward;
import com.dradera.ap.ui.adapter.RecommendGetRewardAdapter;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

public class ACE_RecommendGetReward extends APBaseListActivity {

    RecommendGetRewardAdapter mAdapter;
    @ViewInject(R.id.tv_alert)
    TextView tv_alert;

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_recommend_get_reward;
    }

    @Override
    public void requestNetData() {

        // The request is scoped to the partner id held by the application object.
        PartnerApi.getInstance(this).getRecommendRecordList(new RequestCallback<RpsReward>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public TypeToken<RpsReward> getTypeToken() {
                return null;
            }

            // Ends the pull-to-refresh state once the request has finished.
            @Override
            public void onFinished() {
                setPullOver();
            }

            @Override
            public void onError(ApiError apiError) {
                setPullFailed(apiError.getMessage());
            }


            @Override
            public void onResponse(final RpsReward rpsReward) {


                if (rpsReward != null) {

                    // The total banner is shown only when at least one record exists; otherwise it
                    // stays in the layout's default state. The amount is wrapped in a big tag to
                    // enlarge it.
                    if (rpsReward.record.size() > 0) {
                        tv_alert.setText(Html.fromHtml("共获得奖励：￥<big>" + rpsReward.total + "</big>"));
                        tv_alert.setVisibility(View.VISIBLE);
                    }

                    // Passes the records and their count to the base class, which fills the
                    // adapter.
                    notifyDataSetChanged(rpsReward.record, rpsReward.record.size());
                }
            }
        }, ApApplication.getPartnerId());

    }


    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);

        // Load-more on scroll is turned off, because each request already returns the full record
        // list.
        pullListView.setScrollLoadEnabled(false);
        mAdapter = new RecommendGetRewardAdapter(this);
        setAdapter(mAdapter);
        // Runs after setAdapter, so the first result has an adapter to fill.
        autoRefresh();
    }

    @Override
    public View getPullListView() {
        return pullListView;
    }
}
