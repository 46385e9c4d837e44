/*
 * App-wide settings held as public static non-final fields, so any code can reassign them at
 * runtime.
 */
package com.dradera.ap.config;

/**
 * 服务于APP的配置信息
 */
public class AppConfig {

    public static String decodeMode = "DECODE";

    /**
     * 客服电话
     */
    public static String servicePhone ="4000-000-000";

    public static String iv = "0102030405060708";
}
