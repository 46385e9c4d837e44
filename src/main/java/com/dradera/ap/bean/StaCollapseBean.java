/*
 * Crash-report statistics record. On top of the base fields it adds a device description under the
 * JSON key "MobileInfo" and error text under "BugMessage", both mapped by Gson through
 * SerializedName.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;
import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;

public class StaCollapseBean extends StatictivesBaseBean {
    @SerializedName("MobileInfo")
    private String mobileInfo;

    @SerializedName("BugMessage")
    private String errMsg;

    public StaCollapseBean() {
        super();
        mobileInfo = AndroidUtils.getMobileInfo(ApApplication.getContext());
    }

    /**
     * Skips the device lookup, so mobileInfo stays null here until setMobileInfo is called.
     */
    public StaCollapseBean(String appMarket,String versionMsg,String platform){
        super(appMarket,versionMsg,platform);
    }

    public String getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(String mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
