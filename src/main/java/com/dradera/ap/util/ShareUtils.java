/*
 * Shares a link to QQ, to a WeChat chat or to the WeChat timeline using a ShareInfoBean. For
 * WeChat it builds a webpage message and gets a thumbnail, either directly from a Bitmap or by
 * loading a String image URI asynchronously. It shrinks the thumbnail under the size cap and sends
 * the request. Every WeChat path still sends the share, without a thumbnail if the image can't be
 * used. QQ sharing passes the fields in a Bundle and forwards the SDK callbacks to the bean's
 * listener.
 */
package com.dradera.ap.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradera.ap.R;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.pop.SharePop;
import com.dradera.images2.HImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/** 分享的封装 */
public class ShareUtils {
    private Activity mContext;
    private IWXAPI wxApi;
    private ShareInfoBean bean;
    private ShareInfoBean.QQShareListener qqListener;

    private ShareUtils(Activity context) {
        this.mContext = context;
    }

    /**
     * Not a singleton: each call returns a new object bound to the given Activity.
     */
    public static ShareUtils getInstance(Activity context) {
        return new ShareUtils(context);
    }

    /**
     * A null bean, or a type other than the three handled here, does nothing. The bean and its QQ
     * listener are kept for the asynchronous steps that follow.
     */
    public void share(SharePop.ShareType type, ShareInfoBean bean) {
        if (null != bean) {
            this.bean = bean;
            qqListener = bean.qqListener;
            if (SharePop.ShareType.TENCENT_QQ == type) {
                qqShare();
            } else if (SharePop.ShareType.TENCENT_WECHAT == type) {
                wechat(false, bean.mProgress);
            } else if (SharePop.ShareType.TENCENT_WECHAT_FRIEND == type) {
                wechat(true, bean.mProgress);
            }
        }
    }

    /**
     * 微信分享
     * @param isToFriend
     * @param mProgress
     */
    private void wechat(final boolean isToFriend, final ShareInfoBean.ShareProgress mProgress) {
        if (wxApi == null) {
            // Created lazily once per instance and reused by shareWX.
            wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, R.string.unInstallWechat, Toast.LENGTH_LONG).show();
            return;
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bean.clickUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            try {
                // Cuts the description to its first 100 characters and writes that back into the
                // bean, so the caller's object is changed.
                if (!TextUtils.isEmpty(bean.content) && bean.content.length() > 100) {
                    bean.content = bean.content.substring(0, 100);
                }
                msg.title = bean.title;
                msg.description = bean.content;

                Object shareImgEny = bean.image;
                // A Bitmap is shared at once and a String is loaded as an image. A null or other
                // type falls through to the share without a thumbnail below. The returns stop that
                // fallback from sending a second request.
                if (shareImgEny != null) {
                    if (shareImgEny instanceof Bitmap) {
                        shareWX(msg, isToFriend, (Bitmap) shareImgEny);
                        return;
                    } else if (shareImgEny instanceof String) {
                        L.e("图片的路径-->" + ((String) shareImgEny));
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .considerExifParams(true).build();
                        // Loading is asynchronous. Each finishing outcome (failed, complete or
                        // cancelled) hides any progress shown and then makes exactly one shareWX
                        // call.
                        HImageLoader.getInstance().loadImage((String) shareImgEny, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                if (mProgress != null) {
                                    mProgress.onShowProgress();
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                L.e("图片获取出错-->onResponse-->" + failReason.toString());
                                if (mProgress != null) {
                                    mProgress.onHideProgress();
                                }
                                shareWX(msg, isToFriend, null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (mProgress != null) {
                                    mProgress.onHideProgress();
                                }
                                if (loadedImage != null) {
                                    shareWX(msg, isToFriend, loadedImage);
                                } else {
                                    L.e("图片获取出错-->onResponse-->");
                                    shareWX(msg, isToFriend, null);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                if (mProgress != null) {
                                    mProgress.onHideProgress();
                                }
                                shareWX(msg, isToFriend, null);
                            }
                        });
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when there is no usable image, or when an exception was thrown while
            // preparing the message.
            shareWX(msg, isToFriend, null);
        }
    }

    /**
     * 微信分享
     * @param msg
     * @param isToFriend
     * @param bitmap
     */
    protected void shareWX(WXMediaMessage msg, boolean isToFriend, Bitmap bitmap) {
        if (bitmap != null) {
            // Scales to a w by w square, not keeping the aspect ratio, and lowers w by 20 until
            // the thumbnail bytes are under 30000. For example it tries 150, then 130, then 110 if
            // the first two are too big.
            int w = 150;
            // 缩略图需小于 30000 字节，逐步缩小尺寸
            while (true) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, w, w, true);
                msg.thumbData = BT.bmpToByteArray(thumbBmp, true);
                L.e("bitmap size =" + msg.thumbData.length);
                if (msg.thumbData.length < 30000) {
                    break;
                } else {
                    w -= 20;
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (bean.openID != null) {
            // The openID value, when present, becomes the request's transaction tag.
            req.transaction = bean.openID.getValue();
        }
        req.message = msg;
        // isToFriend true sends to the timeline scene; false sends to a single chat session.
        req.scene = isToFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * QQ分享
     */
    private void qqShare() {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        final Bundle params = new Bundle();
        params.putString("title", bean.title);
        params.putString("targetUrl", bean.clickUrl);
        params.putString("summary", bean.content);
        // Only a String image can be passed to QQ; a Bitmap image leaves the image keys null.
        String imgEntity = bean.image instanceof String ? (String) bean.image : null;
        // For a local image, both imageLocalUrl and imageUrl get the same value, because imageUrl
        // is set again on the next line. Otherwise only imageUrl is set.
        String typeKey = bean.isReadeLocalImage ? "imageLocalUrl" : "imageUrl";
        params.putString(typeKey, imgEntity);
        params.putString("imageUrl", imgEntity);
        if (tencent != null) {
            // Each SDK callback goes to the listener captured in share, if one was given.
            tencent.shareToQQ(mContext, params, new IUiListener() {
                @Override
                public void onError(UiError error) {
                    if (null != qqListener) {
                        qqListener.onError(error);
                    }
                }

                @Override
                public void onComplete(Object response) {
                    if (null != qqListener) {
                        qqListener.onComplete(response);
                    }
                }

                @Override
                public void onCancel() {
                    if (null != qqListener) {
                        qqListener.onCancel();
                    }
                }
            });
        }
    }
}
