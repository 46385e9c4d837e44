/*
 * A statistics request that adds a free-text message and the device's mobile info. The constructor
 * fills the mobile info from AndroidUtils after the base constructor has run.
 */
package com.dradera.ap.bean;

import android.content.Context;

import com.dradera.common.utils.AndroidUtils;

/**
 * @package com.dradera.ap.bean
 * @Description: 统计请求类
 */
public class RqsStatis2 extends RqsMobileBaseInfo {
    public String message;
    public String mobile;

    public RqsStatis2(Context context) {
        super(context);
        this.mobile = AndroidUtils.getMobileInfo(context);
    }
}
