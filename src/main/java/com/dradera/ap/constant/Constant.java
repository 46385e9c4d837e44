package com.dradera.ap.constant;

/**
 * Application-wide constants; the private constructor below keeps this class from being
 * instantiated.
 */
public class Constant {

    //用户协议
    public static final String AGREEMENT_URL = "http://app.example/Help/protocol.htm";


    /*********** Text DE&EN ***********/
    public static String TEXT_DECODE = "DECODE";

    /**
     * Not final, unlike the constants above, so any code can reassign this value at runtime.
     */
    public static String UNKEY = "YOUR_UNKEY_16CHR";

    public static String PHONE_COMPANY = "4000-000-000";


    /**
     * 禁止构造函数
     */
    private Constant() {
    }

    /**
     * Intent Action
     */
    public interface IntentAction {
        //退出去投保
        String ACTION_EXIT_INSURE = "com.dradera.ap.action.EXIT_INSURE";
    }


}
