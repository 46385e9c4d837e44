/*
 * Process-wide holder of the Settings preferences file, exposing one integer key, pay_way, plus
 * the raw SharedPreferences.
 */
package com.dradera.ap.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingConfig {

    SharedPreferences mSharedPre;
    private static SettingConfig mInstance;

    private SettingConfig(Context context) {
        mSharedPre = context.getSharedPreferences("Settings",
                Context.MODE_PRIVATE);
    }

    /**
     * Lazy creation is synchronized, so only one instance is built; only the Context from the
     * first call is used, and later contexts are ignored.
     */
    public static synchronized SettingConfig getDefault(Context context) {
        if (mInstance == null) {
            mInstance = new SettingConfig(context);
        }
        return mInstance;
    }

    public void setPayWay(int defVal) {
        mSharedPre.edit().putInt("pay_way", defVal).commit();
    }

    /**
     * defVal is returned when pay_way has never been stored.
     */
    public int getPayWay(int defVal) {
        return mSharedPre.getInt("pay_way", defVal);
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPre;
    }
}
