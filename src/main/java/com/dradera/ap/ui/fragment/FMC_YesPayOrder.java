/*
 * Shows one page at a time of an order list, filtered by the order type that newInstance stores in
 * its arguments. Loading is lazy: the first autoRefresh happens only when the fragment is visible
 * and mAdapter is still null. requestNetData then creates the adapter once and calls exec. exec
 * uses getPolicy for ALL_ORDER and queryPayPolicy for every other type, passing the partner id,
 * mRows and mCurrentPage. Both callbacks end the pull state and hand the page data and total to
 * notifyDataSetChanged.
 */
package com.dradera.ap.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PolicyFacade;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.ui.activity.ACE_OrderBase;
import com.dradera.ap.ui.activity.ACE_OrderDetail;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.ap.ui.adapter.OrderAdapter;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

public class FMC_YesPayOrder extends APBaseListFragment implements AdapterView.OnItemClickListener {

    OrderAdapter mAdapter;

    Bundle bundle;

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;
    int type;

    @Override
    public void requestNetData() {
        // The adapter and click listener are set up only on the first request; later calls, such
        // as further pages, only run exec.
        if (mAdapter == null) {
            mAdapter = new OrderAdapter(getActivity());
            setAdapter(mAdapter);
            getListView().setOnItemClickListener(this);

        }
        exec();
    }

    /**
     * Each value is the number stored under "type" and, except ALL_ORDER, sent to queryPayPolicy
     * as the filter.
     */
    public static enum YESPAY_TYPE {
        ALL_ORDER(0),//全部订单
        SLEEP_ORDER(10),//待支付
        YES_ORDER(20),//有效订单
        DEPRECATED_ORDER(30),//中断订单
        EXIT_ORDER(40),//退保订单
        EXITOK_ORDER(50);//退保完成
        private int value;

        YESPAY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bundle = getArguments();
        // A ColorDrawable of 0 is fully transparent, so rows show no divider and no selection
        // highlight.
        getListView().setDivider(new ColorDrawable(0));
        getListView().setDividerHeight(0);

        getListView().setSelector(new ColorDrawable(0));
        type = bundle.getInt("type");
        // A fragment already visible when its activity is created loads here; otherwise
        // setUserVisibleHint starts the first load later.
        if (getUserVisibleHint() && mAdapter == null)
            autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The getView check skips calls made before the view exists, and the mAdapter check makes
        // this start the first load only.
        if (isVisibleToUser && getView() != null && mAdapter == null) {
            type = bundle.getInt("type");
            autoRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), ACE_OrderDetail.class);
        // The order for the tapped row goes to ACE_OrderDetail under the "data" extra.
        intent.putExtra("data", mAdapter.getItem(i));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.none);
    }

    public static FMC_YesPayOrder newInstance(YESPAY_TYPE type) {
        FMC_YesPayOrder fragment = new FMC_YesPayOrder();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void exec() {
        // ALL_ORDER (0) does not filter by status: it asks getPolicy for the YESPAY order type
        // instead.
        if (type == YESPAY_TYPE.ALL_ORDER.getValue())
            PolicyFacade.getInstance(getActivity()).getPolicy(new RequestCallback<ListBaseBean<RpsOrder>>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public TypeToken<ListBaseBean<RpsOrder>> getTypeToken() {
                    return new TypeToken<ListBaseBean<RpsOrder>>() {
                    };
                }

                @Override
                public void onFinished() {
                    setPullOver();
                }

                @Override
                public void onError(ApiError error) {
                    // The error message goes to setPullFailed, which ends the pull state as a
                    // failure.
                    setPullFailed(error.getMessage());
                }

                @Override
                public void onResponse(ListBaseBean<RpsOrder> info) {
                    // The total along with the page data lets the list know how many orders exist
                    // in all.
                    notifyDataSetChanged(info.data, info.total);
                }
            }, ApApplication.getPartnerId(), ACE_OrderBase.ORDER_TYPE.YESPAY.getType(), mRows, mCurrentPage);
        else
            PolicyFacade.getInstance(getActivity()).queryPayPolicy(new RequestCallback<ListBaseBean<RpsOrder>>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public TypeToken<ListBaseBean<RpsOrder>> getTypeToken() {
                    return new TypeToken<ListBaseBean<RpsOrder>>() {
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
                public void onResponse(ListBaseBean<RpsOrder> info) {
                    notifyDataSetChanged(info.data, info.total);
                }
            }, ApApplication.getPartnerId(), type, mRows, mCurrentPage);
    }
}
