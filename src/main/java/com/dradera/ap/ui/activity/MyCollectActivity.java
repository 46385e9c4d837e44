/*
 * Lists the user's insurance products in one of two modes, chosen by the "title" string-resource
 * extra: the collect list when it equals R.string.insure_collect, otherwise the insure-record
 * list. Loading requires login. When logged out, onResume opens LoginActivity and sets reLoadData
 * so the next resume reloads. Pages of 10 items are parsed off the main thread and passed to
 * updateListView or noDataRefresh, and refreadComplete shows an empty view when nothing has
 * loaded. A collect-update broadcast only marks the list for reload on the next resume.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.GetMyCollectDataApi;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.args.GetMyCollectArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;

public class MyCollectActivity extends InsuranceBaseListActivity {

    /**
     * Selects both the API call in getInsuranceListDate and the empty-view style in
     * refreadComplete.
     */
    private boolean isCollect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime; onDestroy unregisters it, and Android
        // reports a leaked receiver if that step is dropped.
        registerReceiver(mCollectRec, new IntentFilter("com.dradera.intent.ACTION_UPDATE_COLLECT"));
        int titleResId = getIntent().getIntExtra("title", -1);
        if (titleResId != -1)
            showTitleText(getResources().getText(titleResId));
        // Any title other than insure_collect, including a missing extra (-1), selects the
        // insure-record mode.
        isCollect = (titleResId == R.string.insure_collect);
        if (ApApplication.isLogin())
            getData();
    }

    @Override
    protected void onResume() {
        // Returning from LoginActivity resumes this screen again; by then reLoadData is set, so a
        // successful login triggers getData.
        if (!ApApplication.isLogin()) {
            reLoadData = true;
            LoginActivity.start(this);
        } else if (reLoadData) {
            reLoadData = false;
            getData();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(mCollectRec);
        super.onDestroy();
    }

    private boolean reLoadData = false;
    private BroadcastReceiver mCollectRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the collect list depends on collect changes, so record mode ignores the
            // broadcast.
            if (isCollect) reLoadData = true;
        }
    };

    /**
     * Resets paging to page 1 with no known total, the same state onRefresh sets before fetching.
     */
    private void getData() {
        autoRefresh();
        mIsStart = true;
        mCurrentPage = 1;
        mDataTotal = 0;
    }

    private void getInsuranceListDate(int page) {
        GetMyCollectDataApi api = new GetMyCollectDataApi(this, "");
        // Requests page number `page` with 10 items per page.
        GetMyCollectArgs bean = new GetMyCollectArgs(page, 10);
        if (isCollect)
            api.getMyCollectData(bean, new HttpRequestListener() {
                @Override
                public void onException(HttpException e) {
                    refreadComplete();
                }

                @Override
                public void onCompeled(String result) {
                    // Parsing runs on a background thread and the list update runs in
                    // onPostExecute on the UI thread; a null parse result goes to noDataRefresh.
                    CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<InsuranceListItemBean>>() {
                        @Override
                        protected ArrayList<InsuranceListItemBean> doInBackground(String... arg0) {
                            return parserListData(arg0[0]);
                        }

                        @Override
                        protected void onPostExecute(ArrayList<InsuranceListItemBean> result) {
                            if (result != null) {
                                updateListView(result);
                            } else {
                                noDataRefresh();
                            }
                        }
                    }, result);
                }
            });
        else api.getInsureRecordProducts(bean,
                new HttpRequestListener() {
                    @Override
                    public void onException(HttpException e) {
                        refreadComplete();
                    }

                    @Override
                    public void onCompeled(String result) {
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<InsuranceListItemBean>>() {
                            @Override
                            protected ArrayList<InsuranceListItemBean> doInBackground(String... arg0) {
                                return parserListData(arg0[0]);
                            }

                            @Override
                            protected void onPostExecute(ArrayList<InsuranceListItemBean> result) {
                                if (result != null) {
                                    updateListView(result);
                                } else {
                                    noDataRefresh();
                                }
                            }
                        }, result);
                    }
                });
    }

    @Override
    protected void refreadComplete() {
        // mDataTotal of 0 or less means nothing has loaded, so the empty view is shown. In collect
        // mode it has a button that opens HomeActivity with type 0 and closes this screen.
        if (mDataTotal <= 0)
            if (isCollect) {
                showNothingView(R.drawable.collect_nothing, R.string.order_collect_msg);
                if (mNothingBtn == null)
                    mNothingBtn = (Button) findViewById(android.R.id.button1);
                mNothingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startActivity("type", 0, HomeActivity.class);
                        finish();
                    }
                });
                mNothingBtn.setText("去看看");
                mNothingBtn.setVisibility(View.VISIBLE);
            } else showNothingView(R.drawable.ic_clock, R.string.order_insure_msg);
            else if (mNothingBtn != null) mNothingBtn.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        mIsStart = true;
        mCurrentPage = 1;
        mDataTotal = 0;
        getInsuranceListDate(mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Loads only while the current page is below mDataTotal: page 2 with mDataTotal 3 fetches
        // page 3, while right after a reset (mDataTotal 0) nothing is fetched.
        if (mCurrentPage < mDataTotal) {
            mIsStart = false;
            mCurrentPage++;
            getInsuranceListDate(mCurrentPage);
        }
    }

}
