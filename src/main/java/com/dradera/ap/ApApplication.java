/*
 * Process-wide state for the app. onCreate keeps the Application as a static Context and creates
 * the AccountConfig that stores the login. It may point ApiParams at another backend and installs
 * the global exception handler. The static account helpers read and write through that one
 * AccountConfig, and the broadcast helpers use the stored instance. The home activity is kept in a
 * static field, and the insure detail in an instance field.
 */
package com.dradera.ap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.ui.exception.GlobalException;
import com.dradera.app.DraderaApplication;
import com.dradera.request.ApiParams;

/**
 * 应用入口：账号配置、会话、本地广播
 */
public class ApApplication extends DraderaApplication {

    /**
     * System property that points the app at another backend, e.g. the local stand-in.
     */
    public static final String KEY_BASE_URL = "dradera.baseUrl";

    /**
     * These are null until onCreate runs, so the static helpers throw NullPointerException if they
     * are called before the Application is created.
     */
    private static ApApplication sInstance;
    private static AccountConfig sAccountConfig;
    private static Activity sHomeActivity;

    /**
     * The insure detail that the older insure flow (ProDetailActivity, InsureActivity and its
     * fragments) shares while it runs.
     */
    private com.dradera.ap.models.InsureDetail mInsureDetail;

    @Override
    public void onCreate() {
        sInstance = this;
        // Both statics are set before super.onCreate(), so any getter called while the base class
        // starts up already finds them.
        sAccountConfig = new AccountConfig(this);
        // The default base URL is kept unless the system property is set.
        ApiParams.baseUrl = System.getProperty(KEY_BASE_URL, ApiParams.baseUrl);
        super.onCreate();
        GlobalException.getInstance().init(this);
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * This getter and the next three all return the same AccountConfig object.
     */
    public static AccountConfig getAccountConfig() {
        return sAccountConfig;
    }

    public static AccountConfig getPreferences() {
        return sAccountConfig;
    }

    public static AccountConfig getUserInfo() {
        return sAccountConfig;
    }

    public static AccountConfig getAppInfo() {
        return sAccountConfig;
    }

    public static String getSession() {
        return sAccountConfig.getSession();
    }

    public static void setSession(String session) {
        sAccountConfig.setSession(session);
    }

    public static boolean isLoggedIn() {
        // A login needs both a non-empty session and a partner id other than DEFAULT_PARTNERID. So
        // clearPartnered alone makes isLoggedIn false, even with a session still stored.
        return !TextUtils.isEmpty(getSession()) && getPartnerId() != AccountConfig.DEFAULT_PARTNERID;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static int getPartnerId() {
        return sAccountConfig.getPartnerId();
    }

    public static void setPartnerId(int partnerId) {
        sAccountConfig.setPartnerId(partnerId);
    }

    public static int getPartneredId() {
        return getPartnerId();
    }

    public static String getPartnered() {
        // Example: partner id 42 gives "42".
        return String.valueOf(getPartnerId());
    }

    /**
     * The partner id as the older API gives it (text); ignored when it is not a number.
     */
    public static void setPartnered(String partnered) {
        try {
            // Example: " 17 " becomes 17. For "abc" or null, the caught exception leaves the
            // stored id unchanged.
            setPartnerId(Integer.parseInt(partnered.trim()));
        } catch (RuntimeException e) {
            Log.w("ApApplication", "partner id is not a number: " + partnered);
        }
    }

    public static void clearPartnered() {
        setPartnerId(AccountConfig.DEFAULT_PARTNERID);
    }

    public static String getUserName() {
        return sAccountConfig.getUserName();
    }

    public static String getPassword() {
        return sAccountConfig.getPassword();
    }

    public static void setPassword(String password) {
        sAccountConfig.setPassword(password);
    }

    public static void clearPassword() {
        // Clears the password by storing an empty string, not null.
        setPassword("");
    }

    /**
     * 保存登录账号
     */
    public static void saveAccount(String userName, String password, int partnerId, String session, String email) {
        // Writes all five account fields. setUserMeg below writes only the name, the password and
        // the partner id, and leaves the session and email as they were.
        sAccountConfig.setUserName(userName);
        sAccountConfig.setPassword(password);
        sAccountConfig.setPartnerId(partnerId);
        sAccountConfig.setSession(session);
        sAccountConfig.setEmail(email);
    }

    /**
     * Saves the account of an older-API login: the user name, the encrypted password and the
     * partner id that the login answered with.
     */
    public static void setUserMeg(String userName, String password, String partnered) {
        sAccountConfig.setUserName(userName);
        sAccountConfig.setPassword(password);
        setPartnered(partnered);
    }

    /**
     * An older-API answer said the account logged in elsewhere: the current screens show their
     * own notice, the older ones a toast, then the login screen opens.
     */
    public static void multideviceLogin(Activity activity, String message) {
        // Screens that extend BaseActivity handle the notice in onLogined and return here. Only
        // other activities get the toast and the intent.
        if (activity instanceof com.dradera.app.BaseActivity) {
            ((com.dradera.app.BaseActivity) activity).onLogined(message, null);
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        Intent intent = new Intent("com.dradera.app.ACTION_LOGINED");
        // The package restricts the action to activities of this app.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * This is an instance field, so callers must reach it through the Application object, not
     * statically.
     */
    public com.dradera.ap.models.InsureDetail getInsureDetail() {
        return mInsureDetail;
    }

    public void setInsureDetail(com.dradera.ap.models.InsureDetail insureDetail) {
        mInsureDetail = insureDetail;
    }

    public static Activity getHomeActivity() {
        return sHomeActivity;
    }

    public static void setHomeActivity(Activity activity) {
        // Keeps a strong reference until it is replaced; passing null clears it.
        sHomeActivity = activity;
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers registered here must be removed with unregisterLocalReceiver, because the
        // manager holds them.
        LocalBroadcastManager.getInstance(sInstance).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(sInstance).unregisterReceiver(receiver);
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(sInstance).sendBroadcast(intent);
    }
}
