/*
 * Shows order search results by reusing the base list's parsing, display and paging. Both pull
 * hooks are overridden to return true, so every load goes through SearchPolicyDataApi with the
 * current keyword instead of the order API. The keyword comes from the launching intent or from
 * the search action of the input field. A user who is not logged in gets a toast and the login
 * screen; otherwise the first search starts through autoRefresh. The overridden refreshComplete
 * shows an empty-state view and a result-count title, and long-pressing an order awaiting payment
 * offers the delete popup.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.SearchPolicyDataApi;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.args.SearchPolicyArgs;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.util.ShowToast;
import com.dradera.view.ClearableEditText;

/**
 * 功能: 保单搜索 Activity
 */
public class OrderSerachActivity extends OrderListBaseActivity implements View.OnClickListener {

    private String keyWords;
    private TextView order_serach_tv_title;
    private LinearLayout order_ll_un_result;
    private ClearableEditText et_search;
    /**
     * Set to true once a search has started, and cleared on back.
     */
    private boolean orderSerachFlag = false;
    /**
     * The keyword is stored under "value" and read back in mFillData.
     */
    public static void start(Activity activty,String keyWord){
        Intent intent = new Intent(activty,OrderSerachActivity.class);
        intent.putExtra("value",keyWord);
        activty.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleText("搜索结果");
    }

    @Override
    public void init() {
        super.init();
        // The views must be bound first, because mFillData writes to et_search and the title.
        mInitView();
        mFillData();
    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_serach;
    }
    private void mInitView() {
        order_ll_un_result = (LinearLayout) findViewById(R.id.order_ll_un_result);
        order_serach_tv_title = (TextView) findViewById(R.id.order_serach_tv_title);
        et_search = (ClearableEditText) findViewById(R.id.et_search);
        et_search.setHint(R.string.order_search_hint);
        et_search.setOnEditorActionListener(new SearchEditDoSearchListener());
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (mAdapter != null)
                {
                    AllOrderBean bean = mAdapter.getItem(pos);
                    String state = bean.getStateDescription();
                    // Only rows whose state description is exactly "待支付" offer deletion; the popup
                    // is anchored on the row's arrow view.
                    if (state != null && "待支付".equals(state)) {
                        showDeletePupWin(view.findViewById(R.id.item_arrow), bean, pos);
                    }
                }
                // Always returns true, so the long press is consumed and no item click follows it.
                return true;
            }
        });
    }

    private void mFillData() {
        //获取传入的搜索关键字
        keyWords = getIntent().getStringExtra("value");
        et_search.setText(keyWords);
        //查询
        if (!ApApplication.isLogin()) {
            ShowToast.showToastShort(this, "没有权限，请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_top_in, R.anim.slide_top_out);
        } else {
            orderSerachFlag = true;
            // The title stays hidden until refreshComplete fills it with the result count.
            order_serach_tv_title.setVisibility(View.INVISIBLE);
            autoRefresh();
        }

    }

    /**
     * 加载数据
     */
    private void load() {
        if (mIsStart) {
        }
        SearchPolicyDataApi api = new SearchPolicyDataApi(this);
        // Captures the page at request time, so the failure handler compares against the page this
        // request was for.
        final int page = mCurrentPage;
        SearchPolicyArgs args = new SearchPolicyArgs(page, 10, keyWords);
        api.search(args, new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                // A failed search ends the refresh. The page already incremented by
                // onLoadMore is stepped back so the next pull-up requests it again.
                if (page > 1 && mCurrentPage == page) {
                    mCurrentPage--;
                }
                refreshComplete();
            }

            @Override
            public void onCompeled(String result) {
                asynParseAndDisplayView(result);
            }
        });

    }

    @Override
    protected boolean onListPullDownToRefresh() {
        // The reset is repeated here, and returning true tells onRefresh that the order API must
        // not be called.
        mIsStart = true;
        mDataTotal = 0;
        mCurrentPage = 1;
        load();
        return true;
    }

    @Override
    protected boolean onListPullUpToRefresh() {
        // The base onLoadMore has already incremented mCurrentPage, so this requests the next
        // page.
        load();
        return true;
    }
    
    @Override
    protected void refreshComplete() {
        super.refreshComplete();
        // A total of 0 also follows a failed first search, because the total was reset before the
        // request.
        if (mDataTotal <= 0) {
            showNothingView(R.drawable.ic_order_serach_insure, Html.fromHtml(getResources().getString(R.string.order_search_nothing)));
        } else {
            hideNothingView();
        }
        // The format resource is filled with the keyword and the total, then rendered as HTML.
        order_serach_tv_title.setText(Html.fromHtml(getResources().getString(R.string.search_reault_msg, keyWords, mDataTotal)));
        order_serach_tv_title.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_back:
                exit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (orderSerachFlag)
        {
            orderSerachFlag = false;
        }
        exit();
    }

    //完成
    private void exit() {
        finish();
    }


    /**
     * 搜索回车响应
     */
    private class SearchEditDoSearchListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // IME_NULL is the action id reported for the Enter key, so both Enter and the search
            // action start a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // 搜索  
                keyWords = et_search.getText().toString();
                // The keyword needs at least two characters; for example "a" is ignored and "ab"
                // searches. load is called directly, not through onRefresh, so the paging state is
                // reset here.
                if (keyWords.length() > 1) {
                    mCurrentPage = 1;
                    mDataTotal = 0;
                    mIsStart = true;
                    load();
                }
                // Reports the action as handled even when the keyword was too short to search.
                handled = true;
            }
            return handled;
        }
    }
    
}
