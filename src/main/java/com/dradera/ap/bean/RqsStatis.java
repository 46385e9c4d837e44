/*
 * A statistics request that adds a share-type code and a remark to the device data gathered by
 * RqsMobileBaseInfo from the context.
 */
package com.dradera.ap.bean;

import android.content.Context;

/**
 * @package com.dradera.ap.bean
 * @Description: 统计请求类
 */
public class RqsStatis extends RqsMobileBaseInfo {

    public RqsStatis(Context context) {
        super(context);
    }

    /**
     * Numbered event kinds from 1 to 7, each exposing its number through the public type field.
     */
    public static enum STATIS_TYPE {
        APP_SHARE(1),                 //APP分享
        PRODECT_SHARE(2),             //产品分享
        UPGRADE(3),                   //升级提示点击
        RECOMMEND_SHARE_SUCCESS(4),   //推荐分享点击
        RECOMMEND_CLICK(5),           //推荐邀约被点击
        GROUP_SUCCES(6),              //拼团成功回调
        GROUP_FAIL(7);                //拼团失败回调

        public int type;

        STATIS_TYPE(int type) {
            this.type = type;
        }
    }

    public int statisticsShareInfoType; //统计分享信息类型
    public String remark;                     // 备注

}
