/*
 * Request body for binding a mobile number, built on StatictivesBaseBean. Phone is serialized
 * under the Phone key. The device id is kept in a local ime field that overrides the base getIme
 * and setIme.
 */
package com.dradera.ap.bean;

import com.google.gson.annotations.SerializedName;
import com.dradera.ap.ApApplication;
import com.dradera.common.utils.AndroidUtils;

/**
 * Keeps its own ime for getIme and setIme; only the base class's IDCode is serialized.
 */
public class StaBindMoblieBean extends StatictivesBaseBean {

    @SerializedName("Phone")
    private String phone;

    /**
     * transient makes Gson skip this field, so its SerializedName has no effect on output.
     */
    @SerializedName("IDCode")
    private transient String ime;

    @Override
    public String getIme() {
        return ime;
    }

    @Override
    public void setIme(String ime) {
        this.ime = ime;
    }

    /**
     * Forwards market, version and platform to the base class and leaves phone and ime null.
     */
    public StaBindMoblieBean(String appMarket, String versionMsg, String platform) {
        super(appMarket, versionMsg, platform);
    }

    /**
     * Runs the base no-argument constructor, then reads the device id from the application context
     * and stores the given mobile as phone.
     */
    public StaBindMoblieBean(String mobile) {
        this.ime = AndroidUtils.getDeviceId(ApApplication.getContext());
        this.phone = mobile;
    }
}
