/*
 * Stand-in for the Alipay payment SDK wrapper's result parser (com.alipay.android.bay.Result),
 * which no registry serves: reads the status code out of an Alipay result string and gives the
 * text of each status code. The stand-in PayByAliPay only ever answers STATUS_FAILED.
 */
package com.alipay.android.bay;

import java.util.HashMap;
import java.util.Map;

public class Result {

    static final String STATUS_FAILED = "4000";

    private static final Map<String, String> STATUS_TEXT = new HashMap<String, String>();

    static {
        STATUS_TEXT.put("9000", "订单支付成功");
        STATUS_TEXT.put("8000", "正在处理中");
        STATUS_TEXT.put("4000", "订单支付失败");
        STATUS_TEXT.put("5000", "重复请求");
        STATUS_TEXT.put("6001", "用户中途取消");
        STATUS_TEXT.put("6002", "网络连接出错");
        STATUS_TEXT.put("6004", "支付结果未知");
    }

    private Result() {
    }

    /**
     * @param result an Alipay result string, e.g. "resultStatus={6001};memo={...};result={}"
     * @return the status code, or -1 if the string holds none
     */
    public static int getResultCode(String result) {
        if (result == null) {
            return -1;
        }
        String key = "resultStatus={";
        int start = result.indexOf(key);
        if (start < 0) {
            return -1;
        }
        start += key.length();
        int end = result.indexOf('}', start);
        if (end < 0) {
            return -1;
        }
        try {
            return Integer.parseInt(result.substring(start, end).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return the text of a status code, or "支付失败" for an unknown code
     */
    public static String getResult(String code) {
        String text = STATUS_TEXT.get(code);
        return text != null ? text : "支付失败";
    }
}
