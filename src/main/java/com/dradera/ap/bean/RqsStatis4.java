/*
 * A statistics request with no fields of its own; it sends only what RqsMobileBaseInfo gathers.
 */
package com.dradera.ap.bean;

import android.content.Context;

/**
 * @Description: 统计请求类
 */
public class RqsStatis4 extends RqsMobileBaseInfo {

    public RqsStatis4(Context context) {
        super(context);
    }
}
