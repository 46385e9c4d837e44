/*
 * Validates registration input, checking mobile number, email and password in that order. It
 * returns the first error message, or null when all checks pass. The format rules for phone, email
 * and password come from ValidationUtils. The password must also be at least 6 characters long.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;

import java.io.Serializable;

public class RqsRegist extends RqsBase implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mobileNumber;
    public String email;
    public String pwd;
    public String guid;


    @Override
    public String check(Context context) {

        if (TextUtils.isEmpty(mobileNumber)) {
            return getString(context, R.string.error_mobileNumber);
        }

        if (!ValidationUtils.isMobile(mobileNumber)) {
            return getString(context, R.string.mobile_error);
        }

        if (!ValidationUtils.isEmail(email)) {
            return getString(context, R.string.email_error);
        }

        if (TextUtils.isEmpty(pwd)) {
            return getString(context, R.string.error_passWordIsNotNull);
        }

        // A short password and one rejected by ValidationUtils both return the same password_error
        // message.
        if (pwd.length() < 6) {
            return getString(context, R.string.password_error);
        }

        if (!ValidationUtils.isValidPassword(pwd)) {
            return getString(context, R.string.password_error);
        }

        return null;
    }

}
