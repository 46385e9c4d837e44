/*
 * Shows the partner's settlement bill records in a paged pull-to-refresh list, with a header that
 * reports the total count. Building the adapter and the first load wait until onResume and depend
 * on the inherited isCheckPermission and isInitData flags, so setup happens once, after both are
 * true. requestNetData sends the partner id, page and row count to getSettlementBillList and
 * passes each non-null result on.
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
import com.dradera.ap.bean.RpsMoneyRecode;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.adapter.ServerFeeRecodeAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.pull.PullToRefreshListView;

public class ACE_MyServerFeeRecode extends APBaseListActivity implements DerivedMarker {
    ServerFeeRecodeAdapter mAdapter;

    @ViewInject(value = R.id.tv_title)
    TextView tv_title;
    @ViewInject(value = R.id.pullListView)
    PullToRefreshListView pullListView;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_myserver_fee_recode;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared before the work, so later resumes neither rebuild the adapter nor
        // reload; while isCheckPermission is false a resume loads nothing.
        if (isCheckPermission && isInitData) {
            isInitData = false;
            mAdapter = new ServerFeeRecodeAdapter(this);
            setAdapter(mAdapter);
            autoRefresh();
        }
    }

    @Override
    public void requestNetData() {
        // Unlike the fee-detail list, this request has no filter code: only partner id, page and
        // rows, in that order.
        PartnerApi.getInstance(this).getSettlementBillList(new RequestCallback<ListBaseBean<RpsMoneyRecode>>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public TypeToken<ListBaseBean<RpsMoneyRecode>> getTypeToken() {
                return new TypeToken<ListBaseBean<RpsMoneyRecode>>() {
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
            public void onResponse(ListBaseBean<RpsMoneyRecode> response) {
                if (response == null) {
                    return;
                }
                // Header reads "共N条记录" (N records in total); a total of 25 gives "共25条记录". It is
                // rewritten on every page that arrives.
                tv_title.setText("共" + response.total + "条记录");
                notifyDataSetChanged(response.data, response.total);
            }
        }, new int[]{ApApplication.getPartnerId(), mCurrentPage, mRows});
    }

    @Override
    public View getPullListView() {
        return pullListView;
    }
}
