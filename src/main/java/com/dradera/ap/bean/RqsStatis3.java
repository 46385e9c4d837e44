/*
 * A statistics request that sends the base device data plus an isOpenApp flag.
 */
package com.dradera.ap.bean;

import android.content.Context;

/**
 * @Description: 统计请求类
 */
public class RqsStatis3 extends RqsMobileBaseInfo {

    public RqsStatis3(Context context) {
        super(context);
    }

    public boolean isOpenApp;
}
