/*
 * Shows the user's referral statistics and lets them share a referral link to a WeChat chat,
 * WeChat Moments or QQ, or through a dialog that copies the link or opens the anonymous referral
 * form. On start, getStatistics fetches and renders the statistics and then calls getShareData.
 * The progress indicator opened by the first request is closed when the second one finishes. A tap
 * on a share tile stores the chosen channel in shareId, and shareRecomm uses it once mRecommShare
 * is loaded, either at once or after getShareData succeeds, then resets it to -1. Share starts are
 * logged with code 0; completed shares, reported by the QQ listener or a WXShareEvent, are logged
 * with code 1.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.RecommendApi;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.event.WXShareEvent;
import com.dradera.ap.models.recommend.RecommShare;
import com.dradera.ap.models.recommend.RecommStatistics;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.ImageUtils;
import com.dradera.ap.util.Logcat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class ACT_RecomMain extends YunActivity implements View.OnClickListener {
    @ViewInject(R.id.share_wechat)
    private LinearLayout mShareToWXLayout;
    @ViewInject(R.id.share_wechat_friend)
    private LinearLayout mShareToPyqLayout;
    @ViewInject(R.id.share_qq)
    private LinearLayout mShareToQQLayout;
    @ViewInject(R.id.share_add)
    private LinearLayout mShareToOtherLayout;
    @ViewInject(R.id.recomm_award_layout)
    private RelativeLayout recomm_award_layout;
    @ViewInject(R.id.recomm_success_layout)
    private RelativeLayout recomm_success_layout;
    @ViewInject(R.id.recomm_record_total)
    private TextView recomm_record_total;

    @ViewInject(R.id.recomm_success_count)
    private TextView recomm_success_count;
    @ViewInject(R.id.recomm_register_count)
    private TextView recomm_register_count;

    @ViewInject(R.id.recomm_rule_layout)
    private RelativeLayout recomm_rule_layout;

    @ViewInject(R.id.comm_record_title)
    private TextView comm_record_title;
    @ViewInject(R.id.comm_record_content)
    private LinearLayout comm_record_content;

    /**
     * WeChat API handle, registered in init; sendToWechat uses it to check that WeChat is
     * installed and sendToWX uses it to send the request.
     */
    private IWXAPI api;
    private RecommendApi mRecommendApi;

    /**
     * These four codes name the channel picked by a share tap; shareId holds one of them while a
     * share is pending.
     */
    private static final int SHARE_QQ = 1;
    private static final int SHARE_WX_PYQ = 2;
    private static final int SHARE_WX = 3;
    private static final int SHARE_MORE = 4;
    /**
     * -1 means no share is pending; shareRecomm returns early on -1 and sets it back to -1 after
     * dispatching.
     */
    private int shareId = -1;
    /**
     * Stays null until statistics load, so onClick falls back to a zero reward total and
     * updateView draws nothing.
     */
    private RecommStatistics recomm;
    /**
     * Filled only by the first successful share-message response, because getShareData ignores
     * later responses once this is non-null.
     */
    private RecommShare mRecommShare;

    private Tencent mTencent;

    /**
     * Receives QQ share results, both from shareToQQ and from onActivityResult via
     * Tencent.handleResultData; only a completed share is logged.
     */
    private final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Logcat.d("IUiListener onCancel()");
        }

        @Override
        public void onComplete(Object response) {
            Logcat.d("IUiListener onComplete()");
            StatisticsApi.getDefault().addRecommendRegisterLogInfo(1);
        }

        @Override
        public void onError(UiError e) {
            Logcat.d("IUiListener onError()");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_recomm_main;
    }

    @Override
    public void init() {
        showBackBtn(this);
        showTitleText("推荐注册");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mRecommendApi = new RecommendApi(this);
        // Formats the total label with zero so it shows an amount before the statistics request
        // returns.
        recomm_record_total.setText(getResources().getString(R.string.recomm_record_total, 0f));
        initListener();
        getStatistics();
        // Registration pairs with the unregister call in onDestroy, so the bus does not keep
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this method on the main thread because of its name; an error code of 0 is
     * WeChat's success code, so only successful WeChat shares are counted.
     */
    public void onEventMainThread(WXShareEvent event) {
        if (event.getErrCode() == 0) {
            StatisticsApi.getDefault().addRecommendRegisterLogInfo(1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initListener() {
        // The four share tiles go through mShareClickListener, and the other three tiles go
        // through this activity's onClick.
        mShareToQQLayout.setOnClickListener(mShareClickListener);
        mShareToPyqLayout.setOnClickListener(mShareClickListener);
        mShareToWXLayout.setOnClickListener(mShareClickListener);
        mShareToOtherLayout.setOnClickListener(mShareClickListener);
        recomm_award_layout.setOnClickListener(this);
        recomm_success_layout.setOnClickListener(this);
        recomm_rule_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.recomm_award_layout:
                int total = 0;
                if (recomm != null) {
                    // The int cast drops any fractional part of the reward before it is passed to
                    // the detail screen.
                    total = (int) recomm.getTotalReward();
                }
                // The award tile opens the detail screen with 0 and the reward total; the success
                // tile below passes 1 and no total.
                ACT_RecommDetail.start(this, 0, total);
                break;
            case R.id.recomm_success_layout:
                ACT_RecommDetail.start(this, 1, 0);
                break;
            case R.id.recomm_rule_layout:
                startActivity(ACT_RecommRule.class);
                break;
        }
    }

    private void getStatistics() {
        mRecommendApi.getStatistics(new NetCallBack() {
            @Override
            public void onPreExecute() {
                toShowProgressMsg(R.string.message_loading);
            }

            @Override
            public void onSuccess(BaseBean bBean) {
                // The share message is requested even when the response carries no data, so share
                // data still loads after an empty statistics reply.
                if (null != bBean) {
                    String json = bBean.getData();
                    if (json != null) {
                        recomm = GsonUtil.fromJson(json, RecommStatistics.class);
                        updateView();
                    }
                }
                getShareData();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                // Closes the progress indicator here because getShareData, whose onFinished would
                // close it, is never reached on failure.
                toCloseProgressMsg();
                showToast(bBean.getMsg());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getShareData() {
        mRecommendApi.getShareMessage(new NetCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(BaseBean bBean) {
                // Once the share message is loaded, a later request does not replace it or trigger
                // a second share.
                if (mRecommShare == null && null != bBean) {
                    String json = bBean.getData();
                    if (json != null) {
                        mRecommShare = GsonUtil.fromJson(json, RecommShare.class);
                        // shareRecomm only shares if a tap already set shareId; the automatic load
                        // after the statistics request finds -1 and does nothing.
                        shareRecomm();
                    }
                }
            }

            @Override
            public void onFailed(BaseBean bBean) {
                showToast(bBean.getMsg());
            }

            @Override
            public void onFinished() {
                // Closes the progress indicator opened by getStatistics when the share data is
                // fetched as part of loading the screen.
                toCloseProgressMsg();
            }
        });
    }

    private void updateView() {
        if (recomm != null) {
            Resources res = getResources();
            comm_record_title.setText(res.getString(R.string.recomm_extra_total_msg, recomm.getValidRecommend(), recomm.getExtraReward()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = AndroidUtils.dip2px(getApplicationContext(), 10);
            // Adds one row for each extra-reward tier to comm_record_content, each 10dp below the
            // previous one; existing rows are not removed first.
            for (RecommStatistics.ExtraRecord item : recomm.getExtraRecord()) {
                View view = getLayoutInflater().inflate(R.layout.recomm_record_item, null);

                TextView recommView = (TextView) view.findViewById(R.id.recomm);
                TextView recomm_content_had = (TextView) view.findViewById(R.id.recomm_content_had);
                TextView recomm_content = (TextView) view.findViewById(R.id.recomm_content);
                recommView.setText(getResources().getString(R.string.recomm_extra_record, item.getRequire(), item.getReward()));

                if (item.isComplete()) {
                    recomm_content_had.setVisibility(View.VISIBLE);
                    recomm_content.setVisibility(View.GONE);
                } else {
                    recomm_content_had.setVisibility(View.GONE);
                    recomm_content.setVisibility(View.VISIBLE);
                    // Shows how many more valid referrals this tier still needs, never less than
                    // zero; for example, require 10 and valid 7 give 3, while valid 12 gives 0.
                    int gap = item.getRequire() - recomm.getValidRecommend();
                    if (gap < 0) gap = 0;
                    // Level 3 tiers use the recomm_extra_gap2 wording, and all other levels use
                    // recomm_extra_gap1.
                    if (item.getLevel() == 3) {
                        recomm_content.setText(res.getString(R.string.recomm_extra_gap2, gap));
                    } else {
                        recomm_content.setText(res.getString(R.string.recomm_extra_gap1, gap));
                    }
                }
                comm_record_content.addView(view, params);
            }

            recomm_record_total.setText(res.getString(R.string.recomm_record_total, recomm.getTotalReward()));
            recomm_success_count.setText(res.getString(R.string.recomm_ren, recomm.getTotalRecommend()));
            recomm_register_count.setText(res.getString(R.string.recomm_yuan, recomm.getTotalReward()));
        }
    }

    /**
     * Records which channel was tapped, then shares at once if the message is loaded; otherwise
     * getShareData loads it and its success handler calls shareRecomm with the stored channel.
     */
    private View.OnClickListener mShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.share_qq:
                    shareId = SHARE_QQ;
                    break;
                case R.id.share_wechat:
                    shareId = SHARE_WX;
                    break;
                case R.id.share_wechat_friend:
                    shareId = SHARE_WX_PYQ;
                    break;
                case R.id.share_add:
                    shareId = SHARE_MORE;
                    break;
            }
            if (mRecommShare != null) {
                shareRecomm();
            } else {
                getShareData();
            }
        }
    };

    /**
     * Only shareRecomm calls this, after checking that mRecommShare is set, so the button handlers
     * can read the share URL directly.
     */
    private void showMoreDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_recom_share_more, null);
        final Dialog dialog = AlertUtils.showAlert(getActivity(), view);
        view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only the android.text ClipboardManager exists; newer versions use
                // the ClipData-based android.content ClipboardManager.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(mRecommShare.getUrl());
                } else {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setPrimaryClip(ClipData.newPlainText(null, mRecommShare.getUrl()));
                }
                dialog.dismiss();
                showToastShort(R.string.recomm_copy_to_clipboard);
            }
        });
        view.findViewById(android.R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACT_RecommAnonymity.class);
                dialog.dismiss();
            }
        });
        view.findViewById(android.R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the pending share to the stored channel, then clears shareId so that the same tap does
     * not share again after a later share-data load.
     */
    private void shareRecomm() {
        if (null == mRecommShare || shareId == -1) {
            return;
        }

        switch (shareId) {
            case SHARE_QQ:
                sendToQQ();
                break;
            case SHARE_WX_PYQ:
                sendToWechat(true);
                break;
            case SHARE_WX:
                sendToWechat(false);
                break;
            case SHARE_MORE:
                showMoreDialog();
                break;

        }
        shareId = -1;
    }

    private void sendToWechat(boolean isCircle) {
        // WeChat shares stop here with a toast when WeChat is not installed, before anything is
        // logged.
        if (!api.isWXAppInstalled()) {
            showToast("没有找到微信,请下载安装!");
            return;
        }

        StatisticsApi.getDefault().addRecommendRegisterLogInfo(0);
        // An empty icon, or the literal string "null" in any case, sends the WeChat message
        // without a thumbnail; otherwise the icon is downloaded first.
        if (TextUtils.isEmpty(mRecommShare.getIcon()) ||
                TextUtils.equals("NULL", mRecommShare.getIcon().toUpperCase(Locale.getDefault()))) {
            sendToWX(null, isCircle);
        } else {
            RequestManager.loadImage(mRecommShare.getIcon(), new LoadImageListener(isCircle));
        }
    }

    /**
     * Carries the Moments-or-chat choice through the asynchronous image load; isFriend true means
     * Moments.
     */
    private class LoadImageListener implements ImageLoader.ImageListener {
        private boolean isFriend = false;

        LoadImageListener(boolean toFriend) {
            isFriend = toFriend;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // If the icon fails to download, the app launcher icon is used as the thumbnail so the
            // share still goes out.
            sendToWX(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), isFriend);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley calls back immediately with a null bitmap when the image is not cached;
            // skipping that call waits for the network result, so the message is sent only once.
            if (isImmediate && response.getBitmap() == null) {
                return;
            }
            sendToWX(response.getBitmap(), isFriend);
        }
    }


    private void sendToQQ() {
        StatisticsApi.getDefault().addRecommendRegisterLogInfo(0);
        final Bundle params = new Bundle();
        String imageUrl;
        if (TextUtils.isEmpty(mRecommShare.getIcon()) ||
                TextUtils.equals("NULL", mRecommShare.getIcon().toUpperCase(Locale.getDefault()))) {
            // QQ always gets an image: when no usable icon URL exists, the path from
            // ImageUtils.getImagePath for the launcher icon is used instead.
            imageUrl = ImageUtils.getImagePath(getResources(), R.drawable.ic_launcher, this);
        } else {
            imageUrl = mRecommShare.getIcon();
        }

        params.putString("title", mRecommShare.getTitle());
        params.putString("targetUrl", mRecommShare.getUrl());
        params.putString("summary", mRecommShare.getMessage());
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getResources().getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        params.putInt("req_type", 1);
        // Results come back through qqShareListener, either directly or through onActivityResult.
        mTencent.shareToQQ(getActivity(), params, qqShareListener);
    }

    private void sendToWX(Bitmap bitmap, boolean isFriend) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mRecommShare.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mRecommShare.getTitle();
        msg.description = mRecommShare.getMessage();
        if (bitmap != null) {
            // If the thumbnail cannot be converted, the error is logged and the message is still
            // sent without thumbData.
            try {
                msg.thumbData = ImageUtils.bmpToByteArray(bitmap, true);
            } catch (Exception e) {
                Logcat.e(e.toString(), e);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ACT_Share.buildTransaction("webpage");
        req.message = msg;
        // true posts to WeChat Moments (timeline), and false sends to a single chat (session).
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.openId = "product";
        api.sendReq(req);
    }

    /**
     * Adds the current time in milliseconds to the type, for example "webpage" becomes "webpage"
     * followed by the millisecond count; a null type yields the count alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: result of a QQ share request
        if (requestCode == 10103 && resultCode == -1) {
            // resultCode -1 is Activity.RESULT_OK, so only successful returns are handed to the QQ
            // listener.
            Tencent.handleResultData(data, qqShareListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
