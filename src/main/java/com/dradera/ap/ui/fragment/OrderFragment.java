/*
 * Shows the order hub tab: entries that open the order lists and the favourites or recent-purchase
 * screens, plus counts of insured products and favourites fetched from the server. The counts are
 * cached in two fields, where -1 means unknown. onResume shows the cached pair or requests new
 * values through OrderDataApi, and asynParse decodes the response on a background task before
 * filling the fields. A broadcast receiver, registered from attach to detach, resets the cache on
 * favourite updates and on logout. Every entry click first requires login.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.OrderDataApi;
import com.dradera.ap.models.CollectCountAndInsureProCount;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.LoginActivity;
import com.dradera.ap.ui.activity.MyCollectActivity;
import com.dradera.ap.ui.activity.OrderListActivity;
import com.dradera.ap.util.BaseUtils;
import com.dradera.util.CommonUtils;

/**
 * 订单页面
 */
public class OrderFragment extends TabFragment implements View.OnClickListener {
    private TextView mTvCollectcount;
    private TextView mTvInsurecount;
    private OrderDataApi mApi;
    private BaseUtils utils;

    private ProgressBar mCollectProressBar;
    private ProgressBar mInsureProressBar;

    /**
     * -1 marks a count that is not loaded yet or was invalidated; onResume fetches again when
     * either count is -1.
     */
    private int mInsureProCount = -1;
    private int mCollectProCount = -1;

    /**
     * Both actions drop the cached counts so that the next onResume fetches them again. Logout
     * also clears the numbers on screen at once.
     */
    private BroadcastReceiver mCollectRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                // 计数失效，下次显示时重新获取
                mInsureProCount = -1;
                mCollectProCount = -1;

                if (TextUtils.equals(action, "com.dradera.intent.ACTION_LOGOUT")) {
                    mTvInsurecount.setText("");
                    mTvCollectcount.setText("");
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrderDataApi is built with the activity, which is available because onCreate runs after
        // attach.
        mApi = new OrderDataApi(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        // The receiver is registered on the activity before super.onAttach runs, and onDetach
        // unregisters it from the same activity.
        IntentFilter filter = new IntentFilter("com.dradera.intent.ACTION_UPDATE_COLLECT");
        filter.addAction("com.dradera.intent.ACTION_LOGOUT");
        activity.registerReceiver(mCollectRec, filter);

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(mCollectRec);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_sherlock, null);
        findViewsAndSetListener(view);
        utils = BaseUtils.getInstanc();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item from the menu before the default handling, so this tab shows no
        // options.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void findViewsAndSetListener(View v) {
        // 所有订单
        RelativeLayout layout_all = (RelativeLayout) v.findViewById(R.id.order_layout_all);
        layout_all.setOnClickListener(this);

        RelativeLayout layout_pay = (RelativeLayout) v.findViewById(R.id.order_layout_pay);
        layout_pay.setOnClickListener(this);

        // 未付款
        RelativeLayout layout_unPay = (RelativeLayout) v.findViewById(R.id.order_layout_unpay);
        layout_unPay.setOnClickListener(this);

        // 未完成
        RelativeLayout layout_unCompleted = (RelativeLayout) v.findViewById(R.id.order_rl_unCompleted);
        layout_unCompleted.setOnClickListener(this);

        // 我的收藏
        RelativeLayout layout_myCollect = (RelativeLayout) v.findViewById(R.id.order_layout_myCollect);
        layout_myCollect.setOnClickListener(this);

        // 近期投保
        v.findViewById(R.id.order_layout_buy).setOnClickListener(this);

        mTvInsurecount = (TextView) v.findViewById(R.id.order_tv_toubao_count);
        mTvCollectcount = (TextView) v.findViewById(R.id.order_tv_collect_count);

        mCollectProressBar = (ProgressBar) v.findViewById(R.id.progress_collect);
        mInsureProressBar = (ProgressBar) v.findViewById(R.id.progress_insure);

    }

    @Override
    public void onResume() {
        if (ApApplication.isLogin()) {

            // The cache is used only when both counts are known. Otherwise both fields are blanked
            // and both spinners shown while the request runs.
            if (mInsureProCount != -1 && mCollectProCount != -1) {
                mTvInsurecount.setText("" + mInsureProCount);
                mTvCollectcount.setText("" + mCollectProCount);
            } else {
                mTvInsurecount.setText("");
                mTvCollectcount.setText("");
                mCollectProressBar.setVisibility(View.VISIBLE);
                mInsureProressBar.setVisibility(View.VISIBLE);

                // Both spinners are hidden on error as well as on completion. On error the counts
                // stay -1, so the next resume retries.
                mApi.getOrderCount(new HttpRequestListener() {
                    @Override
                    public void onException(HttpException e) {
                        mCollectProressBar.setVisibility(View.GONE);
                        mInsureProressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompeled(String response) {
                        // asynParse only starts the background parse, so the spinners are hidden
                        // before the numbers appear.
                        asynParse(response);
                        mCollectProressBar.setVisibility(View.GONE);
                        mInsureProressBar.setVisibility(View.GONE);

                    }
                });
            }
        } else {
            // When logged out, the counts are cleared and no request is made.
            mTvInsurecount.setText("");
            mTvCollectcount.setText("");
            mCollectProressBar.setVisibility(View.GONE);
            mInsureProressBar.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Any parse exception yields null. onPostExecute runs on the main thread and ignores a null or
     * IsError result, which keeps the -1 cache so a later resume fetches again. A valid result
     * fills both the cache and the text fields.
     */
    private void asynParse(String response) {
        final AsyncTask<String, Void, CollectCountAndInsureProCount> asyncTask = new AsyncTask<String, Void, CollectCountAndInsureProCount>() {
            @Override
            protected CollectCountAndInsureProCount doInBackground(String... response) {
                CollectCountAndInsureProCount count = null;
                try {
                    count = CollectCountAndInsureProCount.parse(response[0]);
                } catch (Exception e) {
                }
                return count;
            }

            @Override
            protected void onPostExecute(CollectCountAndInsureProCount result) {
                if (result == null || result.IsError) return;
                mInsureProCount = result.insureProCount;
                mCollectProCount = result.collectProCount;
                mTvInsurecount.setText("" + result.insureProCount);
                mTvCollectcount.setText("" + result.collectProCount);
            }
        };

        CommonUtils.executeAsyncTask(asyncTask, response);

    }

    @Override
    public void onClick(View v) {
        // For any entry, a logged-out user is sent to login with a slide animation instead of the
        // chosen screen.
        if (!ApApplication.isLogin()) {
            LoginActivity.start(getActivity());
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            Intent intent = null;

            switch (v.getId()) {
                case R.id.order_layout_buy://近期投保
                    if (isCanStartActivity()) {
                        // Recent purchases and favourites share MyCollectActivity and are told
                        // apart only by the string resource passed as "title".
                        intent = new Intent(getActivity(), MyCollectActivity.class);
                        intent.putExtra("title", R.string.insure_recently);
                        startActivity(intent);
                    }
                    break;
                case R.id.order_layout_myCollect://我的收藏
                    if (isCanStartActivity()) {
                        intent = new Intent(getActivity(), MyCollectActivity.class);
                        intent.putExtra("title", R.string.insure_collect);
                        startActivity(intent);
                    }
                    break;
                case R.id.order_layout_all://所有订单
                    if (isCanStartActivity()) {
                        // The order-list entries differ only in the title resource passed to
                        // OrderListActivity, and each uses the slide transition.
                        OrderListActivity.startOrderListActivity(getActivity(),
                                R.string.order_all);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    break;
                case R.id.order_layout_pay:
                    if (isCanStartActivity()) {
                        OrderListActivity.startOrderListActivity(getActivity(),
                                R.string.order_pay);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    break;
                case R.id.order_layout_unpay://未付款
                    if (isCanStartActivity()) {
                        OrderListActivity.startOrderListActivity(getActivity(),
                                R.string.order_no_pay);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    break;
                case R.id.order_rl_unCompleted://未完成
                    // The unfinished-orders entry opens its list without the isCanStartActivity
                    // check and without the slide transition.
                    OrderListActivity.startOrderListActivity(getActivity(),
                            R.string.order_cache);
                    break;

            }
        }

    }

}
