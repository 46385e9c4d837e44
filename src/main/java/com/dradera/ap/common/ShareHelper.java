/*
 * Shares a link described by a ShareInfoBean to QQ, to a WeChat chat, or to the WeChat timeline.
 * share() stores the bean and its QQ listener in fields and then dispatches on the target. The
 * WeChat path builds a webpage message and picks a thumbnail: a Bitmap is used at once, while a
 * String is loaded asynchronously through the image loader with the bean's progress callbacks.
 * Every WeChat outcome ends in sendWxMessage, which shrinks the thumbnail and sends the request.
 * The QQ path passes title, link, summary and image to the QQ SDK and relays its callbacks to the
 * bean's listener.
 */
package com.dradera.ap.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradera.ap.R;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.pop.SharePopupWindow.ShareTarget;
import com.dradera.image.ImageLoaderSingleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareHelper {
    private Activity activity;
    private IWXAPI wxApi;
    private ShareInfoBean shareInfo;
    private ShareInfoBean.QQShareListener qqListener;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 对外提供实例
     */
    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    /**
     * 分享消息
     *
     * @param target    分享目标
     * @param shareInfo 所有分享消息 包括微信 qq
     */
    public void share(ShareTarget target, ShareInfoBean shareInfo) {
        // A null bean or a target outside the three listed does nothing.
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            qqListener = shareInfo.qqListener;

            if (ShareTarget.TENCENT_QQ == target) {
                shareToQq();
            } else if (ShareTarget.TENCENT_WECHAT == target) {
                shareToWechat(false, shareInfo.mProgress);
            } else if (ShareTarget.TENCENT_WECHAT_FRIEND == target) {
                shareToWechat(true, shareInfo.mProgress);
            }
        }
    }

    private void shareToWechat(boolean isFriend, ShareInfoBean.ShareProgress mProgress) {
        // The WeChat API object is created on first use and reused by later shares from this
        // helper.
        if(wxApi==null) wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.unInstallWechat, Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.clickUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);

        try {
            // Descriptions longer than 100 characters are cut to their first 100, and the cut is
            // written back into the bean itself.
            if (!TextUtils.isEmpty(shareInfo.content) && shareInfo.content.length() > 100) {
                shareInfo.content = shareInfo.content.substring(0, 100);
            }

            msg.title = shareInfo.title;
            msg.description = shareInfo.content;

            // image may be a Bitmap or a String path; null or any other type falls through to a
            // send without a thumbnail.
            Object thumb = shareInfo.image;
            if (thumb != null) {
                if (thumb instanceof Bitmap) {
                    sendWxMessage(msg, isFriend, (Bitmap) thumb);
                    return;
                } else if (thumb instanceof String) {
                    Logger.log("图片的路径-->" + (String) thumb);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)    // 设置图片的解码类型
                            .considerExifParams(true)
                            .build();

                    // The start callback shows progress, and every other callback hides it and
                    // still sends the message. The thumbnail is attached only when a bitmap was
                    // loaded, so a failed or cancelled load still results in a share.
                    ImageLoaderSingleton.getInstance().loadImage((String) thumb, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (mProgress != null) mProgress.onShowProgress();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Logger.log("图片获取出错-->onResponse-->" + failReason.toString());
                            if (mProgress != null) mProgress.onHideProgress();
                            sendWxMessage(msg, isFriend, null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (mProgress != null) mProgress.onHideProgress();

                            if (loadedImage != null) {
                                sendWxMessage(msg, isFriend, loadedImage);
                            } else {
                                Logger.log("图片获取出错-->onResponse-->");
                                sendWxMessage(msg, isFriend, null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (mProgress != null) mProgress.onHideProgress();
                            sendWxMessage(msg, isFriend, null);
                        }

                    });
                    // Returns here because the send happens later in a loader callback; falling
                    // through would send a second message without a thumbnail.
                    return;
                }
            }
        } catch (Exception e) {
            // An exception while building the message is printed, and the message is still sent
            // without a thumbnail.
            e.printStackTrace();
        }

        sendWxMessage(msg, isFriend, null);
    }

    /**
     * 发送微信消息
     *
     * @param msg      消息
     * @param isFriend true：分享到朋友圈， false：分享给好友
     * @param bitmap   缩略图，没有则传null
     */
    protected void sendWxMessage(WXMediaMessage msg, boolean isFriend, Bitmap bitmap) {
        // Scales the thumbnail to a square that starts at 150 px and shrinks by 20 px until the
        // encoded bytes are under 30000, for example 150, then 130, then 110. The aspect ratio is
        // not kept.
        if (bitmap != null) {
            int quality = 150;
            // 逐步缩小缩略图，直到数据小于30000字节
            while (true) {
                Bitmap result = Bitmap.createScaledBitmap(bitmap, quality, quality, true);
                byte[] thumdata = AppUtils.bitmapToPngBytes(result, true);
                msg.thumbData = thumdata;
                Logger.log("bitmap size =" + msg.thumbData.length);
                if (msg.thumbData.length < 30000) break;
                quality -= 20;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // When the bean carries an openID, its value becomes the request's transaction, which the
        // WeChat SDK echoes back in its response.
        if (shareInfo.openID != null) {
            req.transaction = shareInfo.openID.getValue();
        }
        req.message = msg;
        // true selects the timeline scene and false a one-to-one chat session.
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享到QQ
     */
    private void shareToQq() {
        // A new QQ SDK instance is created for each share; if it is null, nothing is shared and no
        // listener is called.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

        Bundle params = new Bundle();
        params.putString("title", shareInfo.title);
        params.putString("targetUrl", shareInfo.clickUrl);
        params.putString("summary", shareInfo.content);
        String imageUrl = shareInfo.image instanceof String ? (String) shareInfo.image : null;
        // With isReadeLocalImage set, the image string goes under imageLocalUrl, but the next line
        // also sets imageUrl in every case. A non-String image leaves both values null.
        params.putString(shareInfo.isReadeLocalImage ? "imageLocalUrl" : "imageUrl", imageUrl);
        params.putString("imageUrl", imageUrl);
        if (mTencent != null) {
            mTencent.shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    if (qqListener != null) qqListener.onError(uiError);
                }

                @Override
                public void onComplete(Object response) {
                    if (qqListener != null) qqListener.onComplete(response);
                }

                @Override
                public void onCancel() {
                    if (qqListener != null) qqListener.onCancel();
                }
            });
        }
    }
}
