/*
 * Stores the signed-in account's phone number, password and session token in a private preferences
 * file named account_config. Writes are committed synchronously. The password passes through
 * AppUtils.encodeText on write and AppUtils.decodeText on read, so the two calls must stay paired.
 * The raw getters return an empty string for a missing key.
 */
package com.dradera.ap.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountConfig {
    private SharedPreferences mPrefrences;

    public AccountConfig(Context context) {
        mPrefrences = context.getSharedPreferences("account_config",
                Context.MODE_PRIVATE);
    }

    /**
     * Puts all three values on one editor and commits once, so they are written together; commit
     * blocks the calling thread until the write finishes.
     */
    public void setLoginMsg(String phoneNumb, String password, String session) {
        SharedPreferences.Editor editor = mPrefrences.edit();
        set(editor, KEY_NAME, phoneNumb);
        set(editor, KEY_PWD, com.dradera.ap.common.AppUtils.encodeText(password));
        set(editor, KEY_SESSION, session);
        editor.commit();
    }

    /**
     * Clears name, password and session in a single commit; any other keys in the file are kept.
     */
    public void logout() {
        mPrefrences.edit().remove(KEY_NAME).remove(KEY_PWD).remove(KEY_SESSION)
                .commit();
    }

    public void setSession(String session) {
        SharedPreferences.Editor editor = mPrefrences.edit();
        set(editor, KEY_SESSION, session);
        editor.commit();
    }

    public void removeSession() {
        remove(KEY_SESSION);
    }

    public void removePassword() {
        remove(KEY_PWD);
    }

    public void remove(String key) {
        mPrefrences.edit().remove(key).commit();
    }

    public String getName() {
        return get(KEY_NAME);
    }

    public String getPassword() {
        return com.dradera.ap.common.AppUtils.decodeText(get(KEY_PWD));
    }

    public String getSession() {
        return get(KEY_SESSION);
    }

    private String get(String key) {
        return mPrefrences.getString(key, "");
    }

    private void set(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }

    private static final String KEY_NAME = "name";
    private static final String KEY_PWD = "password";
    private static final String KEY_SESSION = "session";
}
