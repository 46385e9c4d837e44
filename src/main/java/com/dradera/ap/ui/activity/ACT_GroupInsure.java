/*
 * Lists groups for insurance selection and opens member lists from them, passing on the
 * JsGroupSelectData it receives under the "data" extra. Each child page (one group's members, all
 * members, search) is started with request code 100. When one of them returns RESULT_OK, this page
 * finishes too, so a completed selection closes the whole chain.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.app.BaseActivity;
import com.dradera.common.pull.PullToRefreshListView;

public class ACT_GroupInsure extends ACT_GroupBase implements View.OnClickListener {
    @ViewInject(R.id.pullListView)
    PullToRefreshListView mRefreshListView;
    @ViewInject(R.id.search_btn)
    View search_btn;
    private JsGroupSelectData mJsGroupSelectData;

    public static void start(BaseActivity activity, JsGroupSelectData data, int requestCode) {
        Intent intent = new Intent(activity, ACT_GroupInsure.class);
        intent.putExtra("data", data);
        // The caller gets its own request code back, not the 100 used by this page's children.
        activity.startActivityForResultSafety(intent, requestCode);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        mJsGroupSelectData = (JsGroupSelectData) getIntent().getSerializableExtra("data");
        search_btn.setOnClickListener(this);
        // Marks the group feature as opened in the account config each time the page is created.
        ApApplication.getAccountConfig().setOpenGroup();
    }

    @Override
    protected boolean isInsure() {
        return true;
    }

    @Override
    public View getPullListView() {
        return mRefreshListView;
    }

    @Override
    protected void gotoGroupMemberList(ActGroup actGroup) {
        ACT_GroupMembersInsure.start(getActivity(), actGroup, mJsGroupSelectData, 100);
    }

    @Override
    protected void gotoAllGroupMemberList() {
        ACT_GroupMembersAllInsure.start(getActivity(), mJsGroupSelectData, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                //搜索
                ACT_GroupMembersInsureSearch.start(getActivity(), mJsGroupSelectData, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this page's own children (code 100) with RESULT_OK close it; a
        // cancelled child leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            finish();
        }
    }
}
