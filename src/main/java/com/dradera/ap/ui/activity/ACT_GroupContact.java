/*
 * Subclass of the all-members screen that points the list base at its own injected pull list. It
 * also replaces the data, status, search and page-request callbacks with empty bodies. As a
 * result, its page request and searchKeyWord do nothing, and list results passed to setData are
 * discarded.
 */
package com.dradera.ap.ui.activity;

import android.view.View;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.persenter.GroupContactPresenter;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiError;

public class ACT_GroupContact extends ACT_GroupAllMembers implements ListDataCallback<GroupMemberInfo> {

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView mPullListView;

    // The application context is not available while fields are initialized, so the activity itself is passed
    private GroupContactPresenter mPresenter = new GroupContactPresenter(this, this);

    @Override
    public View getPullListView() {
        return mPullListView;
    }

    @Override
    public void setData(ListBaseBean<GroupMemberInfo> listBaseBean) {

    }

    @Override
    public void onPreExecute(String name) {

    }

    @Override
    public void onError(String name, ApiError error) {

    }

    @Override
    public void onFinished(String name) {

    }

    @Override
    protected void searchKeyWord(String keyword) {

    }

    @Override
    public void requestNetData() {
    }
}
