/*
 * Request arguments carrying only a user name, set through the constructor.
 */
package com.dradera.ap.models.args;

public class SendEmailOrGetMobileCodeBean {
    private String UserName;

    public SendEmailOrGetMobileCodeBean(String UserName) {
        this.UserName = UserName;
    }
}
