/*
 * Base for parsed server responses that carry the common error envelope of IsError, ErrCode and
 * ErrMsg.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

public abstract class AbsCommon {

    /**
     * 是否有错误
     */
    public boolean IsError;
    /**
     * 错误码(可用于跳转)
     */
    public int ErrCode;
    /**
     * 错误消息
     */
    public String ErrMsg;

    /**
     * A missing ErrCode becomes -1, a missing ErrMsg becomes an empty string, and a missing
     * IsError becomes false.
     */
    protected static void parse(AbsCommon common, JSONObject json) throws Exception {
        common.ErrCode = json.optInt("ErrCode", -1);
        common.ErrMsg = json.optString("ErrMsg", "");
        common.IsError = json.optBoolean("IsError");
    }
}
