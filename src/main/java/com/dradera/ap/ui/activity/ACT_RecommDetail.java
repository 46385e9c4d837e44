/*
 * Shows one of two recommendation lists, chosen by an int "type" extra: 0 loads reward records and
 * shows a footer with the total, and any other value loads success records with the footer hidden.
 * start puts type and total into the intent, and init reads them back, sets the title and footer,
 * and ends by calling autoRefresh. onRefresh picks the request by mType. Each success callback
 * hands the JSON string to an AsyncTask that parses it off the main thread. onPostExecute then
 * sets mDataTotal, shows either the empty view or the adapter, and ends the refresh.
 */
package com.dradera.ap.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.RecommendApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.models.recommend.RecommReward;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.util.CommonUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.Logcat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * <p>
 * 推荐返利/推荐成功
 * </p>
 */
public class ACT_RecommDetail extends YunListActivity {
    /**
     * Footer text, filled and shown only when mType is 0.
     */
    @ViewInject(R.id.recomm_bottom_content)
    private TextView recomm_bottom_content;
    /**
     * Empty-state container and its message; both request paths set the message to their own
     * "nothing" string.
     */
    @ViewInject(R.id.nothing_layout)
    private RelativeLayout nothing_layout;
    @ViewInject(android.R.id.message)
    private TextView nothing_msg;
    /**
     * 0 selects the reward list and any other value the success list; set once in init and only
     * read afterwards.
     */
    private int mType = 0;
    /**
     * Only used as the format argument of the footer string in reward mode.
     */
    private int mTotal = 0;
    /**
     * Created on the first non-empty result and then reused, so its isReward flag is fixed by
     * whichever request filled it first.
     */
    private RecordAdapter mAdapter;
    private RecommendApi recommendApi;

    /**
     * The extras keys "type" and "total" must match the ones init reads; the helpers are called in
     * the order initIntent, putExtra, startActivity.
     */
    public static void start(YunActivity mActivity, int type, int total) {
        mActivity.initIntent(ACT_RecommDetail.class);
        mActivity.putExtra("type", type);
        mActivity.putExtra("total", total);
        mActivity.startActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_recomm_detail;
    }

    @Override
    public void init() {
        super.init();
        showBackBtn(this);
        // Missing extras default to 0, so an intent without them opens the reward view with a
        // total of 0.
        mType = getIntent().getIntExtra("type", 0);
        mTotal = getIntent().getIntExtra("total", 0);
        if (mType == 0) {
            // mTotal is the format argument, so a total of 30 is inserted into
            // recomm_detail_total.
            recomm_bottom_content.setText(getResources().getString(R.string.recomm_detail_total, mTotal));
        }
        showTitleText(mType == 0 ? R.string.recomm_raward_title : R.string.recomm_success_title);
        recomm_bottom_content.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
        // Must be set before autoRefresh, because both request methods call recommendApi.
        recommendApi = new RecommendApi(this);
        autoRefresh();
        // Adds 15dp left and right padding, converted to pixels for this screen's density, with no
        // top or bottom padding.
        getListView().setPadding(AndroidUtils.dip2px(getActivity(), 15), 0, AndroidUtils.dip2px(getActivity(), 15), 0);
    }


    @Override
    public void onRefresh() {
        // Hides the previous empty message before each request; a callback shows it again if the
        // new result is still empty.
        nothing_layout.setVisibility(View.GONE);
        setLastUpdateTime();
        if (mType == 0) {
            getRegisterSuccessReward();
        } else {
            getRegisterSuccessRecord();
        }
    }

    /**
     * Left empty: each request returns its whole list in one response, so there is no paging.
     */
    @Override
    public void onLoadMore() {
    }

    /***
     * 获取推荐反馈记录
     */
    private void getRegisterSuccessReward() {
        // onSuccess parses the data; onFailed ends the refresh and toasts the server message;
        // onFinished refreshes the last-update time.
        recommendApi.getRegisterSuccessReward(new NetCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(BaseBean bBean) {
                // If the bean or its data is null, nothing is parsed, the current list is left
                // as it is and the empty state is shown.
                if (bBean == null || bBean.getData() == null) {
                    nothing_layout.setVisibility(View.VISIBLE);
                    nothing_msg.setText(R.string.recomm_reward_nothing);
                    refreadComplete();
                    return;
                }
                if (bBean != null) {
                    String data = bBean.getData();
                    if (data != null) {
                        // Parsing runs in the background; data arrives as params[0].
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<RecommReward.RecommRecord>>() {
                            @Override
                            protected ArrayList<RecommReward.RecommRecord> doInBackground(String... params) {
                                ArrayList<RecommReward.RecommRecord> list = null;

                                try {
                                    // The reward JSON is an object holding two lists. Extra
                                    // records are added first, so 2 extra and 3 regular records
                                    // give 5 rows with the 2 extra ones on top.
                                    RecommReward bean = GsonUtil.fromJson(params[0], RecommReward.class);
                                    // A null bean gives a null list; an object whose two lists are
                                    // both missing or empty gives an empty list; both lead to the
                                    // empty state.
                                    if (bean == null) {
                                        list = null;
                                    } else {
                                        list = new ArrayList<>();
                                        if (bean.getExtraRecord() != null && bean.getExtraRecord().size() > 0) {
                                            list.addAll(bean.getExtraRecord());
                                        }
                                        if (bean.getRecord() != null && bean.getRecord().size() > 0) {
                                            list.addAll(bean.getRecord());
                                        }
                                    }
                                } catch (Exception e) {
                                    Logcat.e(e.toString(), e);
                                    list = null;
                                }
                                return list;
                            }

                            @Override
                            protected void onPostExecute(ArrayList<RecommReward.RecommRecord> result) {
                                // mDataTotal is assigned only when result is non-null, because ||
                                // short-circuits; a null result leaves the previous count in
                                // place.
                                if (result == null || (mDataTotal = result.size()) <= 0) {// 数据不存在
                                    nothing_layout.setVisibility(View.VISIBLE);
                                    nothing_msg.setText(R.string.recomm_reward_nothing);
                                } else {
                                    nothing_layout.setVisibility(View.GONE);
                                    if (mAdapter == null) {
                                        mAdapter = new RecordAdapter(getActivity(), true);
                                        setAdapter(mAdapter);
                                    }
                                    // setData replaces the rows on each refresh rather than
                                    // appending to them.
                                    mAdapter.setData(result);
                                }
                                // Called on both branches so the refresh indicator always stops.
                                refreadComplete();
                            }
                        }, data);
                    }
                }
            }

            @Override
            public void onFailed(BaseBean bBean) {
                refreadComplete();
                showToast(bBean.getMsg());
            }

            @Override
            public void onFinished() {
                // Updates the time again once the call ends, after onRefresh has already set it.
                setLastUpdateTime();
            }
        });
    }

    /***
     * 获取推荐成功记录
     */
    private void getRegisterSuccessRecord() {
        // Same flow as the reward request, but the JSON is a plain array of records and the
        // adapter is built with isReward false.
        recommendApi.getRegisterSuccessRecord(new NetCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(BaseBean bBean) {
                if (bBean == null || bBean.getData() == null) {
                    nothing_layout.setVisibility(View.VISIBLE);
                    nothing_msg.setText(R.string.recomm_record_nothing);
                    refreadComplete();
                    return;
                }
                if (bBean != null) {
                    String data = bBean.getData();
                    if (data != null) {
                        CommonUtils.executeAsyncTask(new AsyncTask<String, Void, ArrayList<RecommReward.RecommRecord>>() {
                            @Override
                            protected ArrayList<RecommReward.RecommRecord> doInBackground(String... params) {
                                ArrayList<RecommReward.RecommRecord> list = null;
                                try {
                                    // Any exception is logged and leaves list null, so bad data
                                    // falls through to the empty state.
                                    list = GsonUtil.fromJson(params[0], new TypeToken<ArrayList<RecommReward.RecommRecord>>() {
                                    });
                                } catch (Exception e) {
                                    Logcat.e(e.toString(), e);
                                }
                                return list;
                            }

                            @Override
                            protected void onPostExecute(ArrayList<RecommReward.RecommRecord> result) {
                                if (result == null || (mDataTotal = result.size()) <= 0) {// 数据不存在
                                    nothing_layout.setVisibility(View.VISIBLE);
                                    nothing_msg.setText(R.string.recomm_record_nothing);
                                } else {
                                    nothing_layout.setVisibility(View.GONE);
                                    if (mAdapter == null) {
                                        mAdapter = new RecordAdapter(getActivity(), false);
                                        setAdapter(mAdapter);
                                    }
                                    mAdapter.setData(result);
                                }
                                refreadComplete();
                            }
                        }, data);
                    }
                }
            }

            @Override
            public void onFailed(BaseBean bBean) {
                refreadComplete();
                showToast(bBean.getMsg());
            }

            @Override
            public void onFinished() {
                setLastUpdateTime();
            }
        });
    }

    /**
     * One adapter serves both lists; isReward selects the row layout and which views loadData
     * fills.
     */
    private class RecordAdapter extends YunBaseAdapter<RecommReward.RecommRecord> {
        private boolean isReward = false;

        public RecordAdapter(Context context, boolean isReward) {
            super(context);
            this.isReward = isReward;
        }

        /**
         * Rows are display-only and do not respond to clicks.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getConvertViewId(int position) {
            // True gives recomm_record_list_item and false gives recomm_reword_list_item; each
            // layout must contain the views loadData uses in that mode.
            return isReward ? R.layout.recomm_record_list_item : R.layout.recomm_reword_list_item;
        }

        @Override
        public YunViewHolder<RecommReward.RecommRecord> getNewHolder(int position) {
            return new YunViewHolder<RecommReward.RecommRecord>() {
                private TextView date;
                private TextView text1;
                private TextView text2;
                private TextView rewardDate;
                // Each holder has its own formatter, producing year/month/day separated by
                // slashes.
                private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                @Override
                public void initHolder(View mAgentView, int position) {
                    // Reward mode uses date, text1 and text2; success mode uses rewardDate, text1
                    // and text2.
                    date = (TextView) mAgentView.findViewById(R.id.recomm_date);
                    text1 = (TextView) mAgentView.findViewById(android.R.id.text1);
                    text2 = (TextView) mAgentView.findViewById(android.R.id.text2);
                    rewardDate = (TextView) mAgentView.findViewById(R.id.reward_date);
                }

                @Override
                public void loadData(RecommReward.RecommRecord data, int position) {
                    if (isReward) {
                        // getRewardTime is passed to the Date constructor, so it is read as epoch
                        // milliseconds.
                        date.setText(sdf.format(new Date(data.getRewardTime())));

                        // A positive require selects the extra-reward text with that value; zero
                        // or below shows the partner-name text instead.
                        if (data.getRequire() > 0) {
                            text1.setText(mContext.getResources().getString(R.string.recomm_reward_ex_text, data.getRequire()));
                        } else {
                            text1.setText(mContext.getResources().getString(R.string.recomm_reward_text, data.getTargetPartnerName()));
                        }

                        text2.setText(getResources().getString(R.string.money_yuan, data.getReward()));
                        text2.setTextColor(getResources().getColor(R.color.text_color_orange_light));
                    } else {
                        rewardDate.setText(sdf.format(new Date(data.getRewardTime())));
                        rewardDate.setVisibility(View.VISIBLE);
                        // Html.fromHtml lets the recomm_record_text resource carry markup around
                        // the partner name.
                        text1.setText(Html.fromHtml(mContext.getResources().getString(R.string.recomm_record_text, data.getTargetPartnerName())));
                        // Only state 1 shows insured in green; any other value shows not insured
                        // in orange.
                        if (data.getInsureState() == 1) {
                            text2.setText(R.string.recomm_insured);
                            text2.setTextColor(getResources().getColor(R.color.text_color_green_light));
                        } else {
                            text2.setText(R.string.recomm_non_insure);
                            text2.setTextColor(getResources().getColor(R.color.text_color_orange_light));
                        }
                    }
                }
            };
        }
    }
}
