/*
 * Password reset request arguments pairing a mobile number with a password.
 */
package com.dradera.ap.models.args;

public class ResetPasswordArgsBean {
    private String Mobile;
    private String Password;

    public ResetPasswordArgsBean(String mobile, String password) {
        Mobile = mobile;
        Password = password;
    }
}
