/*
 * Shows a paged, pull-to-refresh list of service-fee details filtered by settlement state, with
 * four tabs as the filter. Each tab tap clears every tab's selected state, marks the tapped one,
 * stores its numeric code in type and asks the base list to refresh. requestNetData sends the
 * partner id, that code, the current page and the row count to getServiceChargeList, and passes
 * each non-null result to notifyDataSetChanged. The filter code is the only state shared between
 * the click handling and the request.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsServerDetail;
import com.dradera.ap.ui.adapter.ServerFeeDetailAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.pull.PullToRefreshListView;

public class ACE_MyServerFeeDetail extends APBaseListActivity implements View.OnClickListener {
    /**
     * Numeric code of the selected tab, sent as the second request value; createViewed sets it to
     * 0 (ALL) before the first load.
     */
    int type;
    ServerFeeDetailAdapter mAdapter;

    //id 0	全部，1	未结算，2	结算 中，3	已结算
    public static enum SERVERDETAIL_TYPE {
        /**
         * Only the int code reaches the server, so the constants' declared order has no effect on
         * requests.
         */
        ALL(0), UNSETTLE(1), SETTLEIN(2), OKSETTLE(3);

        int type;

        SERVERDETAIL_TYPE(int type) {
            this.type = type;
        }
    }

    @ViewInject(value = R.id.tv_all)
    TextView tv_all;
    @ViewInject(value = R.id.tv_unsettle)
    TextView tv_unsettle;
    @ViewInject(value = R.id.tv_settlein)
    TextView tv_settlein;
    @ViewInject(value = R.id.tv_oksettle)
    TextView tv_oksettle;
    @ViewInject(value = R.id.myPullListView)
    PullToRefreshListView myPullListView;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_myserver_fee_detail;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        tv_all.setOnClickListener(this);
        tv_unsettle.setOnClickListener(this);
        tv_settlein.setOnClickListener(this);
        tv_oksettle.setOnClickListener(this);
        mAdapter = new ServerFeeDetailAdapter(this);
        setAdapter(mAdapter);
        // All tabs are cleared before ALL is marked, so exactly one tab shows as selected on
        // start.
        initDefaultSelect();
        tv_all.setSelected(true);
        // Stores code 0 and starts the first load, so the list fills without a tap.
        setSelect(SERVERDETAIL_TYPE.ALL);
    }

    @Override
    public void requestNetData() {
        // The server reads these values by position: partner id, filter code, page, rows.
        PartnerApi.getInstance(this).getServiceChargeList(new RequestCallback<ListBaseBean<RpsServerDetail>>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public TypeToken<ListBaseBean<RpsServerDetail>> getTypeToken() {
                return new TypeToken<ListBaseBean<RpsServerDetail>>() {
                };
            }

            @Override
            public void onFinished() {
                setPullOver();
            }

            @Override
            public void onError(ApiError error) {
                setPullFailed(error.getMessage());
            }

            @Override
            public void onResponse(ListBaseBean<RpsServerDetail> response) {
                // A null response leaves the list as it is; the total goes along with the rows of
                // this page.
                if (response != null) {
                    notifyDataSetChanged(response.data, response.total);
                }
            }
        }, new int[]{ApApplication.getPartnerId(), type, mCurrentPage, mRows});
    }

    @Override
    public View getPullListView() {
        return myPullListView;
    }

    @Override
    public void onClick(View v) {
        // Clearing every tab first keeps at most one selected; a view id not matched below leaves
        // all tabs cleared and starts no refresh.
        initDefaultSelect();
        switch (v.getId()) {
            case R.id.tv_all:
                tv_all.setSelected(true);
                setSelect(SERVERDETAIL_TYPE.ALL);
                break;
            case R.id.tv_unsettle:
                tv_unsettle.setSelected(true);
                setSelect(SERVERDETAIL_TYPE.UNSETTLE);
                break;
            case R.id.tv_settlein:
                tv_settlein.setSelected(true);
                setSelect(SERVERDETAIL_TYPE.SETTLEIN);
                break;
            case R.id.tv_oksettle:
                tv_oksettle.setSelected(true);
                setSelect(SERVERDETAIL_TYPE.OKSETTLE);
                break;
        }
    }

    private void initDefaultSelect() {
        tv_all.setSelected(false);
        tv_unsettle.setSelected(false);
        tv_settlein.setSelected(false);
        tv_oksettle.setSelected(false);
    }

    private void setSelect(SERVERDETAIL_TYPE type) {
        // For example, tapping tv_settlein stores 2, so the request made by the refresh carries 2
        // as its second value.
        this.type = type.type;
        autoRefresh();
    }

}
