/*
 * Lets the user share a web page link through WeChat (chat or timeline) or QQ. init creates the
 * WeChat and Tencent clients, wires the three buttons to onClick and registers with EventBus;
 * onDestroy unregisters. A successful share is logged through StatisticsApi on two paths. WeChat
 * results arrive as a WXShareEvent with errCode 0. QQ results reach qqShareListener, either
 * directly or through onActivityResult.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.event.WXShareEvent;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.ImageUtils;
import com.dradera.ap.util.Logcat;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

public class ACT_Share extends YunActivity implements View.OnClickListener {
    @ViewInject(R.id.share_wechat)
    private ImageButton mShareWeChat;
    @ViewInject(R.id.share_wechat_friend)
    private ImageButton mShareWeChatFriend;
    @ViewInject(R.id.share_qq)
    private ImageButton mShareQQ;
    /**
     * Created and registered in init; every WeChat check and send goes through it.
     */
    private IWXAPI api;
    @Deprecated
    private QQAuth mQQAuth;// QQ授权信息
    @Deprecated
    private QQShare mQQShare;// 分享操作分装类
    private Tencent mTencent;



    @Override
    protected int getLayoutId() {
        return R.layout.act_share;
    }

    @Override
    public void init() {
        showBackBtn(this);
        showTitleText("分享我们给好友");
        // The client is created and then registered with the same id; both steps must happen
        // before sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mShareWeChat.setOnClickListener(this);
        mShareWeChatFriend.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        // Needed for onEventMainThread to receive WXShareEvent; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /****
     * 微信消息回调
     */
    public void onEventMainThread(WXShareEvent event) {
        int errCode = event.getErrCode();
        if(errCode == 0) {
            StatisticsApi.getDefault().addShareAPPLogInfo();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any id other than share_qq takes the WeChat path; share_wechat_friend sets isFriend.
        int id = v.getId();
        if(id == R.id.share_qq) {
            sendToQQ();
        } else {
            if(api.isWXAppInstalled()) {// 判断用户是否安装了微信
                sendToWechat((id == R.id.share_wechat_friend));
            }else {
                showToast("没有找到微信,请下载安装!");
            }
        }
    }

    /**
     * 生成ID
     */
    public static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendToWechat(boolean isFriend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://api.example/download/ap";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getResources().getString(R.string.share_app_title);
        msg.description = getResources().getString(R.string.share_app_msg);
        // The launcher icon serves as the link thumbnail, converted to bytes for thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // isFriend true posts to the timeline scene; false sends to a chat session.
        req.scene = (isFriend) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void sendToQQ() {
        Bundle params = new Bundle();
        // The launcher icon is resolved to a local file path, which QQ takes as the share image.
        String imgPath = com.dradera.ap.util.ImageUtils.getImagePath(getResources(), R.drawable.ic_launcher, this);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, getResources().getString(R.string.share_app_title));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://api.example/download/ap");
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, getResources().getString(R.string.share_app_msg));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 6);
        // The outcome is reported to qqShareListener.
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * onComplete is the only callback that records the share; cancel and error are only logged.
     */
    private final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Logcat.d("IUiListener onCancel()");
        }

        @Override
        public void onComplete(Object response) {
            Logcat.d("IUiListener onComplete()");
            StatisticsApi.getDefault().addShareAPPLogInfo();
        }

        @Override
        public void onError(UiError e) {
            Logcat.d("IUiListener onError()");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK passes data to Tencent.handleResultData, which
        // then calls qqShareListener; every result still reaches super.
        if (requestCode == 10103) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
