/*
 * Stand-in for the QQ open SDK's QQShare (com.tencent.connect.share.QQShare), which no registry
 * serves: no QQ app or server here; the code uses only its share-parameter keys, which are the
 * same keys ShareHelper writes as literals.
 */
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
}
