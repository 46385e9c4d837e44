/*
 * Searches group members for selection, using JsGroupSelectData from the "data" extra. The screen
 * opens with the search box focused, the search button and count hidden, and the commit button
 * disabled. Each keyword goes to the presenter's searchListGroupdetail. A loading view shows on
 * each request and is hidden when results are set.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.app.BaseActivity;

public class ACT_GroupMembersInsureSearch extends ACT_GroupContactInsureBase {

    public static void start(BaseActivity context, JsGroupSelectData js, int requestCode) {
        Intent it = new Intent(context, ACT_GroupMembersInsureSearch.class);
        it.putExtra("data", js);
        context.startActivityForResultSafety(it, requestCode);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        search_btn.setVisibility(View.GONE);
        countTV.setVisibility(View.GONE);
        search_edit_frame.setVisibility(View.VISIBLE);
        edit_query.setFocusable(true);
        edit_query.setFocusableInTouchMode(true);
        edit_query.requestFocus();
        // Starts disabled. Any later enabling depends on the base class.
        bt_commit.setEnabled(false);
    }

    @Override
    protected boolean isSearchPage() {
        return true;
    }

    @Override
    protected JsGroupSelectData getJsGroupSelectData() {
        return (JsGroupSelectData) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onPreExecute(String requestTag) {
        showLoadingView(false, "正在搜索...");
    }

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> data) {
        super.setData(data);
        // The loading view from onPreExecute is hidden here rather than in onFinished, which is
        // empty.
        hideLoadingAndEmptyView();
    }

    @Override
    public void onFinished(String requestTag) {
    }

    @Override
    protected boolean onSearchCancelClick() {
        // Cancelling the search leaves the screen through the back press and returns true to the
        // base class.
        onBackPressed();
        return true;
    }

    @Override
    protected void searchKeyWord(String keyName) {
        mPresenter.searchListGroupdetail(keyName);
    }

}
