/*
 * Registration verification arguments holding a mobile number, a yzm value and a guid, stored
 * unchanged.
 */
package com.dradera.ap.models.args;

public class VerifyRegistMobileCode {
    private String Mobile;
    private String yzm;
    private String guid;

    public VerifyRegistMobileCode(String mobile, String yzm, String guid) {
        this.Mobile = mobile;
        this.yzm = yzm;
        this.guid = guid;
    }
}
