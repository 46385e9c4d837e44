/*
 * Login request arguments; the constructor's userName value is stored as loginName.
 */
package com.dradera.ap.models.args;

public class LoginArgsBean {
    private String loginName;
    private String passWord;

    public LoginArgsBean(String userName, String passWord) {
        this.loginName = userName;
        this.passWord = passWord;
    }
}
