/*
 * Password change request that Gson writes as pwd and oldPwd. Both values are set once in the
 * constructor.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;

public class ModifyPasswordBean {
    @SerializedName("pwd")
    private String password;
    @SerializedName("oldPwd")
    private String oldPassword;

    /**
     * Argument order is old then new, the reverse of the field order. Swapping them would send
     * each password under the other key.
     */
    public ModifyPasswordBean(String oldPassword, String newPassword) {
        this.password = newPassword;
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
