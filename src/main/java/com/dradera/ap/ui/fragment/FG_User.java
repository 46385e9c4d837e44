package com.dradera.ap.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsUserInfo;
import com.dradera.ap.common.Logger;
import com.dradera.ap.request.LoadingCallback;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MyAccount;
import com.dradera.ap.ui.activity.ACE_MyData;
import com.dradera.ap.ui.activity.ACE_MyServerFee;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACE_RecommendRegist;
import com.dradera.ap.ui.activity.ACE_SysOrUserMsg;
import com.dradera.ap.ui.activity.ACT_GroupNormal;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.app.BaseFragment;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.CircleImageView;

public class FG_User extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @ViewInject(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;
    @ViewInject(R.id.app_bar)
    AppBarLayout app_bar;
    @ViewInject(R.id.real_title)
    View real_title;

    @ViewInject(R.id.iv_logo)
    CircleImageView iv_logo;
    @ViewInject(R.id.rl_loginOk)
    LinearLayout rl_loginOk;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_area)
    TextView tv_area;
    @ViewInject(R.id.tv_msg_label)
    TextView tv_msg;
    @ViewInject(R.id.my_account_layout)
    LinearLayout my_account_layout;
    @ViewInject(R.id.collect_list_prompt)
    ImageView collect_list_prompt;
    @ViewInject(R.id.my_income_layout)
    View my_income_layout;
    @ViewInject(R.id.tv_myAccount)
    TextView tv_myAccount;

    @ViewInject(R.id.tv_my_lp)
    View tv_my_lp;

    @ViewInject(R.id.tv_msg_promptl)
    TextView tv_msg_promptl;
    @ViewInject(R.id.msg_promptl_layout)
    FrameLayout msg_promptl_layout;

    @ViewInject(R.id.count_more)
    ImageView count_more;

    @ViewInject(R.id.collect_list)
    RelativeLayout collect_list;
    private boolean isSysMsg;
    private boolean isRequest;
    private boolean isGetUserInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The options-menu flag is set before super.onActivityCreated.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        rl_loginOk.setOnClickListener(this);
        view.findViewById(R.id.tv_msg_layout).setOnClickListener(this);
        view.findViewById(R.id.tv_myShouyi).setOnClickListener(this);
        view.findViewById(R.id.tv_recommendRegist).setOnClickListener(this);
        view.findViewById(R.id.tv_settings).setOnClickListener(this);
        tv_my_lp.setOnClickListener(this);//微信理赔

        collect_list.setOnClickListener(this);

        // These broadcasts re-flag a profile fetch and refresh the unread count.
        registMeTabInfoChangeBroad();// 刷新用户信息，未读消息数量的广播

        if (ApApplication.isLogin()) {
            // When the user is already logged in, the first onResume fetches the profile.
            isGetUserInfo = true;
        }

       mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("AAA", "onScrollChange: scrollX : " + scrollX + ", scrollY : " + scrollY + ", oldScrollY : " + oldScrollY);
            }
        });

        // The income row starts hidden. Only showUserInfo shows it, for settle-type accounts that
        // are not sub-accounts.
        my_income_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loginOk:
                if (ApApplication.isLogin()) {
                    startActivity(ACE_MyData.class);
                } else {
                    startActivity(ACE_Login.class);
                }
                break;
            case R.id.tv_msg_layout:
                msg();
                break;
            case R.id.tv_myAccount:
                if (ApApplication.isLogin()) {
                    // If the user is logged in but not settle-type, the click does nothing.
                    if (ApApplication.getPreferences().isSettleType())
                        startActivity(ACE_MyAccount.class);
                } else startActivity(ACE_Login.class);
                break;
            case R.id.tv_myShouyi:
                startActivity(ACE_MyServerFee.class);
                break;
            case R.id.tv_my_lp:
                if (ApApplication.isLogin()) {
                    // The page URL carries the current user id.
                    String url = String.format("http://ap.company.example/m/%s/api_wxlp", "" + ApApplication.getPartnerId());
                    ACT_ProInsure.start(getContext(), url);
                } else
                    startActivity(ACE_Login.class);
                break;
            case R.id.collect_list:
                if (ApApplication.isLogin()) {
                    startActivity(ACT_GroupNormal.class);
                } else
                    startActivity(ACE_Login.class);
                break;
            case R.id.tv_recommendRegist:
                startActivity(ACE_RecommendRegist.class);
                break;

            case R.id.tv_settings:
                startActivity(ACE_MySetting.class);
                break;
        }
    }

    private void msg() {
        Intent intent = new Intent(getActivity(), ACE_SysOrUserMsg.class);
        // This tells the message screen which list to open. It is true while logged out, so system
        // messages are shown.
        intent.putExtra("data", isSysMsg);
        myStartActivity(intent);
    }

    private void registMeTabInfoChangeBroad() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 注册广播
        localBroadcastManager.registerReceiver(mReceiver, new IntentFilter("meTabInfoChange"));
        localBroadcastManager.registerReceiver(mMsgReaderRec, new IntentFilter("message_read"));
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "flag" extra reads as false, which stops the next onResume or unhide from
            // refetching the profile.
            isGetUserInfo = intent.getBooleanExtra("flag", false);
            Logger.log("我的模块收到广播了-->" + isGetUserInfo);
        }
    };

    private BroadcastReceiver mMsgReaderRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMyUnReadMessageCount();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setNoLoginView(isGetUserInfo);
        // The prompt image is shown until group mode is opened.
        collect_list_prompt.setVisibility(ApApplication.getPreferences().isOpenGroup() ? View.GONE : View.VISIBLE);
        if (ApApplication.isLogin())
            getMyUnReadMessageCount();//获取消息未读数量
        else updatePromptl(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setNoLoginView(isGetUserInfo);
        }
    }

    /**
     * isRequest prevents overlapping profile requests and is cleared in onFinished. The parameter
     * shadows the field. The field is cleared only on a successful response, so after an error the
     * next resume retries.
     */
    public void setNoLoginView(boolean isGetUserInfo) {
        if (!isRequest)
            if (ApApplication.isLogin() && isGetUserInfo) {
                isRequest = true;
                PartnerApi.getInstance(getActivity()).getPartnerSiteLogo(new RequestCallback<RpsUserInfo>() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public TypeToken<RpsUserInfo> getTypeToken() {
                        return null;
                    }

                    @Override
                    public void onFinished() {
                        isRequest = false;
                    }

                    @Override
                    public void onError(ApiError error) {
                    }

                    @Override
                    public void onResponse(RpsUserInfo info) {
                        // After a successful fetch, no profile fetch runs again until a broadcast
                        // sets the flag once more.
                        FG_User.this.isGetUserInfo = false;
                        // If the user logged out while the request was running, the logged-out
                        // view is applied instead of the profile.
                        if (!updateUnLogin()) {
                            showUserInfo(info);
                        }
                    }
                }, ApApplication.getPartnerId());
            }
        // This runs whether or not a request started, so a logged-out state is shown without
        // waiting for the network.
        updateUnLogin();
    }

    /**
     * Returns true when the user is logged out and the logged-out view was applied.
     */
    private boolean updateUnLogin() {
        boolean result = false;
        if (!ApApplication.isLogin()) {
            tv_name.setText("未登录");
            tv_area.setText("点击登录");
            iv_logo.setImageResource(R.drawable.user_defaut_img);
            tv_msg.setText(R.string.sysMsg);
            msg_promptl_layout.setVisibility(View.INVISIBLE);
            isSysMsg = true;

            my_account_layout.setVisibility(View.VISIBLE);
            // While logged out, the account row stays visible and tapping it opens login.
            tv_myAccount.setOnClickListener(this);
            result = true;
        }
        return result;
    }

    private void showUserInfo(RpsUserInfo info) {
        Logger.log("用户信息-->" + info.name + "  " + info.area + "  " + info.sitelogourl);
        ApApplication.getPreferences().setSiteLogoUrl(info.sitelogourl);
        ApApplication.getPreferences().setRealName(info.name);
        ImageLoaderSingleton.getInstance().displayImage(iv_logo, info.sitelogourl, R.drawable.user_defaut_img, R.drawable.user_defaut_img);
        tv_name.setText(info.name);
        tv_area.setText(info.area);
        tv_msg.setText(R.string.myMsg);
        isSysMsg = false;

        // The account and income rows are shown only for settle-type accounts that are not
        // sub-accounts. Otherwise the account row's click handler is removed.
        if (ApApplication.getPreferences().isSettleType() && !ApApplication.getPreferences().isSubAccount()) {
            my_account_layout.setVisibility(View.VISIBLE);
            tv_myAccount.setOnClickListener(this);
            my_income_layout.setVisibility(View.VISIBLE);
        } else {
            my_account_layout.setVisibility(View.GONE);
            tv_myAccount.setOnClickListener(null);

            my_income_layout.setVisibility(View.GONE);
        }
        getMyUnReadMessageCount();//获取消息未读数量
    }

    /* 获取未读消息数量 */
    private void getMyUnReadMessageCount() {
        // The label is switched to "my messages" before the count arrives.
        tv_msg.setText(R.string.myMsg);
        PartnerApi.getInstance().getUnreadMessageCount(new LoadingCallback<Integer>() {
            @Override
            public void onResponse(Integer data) {
                // A null count leaves the badge as it was.
                if (data != null) {
                    updatePromptl(data);
                }
            }
        }, this);
    }

    /**
     * A total of 0 or less hides the badge, and INVISIBLE keeps its space. A total of 1 to 99
     * shows the number. Anything above 99 shows the count_more image, so 120 shows the image and
     * no digits. The total is always passed to the host.
     */
    private void updatePromptl(int total) {
        if (total > 0) {
            if (total > 99) {
                tv_msg_promptl.setVisibility(View.GONE);
                count_more.setVisibility(View.VISIBLE);
            } else {
                tv_msg_promptl.setText(String.valueOf(total));
                tv_msg_promptl.setVisibility(View.VISIBLE);
                count_more.setVisibility(View.GONE);
            }
            msg_promptl_layout.setVisibility(View.VISIBLE);
        } else
            msg_promptl_layout.setVisibility(View.INVISIBLE);
        onCallback(total);
    }

}
