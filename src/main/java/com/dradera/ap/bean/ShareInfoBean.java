/*
 * Carries the content and callbacks for a share action: title, text, link URL, an image of any
 * type, an optional progress callback, a WeChat share-kind tag and a QQ result listener. Callers
 * fill the public fields, and the nested interfaces define the callbacks that sharing code
 * invokes.
 */
package com.dradera.ap.bean;

import com.tencent.tauth.UiError;

/**
 * @Descrip: 分享信息bean
 */


public class ShareInfoBean {
    public static enum WXOpenID{
        //1.appShare,2:productShare,3:recommend;
        APPSHARE("appShare"),PRODUCTSHARE("productShare"),RECOMMEND("recommend");

        /**
         * The constructor always replaces this initial value, so getValue returns each constant's
         * given name; RECOMMEND, for example, returns "recommend".
         */
        private String value = "12345";
        WXOpenID(String name){
            this.value = name;
        }
        public String getValue(){
            return this.value;
        }
    }

    public String title;
    public String content;
    public String clickUrl;
    /**
     * Declared as Object, so nothing here limits what form of image is stored.
     */
    public Object image;
    //进度条监控
    public ShareProgress mProgress;
    /**
     * 微信专属字段
     * appShare:app分享; productShare:产品分享 ；recommend:推荐页面；
     * */
    public WXOpenID openID;

    /**
     *  是否读取具体图片
     * */
    public boolean isReadeLocalImage = false;

    public QQShareListener qqListener;

    public interface ShareProgress{
        public abstract void onShowProgress();
        public abstract void onHideProgress();
    }

    /**
     * Takes the Tencent SDK's UiError on failure and the raw response on completion.
     */
    public interface QQShareListener{
         void onError(UiError e);
         void onCancel();
         void onComplete(Object response);
    }

}
