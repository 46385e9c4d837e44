/*
 * Login request whose check returns the first problem found: an empty user name, then an empty
 * password, then a password shorter than 6 characters.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.R;

public class RqsLogin extends RqsBase {
    public String userName;
    public String passWord;

    @Override
    public String check(Context context) {
        // The order matters: passWord's length is read only after the empty check, so a null
        // password never reaches length(). For example, "12345" gives the length error.
        if (TextUtils.isEmpty(userName)) {
            return getString(context, R.string.error_userNameIsNotNull);
        } else if (TextUtils.isEmpty(passWord)) {
            return getString(context, R.string.error_passWordIsNotNull);
        } else if (passWord.length() < 6) {
            return getString(context, R.string.error_passWordLengthNotEnough);
        }
        return null;
    }
}
