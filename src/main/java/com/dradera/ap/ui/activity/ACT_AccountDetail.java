/*
 * Shows two paged lists of account movements, income and outlay, on one pull-to-refresh list that
 * two buttons switch between. Each side keeps its own adapter, its own request bean (type 1 for
 * income, type 2 for outlay) and its own total. The selected state of the income button decides
 * which set getCurBean, getCurAdapter and getTotal return. init shows placeholder totals, builds
 * both sets, requests the summary figures, then clicks the income button to load the first page.
 * Refresh and load-more change the current bean's page and call submitNet.
 */
package com.dradera.ap.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.AllAccountMoneyDetailsBean;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.GetAccountMoneyDetailsBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunListActivity;
import com.dradera.ap.ui.adapter.MyAccountDetailAdapter;

/**
 * 收入，支出
 */

public class ACT_AccountDetail extends YunListActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_income)
    Button btn_income;
    @ViewInject(R.id.btn_outlay)
    Button btn_outlay;

    MyAccountDetailAdapter incomeAdapter, outlayAdapter;

    GetAccountMoneyDetailsBean incomeBean, outlayBean;

    @ViewInject(R.id.tv_income)
    TextView tv_income;
    @ViewInject(R.id.tv_outlay)
    TextView tv_outlay;

    /**
     * A value of -1 means that side has not yet received a list reply. onClick uses it to choose
     * between a network load and a redraw of rows already held.
     */
    int incomeTotal = -1, outlayTotal = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_detail;
    }

    @Override
    public void init() {
        super.init();
        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("账户明细");

        btn_income.setOnClickListener(this);
        btn_outlay.setOnClickListener(this);

        // The labels start at zero so they show something before the summary request replies.
        String income = getResources().getString(
                R.string.income_value, 0, 0);
        String outlay = getResources().getString(
                R.string.outlay_value, 0, 0);
        tv_income.setText(Html.fromHtml(income));
        tv_outlay.setText(Html.fromHtml(outlay));

        // This must run before performClick, because the click handler installs an adapter and may
        // refresh with these beans.
        initAdapterDate();

        submitAllInOrOut();


        // Selects the income tab. On first open incomeTotal is still -1, so this triggers
        // autoRefresh.
        btn_income.performClick();
    }

    public void initAdapterDate() {
        incomeAdapter = new MyAccountDetailAdapter(mContext);
        outlayAdapter = new MyAccountDetailAdapter(mContext);

        incomeBean = new GetAccountMoneyDetailsBean();
        incomeBean.setRows(Constant.EACH_COUNT);
        incomeBean.setType(1);
        outlayBean = new GetAccountMoneyDetailsBean();
        outlayBean.setRows(Constant.EACH_COUNT);
        outlayBean.setType(2);


    }

    @Override
    public void onClick(View v) {
        // Ends any pull animation left over from the previous tab before the adapter is swapped.
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        switch (v.getId()) {
            case R.id.btn_income:
                btn_income.setSelected(true);
                btn_outlay.setSelected(false);
                setAdapter(incomeAdapter);
                // Only the first visit to a tab loads from the network. Later visits keep the
                // adapter's rows and only recompute the has-more state.
                if (incomeTotal == -1) {
                    autoRefresh();
                } else {
                    updateView();
                }
                break;
            case R.id.btn_outlay:
                btn_outlay.setSelected(true);
                btn_income.setSelected(false);
                setAdapter(outlayAdapter);
                if (outlayTotal == -1) {
                    autoRefresh();
                } else {
                    updateView();
                }
                break;
            default:
                break;
        }
    }

    public void submitAllInOrOut() {
        MyModuleApi.getInstance(this).getMyAccountDetailInOrOut(new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseBean bBean) {
                AllAccountMoneyDetailsBean data = new AllAccountMoneyDetailsBean();
                Gson gson = new Gson();
                // The summary reply is parsed with Gson, while the list reply below is filled by
                // Hson injection.
                data = gson.fromJson(bBean.getData(), AllAccountMoneyDetailsBean.class);
                // If parsing yields null, both labels keep their earlier text.
                if (data != null) {
                    String income = getResources().getString(
                            R.string.income_value, data.getInTotal(), data.getInMoney());
                    String outlay = getResources().getString(
                            R.string.outlay_value, data.getOutTotal(), data.getOutMoney());
                    tv_income.setText(Html.fromHtml(income));
                    tv_outlay.setText(Html.fromHtml(outlay));

                }

            }

            @Override
            public void onFailed(BaseBean bBean) {

            }
        });

    }

    public void submitNet() {

        // The bean and adapter are captured now, so a tab switch during the request still sends
        // the reply to the tab that asked for it.
        final GetAccountMoneyDetailsBean reqBean = getCurBean();
        final MyAccountDetailAdapter reqAdapter = getCurAdapter();
        MyModuleApi.getInstance(this).getMyAccountDetail(reqBean, new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onFinished() {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Runs after both success and failure. updateView reads whichever tab is selected
                // when the reply arrives.
                updateView();
                setLastUpdateTime();
            }

            @Override
            public void onSuccess(BaseBean bBean) {
                GetAccountMoneyDetailsBean data = new GetAccountMoneyDetailsBean();
                Hson hson = new Hson();
                hson.inject(bBean.getData(), data);
                if (data != null) {
                    // Uses the captured bean, not the selection, to decide which side's total to
                    // store.
                    if (reqBean == incomeBean) {
                        incomeTotal = data.getTotal();
                    } else {
                        outlayTotal = data.getTotal();
                    }
                    // A total of zero leaves the adapter's rows as they were, and updateView then
                    // shows the empty view.
                    if (data.getTotal() > 0) {
                        // Page 1 replaces the rows. Later pages append to them.
                        if (reqBean.getPage() == 1) {
                            reqAdapter.setData(data.getDetails());
                        } else {
                            reqAdapter.addData(data.getDetails());
                        }
                    }
                }
            }

            @Override
            public void onFailed(BaseBean bBean) {
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again. Page 1 is never lowered.
                if (reqBean.getPage() > 1) {
                    reqBean.setPage(reqBean.getPage() - 1);
                }
            }
        });

    }


    /**
     * There are three outcomes for the current tab. A total of 0 shows the empty view. A row count
     * equal to the total ends paging. Otherwise more pages are allowed. For example, a total of 25
     * with 20 rows loaded allows another load, and at 25 rows paging stops.
     */
    private void updateView() {
        if (getTotal() == 0) {
            showNothingView(R.drawable.ic_no_all_insure, "没有找到相关产品");
        } else if (getCurAdapter().getCount() == getTotal()) {
            mPullListView.setHasMoreData(false);
        } else {
            mPullListView.setHasMoreData(true);
        }
    }

    @Override
    public void onRefresh() {
        getCurBean().setPage(1);
        submitNet();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request. onFailed moves it back if the request fails.
        getCurBean().setPage(getCurBean().getPage() + 1);
        submitNet();
    }


    /**
     * 获取当前bean
     *
     * @return
     */
    public GetAccountMoneyDetailsBean getCurBean() {
        return btn_income.isSelected() ? incomeBean : outlayBean;
    }

    /**
     * 获取当前adapter
     *
     * @return
     */
    public MyAccountDetailAdapter getCurAdapter() {
        return btn_income.isSelected() ? incomeAdapter : outlayAdapter;
    }

    /**
     * 设置当前页数据总条数
     *
     * @param total
     */
    public void setTotal(int total) {
        // Writes to whichever side is selected, matching how getTotal reads.
        if (btn_income.isSelected()) {
            incomeTotal = total;
        } else {
            outlayTotal = total;
        }
    }

    /**
     * 获取当前页数据总条数
     *
     * @return
     */
    public int getTotal() {
        return btn_income.isSelected() ? incomeTotal : outlayTotal;
    }

}
