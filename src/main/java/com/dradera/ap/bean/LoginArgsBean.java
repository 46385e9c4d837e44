/*
 * Login request arguments; Gson writes the fields under the keys loginName and passWord, and there
 * are no getters.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

public class LoginArgsBean {

    @SerializedName("loginName")
    private String name;
    @SerializedName("passWord")
    private String password;

    public LoginArgsBean(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
