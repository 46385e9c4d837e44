/*
 * Abstract base for policy lists, each subclass choosing its filter through getType. createViewed
 * attaches an OrderAdapter and an item-click handler. requestNetData sends the partner id, the
 * filter code, the row count and the page to getPolicy, and passes each non-null result to
 * notifyDataSetChanged. A tapped policy opens its H5 detail page when the item has a URL, and the
 * native detail screen otherwise.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.api.PolicyFacade;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.adapter.OrderAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

/**
 * 保单列表基类
 */
public abstract class ACE_OrderBase extends APBaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DerivedMarker {

    /**
     * 1	全部保单
     * 3	待缴费
     * 4	承保
     */
    public static enum ORDER_TYPE {
        /**
         * The server codes are not in declaration order: ALL is 1, YESPAY 4 and UNPAY 3, matching
         * the list above.
         */
        ALL(1), YESPAY(4), UNPAY(3);

        int type;

        public int getType() {
            return type;
        }

        ORDER_TYPE(int type) {
            this.type = type;
        }
    }

    OrderAdapter mAdapter;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        mAdapter = new OrderAdapter(this);
        setAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void requestNetData() {
        // In this request the row count comes before the page, the reverse of the fee lists.
        PolicyFacade.getInstance(this).getPolicy(new RequestCallback<ListBaseBean<RpsOrder>>() {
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
            public void onResponse(ListBaseBean<RpsOrder> response) {
                // A null response leaves the list unchanged.
                if (response == null) {
                    return;
                }
                notifyDataSetChanged(response.data, response.total);
            }
        }, new int[]{ApApplication.getPartnerId(), getType().getType(), mRows, mCurrentPage});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RpsOrder item = mAdapter.getItem(position);
        // An empty or null h5PolicyDetailUrl sends the item under "data" to ACE_OrderDetail;
        // otherwise the URL opens in ACT_ProInsure with the flag true.
        if (TextUtils.isEmpty(item.h5PolicyDetailUrl)) {
            putExtra("data", item);
            myStartActivitySafety(ACE_OrderDetail.class);
        } else {
            ACT_ProInsure.start(this, item.h5PolicyDetailUrl, true);
        }
    }

    /**
     * 保单类型,全部保单、在保保单、待缴费保单
     */
    public abstract ORDER_TYPE getType();
}
