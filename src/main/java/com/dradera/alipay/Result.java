/*
 * Pulls the numeric status out of an Alipay result string and maps status codes to display text.
 * parseStatus uses getValue to find the value inside the braces after a key. getStatusText looks
 * the code up in a table filled once by the static initializer.
 */
package com.dradera.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an Alipay result string, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class Result {

    /**
     * Only the static block writes to this table, so after class loading it is only read.
     */
    private static final Map<String, String> STATUS_TEXT = new HashMap<String, String>();

    static {
        STATUS_TEXT.put("9000", "操作成功");
        STATUS_TEXT.put("8000", "正在处理中");
        STATUS_TEXT.put("4000", "支付失败");
        STATUS_TEXT.put("5000", "重复请求");
        STATUS_TEXT.put("6001", "用户中途取消");
        STATUS_TEXT.put("6002", "网络连接出错");
        STATUS_TEXT.put("6004", "支付结果未知");
    }

    private Result() {
    }

    /**
     * @return the code in resultStatus={...}, or -1 when the string holds none
     */
    public static int parseStatus(String result) {
        // Example: "resultStatus={6001};memo={}" gives "6001", which parses to 6001.
        String value = getValue(result, "resultStatus");
        if (value == null) {
            return -1;
        }
        try {
            // trim() allows spaces inside the braces. A value that is not a number also returns
            // -1, so callers cannot tell it apart from a missing key.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return the text of a status code, e.g. "6001" gives "用户中途取消"
     */
    public static String getStatusText(String status) {
        String text = STATUS_TEXT.get(status);
        // Unknown codes fall back to the 4000 text. So does null, since HashMap.get(null) returns
        // null here.
        return text != null ? text : "支付失败";
    }

    private static String getValue(String result, String key) {
        if (result == null) {
            return null;
        }
        // Only the first "key={" is used, and the value ends at the next '}', so a value that
        // holds its own '}' is cut short there.
        String prefix = key + "={";
        int start = result.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = result.indexOf('}', start);
        // A missing closing brace gives null, the same as a missing key.
        return end < 0 ? null : result.substring(start, end);
    }
}
