/*
 * Shows either system messages or the partner's own messages in one pull-to-refresh list, chosen
 * by the boolean "data" extra. createViewed picks the remote method name and builds the args
 * array. requestNetData writes the current page into the last slot of args and sends the request
 * through PartnerApi. Tapping an item opens ACE_MsgDetail; for a logged-in user it also marks the
 * message read, redraws the row and sends a local message_read broadcast.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.bean.RpsSysMsg;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.adapter.MsgAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.pull.PullToRefreshListView;

/**
 * 系统消息/我的消息
 */
public class ACE_SysOrUserMsg extends APBaseListActivity implements AdapterView.OnItemClickListener {
    MsgAdapter mAdapter;

    @ViewInject(R.id.pullListView)
    PullToRefreshListView pullListView;


    /**
     * Arguments for the remote call, with the page always last: {rows, page} for system messages
     * and {partnerId, rows, page} for own messages.
     */
    int[] args = null;
    String methodName;
    boolean isSysMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_pull_listview;
    }


    @Override
    public void requestNetData() {
        // Needs args built by createViewed first. For example, with mRows 20 on page 3, system
        // messages send {20, 3}.
        args[args.length - 1] = mCurrentPage;
        PartnerApi.getInstance(this).requestSysMsgList(new RequestCallback<ListBaseBean<RpsSysMsg>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onError(ApiError mApiError) {
                setPullFailed(mApiError.getMessage());
            }

            @Override
            public void onResponse(ListBaseBean<RpsSysMsg> mDatas) {
                if (mDatas == null) {
                    return;
                }
                // The items are passed with mDatas.total. A null response leaves the list
                // unchanged.
                notifyDataSetChanged(mDatas.data, mDatas.total);
            }

            @Override
            public void onFinished() {
                setPullOver();
            }

            @Override
            public TypeToken<ListBaseBean<RpsSysMsg>> getTypeToken() {
                return new TypeToken<ListBaseBean<RpsSysMsg>>() {
                };
            }
        }, args, isSysMsg, methodName);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        isSysMsg = getIntent().getBooleanExtra("data", false);
        if (isSysMsg) {
            setHeaderTitle(R.string.sysMsg);
            methodName = "NotifyFacade.myNotifyList";
            args = new int[]{mRows, mCurrentPage};
        } else {
            setHeaderTitle(R.string.myMsg);
            methodName = "NotifyFacade.getMyMessageList";
            args = new int[]{ApApplication.getPartnerId(), mRows, mCurrentPage};
        }

        mAdapter = new MsgAdapter(this);
        setAdapter(mAdapter);
        // args and methodName are set above, so they exist before the first refresh can reach
        // requestNetData.
        autoRefresh();

        getListView().setOnItemClickListener(this);
    }

    @Override
    public View getPullListView() {
        return pullListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final RpsSysMsg msg = mAdapter.getItem(position);
        putExtra("data", msg);
        // The read mark is sent only if the detail screen actually started and the user is logged
        // in.
        if (myStartActivitySafety(ACE_MsgDetail.class)) {
            // 标记为已读
            if (ApApplication.isLoggedIn()) {
                PartnerApi.getInstance().markMessageRead(msg.type, msg.id, new MessageReaderCallback(msg), this);
            }
        }
    }

    /**
     * Marks one message as read locally once the server accepts the read mark.
     */
    private class MessageReaderCallback extends LoadingCallback<String> {
        private final RpsSysMsg mMsg;

        public MessageReaderCallback(RpsSysMsg msg) {
            super(String.class);
            mMsg = msg;
        }

        @Override
        public void onResponse(String data) {
            // The flag is set on the same object the adapter holds, so notifyDataSetChanged
            // redraws that row as read. The local broadcast lets receivers in the app that listen
            // for message_read respond.
            mMsg.isread = true;

            mAdapter.notifyDataSetChanged();
            // 发送广播
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
            Intent intent = new Intent();
            intent.setAction("message_read");
            lbm.sendBroadcast(intent);
        }
    }

}
