/*
 * Shows a paged, pull-to-refresh list of products and opens a product screen when a row is tapped.
 * The request bean and a list position come from the arguments built by getInstance, or from the
 * state saved by onSaveInstanceState after recreation. onEnter and onChangeData switch the sort
 * order, write it into the request bean and reload. requestNetData puts the current page into the
 * bean and sends the search through ProductFacade. Each response is parsed on a background task,
 * then handed to the base list fragment, which ends the pull state. Requests carry this fragment
 * as their tag, which onResume sets and reLoadData uses to cancel pending calls.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.ProductFacade;
import com.dradera.ap.config.SortOrder;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.APBaseListFragment;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.adapter.ProductListAdapter;
import com.dradera.common.bean.product.ProductListItem;
import com.dradera.common.bean.product.RqsProductList;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;
import com.dradera.util.CommonUtils;

/**
 * 商品列表
 */
public class FG_ProductList extends APBaseListFragment<ProductListItem> {

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;
    /**
     * Shared search request: onEnter and onChangeData overwrite its order, and requestNetData
     * overwrites its pageNum, before each search.
     */
    private RqsProductList mRqsBean;
    /**
     * -1 means no position was given; any other value becomes the pull list view's id in
     * viewCreated.
     */
    private int position = -1;
    /**
     * Set by onEnter and read once in viewCreated, so an entry that happens before the view exists
     * still triggers one refresh when the view is built.
     */
    boolean isOnEnter = false;
    /**
     * Compared by identity with incoming SortOrder values so that choosing the order already in
     * use does not reload.
     */
    private SortOrder mCurOrder = SortOrder.HOT;

    public static FG_ProductList getInstance(RqsProductList rqsBean, int pos) {
        FG_ProductList instance = new FG_ProductList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", rqsBean);
        bundle.putInt("position", pos);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance has no saved state, so the arguments from getInstance are read; after
        // recreation the bundle from onSaveInstanceState is used, which has the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        mRqsBean = (RqsProductList) savedInstanceState.getSerializable("data");
        position = savedInstanceState.getInt("position");

    }

    public RqsProductList getRqsBean() {
        return mRqsBean;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        // Uses the application context for the adapter rather than the fragment's context.
        setAdapter(new ProductListAdapter(getContext().getApplicationContext()));
        if (position != -1) {
            pullListView.setId(position);
        }

        if (isOnEnter) {
            autoRefresh();
            isOnEnter = false;
        }
        final ListView listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the clicked row index, which hides the field of the same name.
                final ProductListItem productListItem = (ProductListItem) mAdapter.getItem(position);
                ACT_ProInsure
                        .start(getContext(), productListItem.getProductid(), productListItem.getPlanid(), productListItem.getH5ProductDetailUrl());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Same keys as getInstance, so onCreate can read either bundle the same way.
        savedInstanceState.putSerializable("data", mRqsBean);
        savedInstanceState.putInt("position", position);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);

        isOnEnter = true;

        // Data that is not a SortOrder counts as unchanged. For example, if the current order is
        // HOT and HOT arrives, there is no reload unless the view exists and the adapter is empty.
        boolean isEqual = true;
        if (data instanceof SortOrder) {
            isEqual = mCurOrder == data;
            mCurOrder = (SortOrder) data;
            if (mRqsBean != null) {
                mRqsBean.order = mCurOrder.getValue();
            }
        } else {
            isEqual = true;
        }

        if (!isEqual || (getView() != null && adapterIsEmpty())) {
            reLoadData();
        }
    }

    @Override
    public void onChangeData(Object data) {
        super.onChangeData(data);
        // Unlike onEnter, this path also resets mCurrentPage to 1, so the new order is fetched
        // from the first page.
        if (data instanceof SortOrder) {
            SortOrder order = (SortOrder) data;
            if (mCurOrder == order) {
                return;
            }
            mCurOrder = order;
            mRqsBean.order = mCurOrder.getValue();
            mCurrentPage = 1;
            reLoadData();
        }
    }

    private void reLoadData() {
        // Ends the current pull state and cancels this fragment's pending requests, so that a
        // response for the old order is not applied after the order changes, then starts a new
        // refresh.
        setPullOver();
        ProductFacade.getInstance().cancelRequests(FG_ProductList.this);
        autoRefresh();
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
    public void onResume() {
        super.onResume();
        // This tag is the one that reLoadData passes to cancelRequests.
        ProductFacade.getInstance().setTag(FG_ProductList.this);
    }

    @Override
    public void requestNetData() {
        // The page number is sent as a string built from the base class's mCurrentPage.
        mRqsBean.pageNum = String.valueOf(mCurrentPage);
        ProductFacade.getInstance().searchProductList(mRqsBean,
                new LoadingCallback<ListBaseBean<ProductListItem>>() {
                    @Override
                    public void onResponse(final ListBaseBean<ProductListItem> response) {
                        // parseAttrs runs for each item off the main thread; onPostExecute runs on
                        // the main thread and updates the adapter. A null response skips the
                        // update, but the pull state is still ended and the total is still
                        // reported.
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ListBaseBean<ProductListItem>>() {
                            @Override
                            protected ListBaseBean<ProductListItem> doInBackground(String... params) {
                                if (response != null && response.data != null) {
                                    for (ProductListItem item : response.data) {
                                        item.parseAttrs();
                                    }
                                }
                                return response;
                            }

                            @Override
                            protected void onPostExecute(ListBaseBean<ProductListItem> bean) {
                                if (bean != null) {
                                    notifyDataSetChanged(bean.data, bean.total);
                                }
                                setPullOver();
                                // Reports the current total on both the success path and the error
                                // path.
                                onCallback(getDataTotal());
                            }
                        }, "");
                    }

                    @Override
                    public TypeToken<ListBaseBean<ProductListItem>> getTypeToken() {
                        // An anonymous TypeToken subclass keeps the full generic type, so Gson can
                        // deserialize ListBaseBean<ProductListItem>.
                        return new TypeToken<ListBaseBean<ProductListItem>>() {
                        };
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        setPullOver();
                        // Shows the error message in the failed pull state.
                        setPullFailed(error.getMessage());
                        onCallback(getDataTotal());
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                }, this);
    }
}
