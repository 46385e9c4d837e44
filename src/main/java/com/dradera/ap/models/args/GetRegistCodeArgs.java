package com.dradera.ap.models.args;

/**
 * Arguments of the registration code request: the mobile or e-mail to send it to, and the
 * password chosen.
 */
public class GetRegistCodeArgs {
    private String mobile;
    private String email;
    private String password;

    public GetRegistCodeArgs(String mobile, String email, String password) {
        this.mobile = mobile;
        this.email = email;
        this.password = password;
    }
}
