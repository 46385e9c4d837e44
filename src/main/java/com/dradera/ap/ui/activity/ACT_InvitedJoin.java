/*
 * Shows a group's name and creation date and lets the user invite others to it. The invite goes
 * out either as a QR dialog or as a share to QQ, WeChat or WeChat friends. A share click builds a
 * ShareInfoBean from the account config and the group, then hands it to ShareHelper. The QQ path
 * reports back through onComplete, onError and onCancel, while the WeChat paths report through
 * onShowProgress and onHideProgress.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ShareHelper;
import com.dradera.ap.dialog.GroupQrDialog;
import com.dradera.ap.pop.SharePopupWindow;
import com.dradera.app.BaseActivity;
import com.tencent.tauth.UiError;

public class ACT_InvitedJoin extends ACT_Base implements View.OnClickListener, ShareInfoBean.QQShareListener, ShareInfoBean.ShareProgress {
    public static void start(BaseActivity activity, ActGroup actList) {
        Intent intent = new Intent(activity, ACT_InvitedJoin.class);
        intent.putExtra("data", actList);
        activity.startActivitySafety(intent);
    }

    @ViewInject(value = R.id.group_name)
    TextView group_name;
    @ViewInject(value = R.id.group_create_time)
    TextView group_create_time;
    @ViewInject(value = R.id.group_mark)
    TextView group_mark;

    @ViewInject(value = R.id.share_qq)
    TextView share_qq;
    @ViewInject(value = R.id.share_wx)
    TextView share_wx;
    @ViewInject(value = R.id.share_wx_friend)
    TextView share_wx_friend;

    private ActGroup mActGroup;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        // The header title is set even when no group was passed, but the views are filled only
        // when one was.
        setHeaderTitle("邀请加入");
        mActGroup = getIntent().getParcelableExtra("data");
        if (mActGroup != null) {
            group_name.setText(mActGroup.getName());
            group_create_time.setText(mActGroup.getCreateDateStr());

            // Click listeners are attached only when a group exists, so onClick can read mActGroup
            // without checking it again.
            group_mark.setOnClickListener(this);
            share_qq.setOnClickListener(this);
            share_wx.setOnClickListener(this);
            share_wx_friend.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_invited_join;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_mark) {
            new GroupQrDialog(getActivity(), mActGroup).show();
        } else {
            // QQ is the default, so any id not matched by the switch below shares to QQ.
            SharePopupWindow.ShareTarget target = SharePopupWindow.ShareTarget.TENCENT_QQ;
            switch (v.getId()) {
                case R.id.share_qq:
                    target = SharePopupWindow.ShareTarget.TENCENT_QQ;
                    break;
                case R.id.share_wx:
                    target = SharePopupWindow.ShareTarget.TENCENT_WECHAT;
                    break;
                case R.id.share_wx_friend:
                    target = SharePopupWindow.ShareTarget.TENCENT_WECHAT_FRIEND;
                    break;
            }
            // Uses the site logo URL as the share image. When that URL is empty, the launcher icon
            // is saved to a local file and its path is used instead, and the flag records which
            // kind of image was chosen.
            String shareLog = ApApplication.getAccountConfig().getSiteLogoUrl();
            boolean isReadeLocalImage = TextUtils.isEmpty(shareLog);
            if (isReadeLocalImage) {
                shareLog = AppUtils.saveResourceAsImage(R.drawable.ic_launcher,
                        getActivity(), "/shareLogo.jpg");
            }
            ShareInfoBean mShareInfo = new ShareInfoBean();
            mShareInfo.title = "邀请加入";
            mShareInfo.content = getString(R.string.group_share_msg, ApApplication.getAccountConfig().getRealName(),
                    mActGroup.getName());
            mShareInfo.clickUrl = mActGroup.getShareUrl();

            // Only the QQ share gets the local-image flag and the QQ listener. The WeChat targets
            // instead get the app-share open ID and progress callbacks, so each target reports
            // back through a different interface.
            if ((SharePopupWindow.ShareTarget.TENCENT_QQ == target)) {
                mShareInfo.image = shareLog;
                mShareInfo.qqListener = this;
                mShareInfo.isReadeLocalImage = isReadeLocalImage;
            } else if ((SharePopupWindow.ShareTarget.TENCENT_WECHAT == target) || (SharePopupWindow.ShareTarget
                    .TENCENT_WECHAT_FRIEND == target)) {
                mShareInfo.image = shareLog;
                mShareInfo.openID = ShareInfoBean.WXOpenID.APPSHARE;
                mShareInfo.mProgress = this;
            }
            ShareHelper.create(getActivity()).share(target, mShareInfo);
        }
    }

    /**
     * A toast is shown only for a completed QQ share; errors and cancellations leave no message.
     */
    @Override
    public void onComplete(Object data) {
        showShortToast(R.string.share_success);
    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * WeChat sharing toggles the shared loading view through these two callbacks.
     */
    @Override
    public void onShowProgress() {
        showLoadingView();
    }

    @Override
    public void onHideProgress() {
        hideLoadingAndEmptyView();
    }
}
