/*
 * Mutable carrier of a tip text, a control name, an encoded id string and an IsCommit flag; the
 * capitalized field names are kept as they stand.
 */
package com.dradera.ap.bean;

public class JsPrePayInfo {

    private String Tip;
    private String ControlName;
    private String EncodeId;
    /**
     * Primitive boolean, so it reads false unless set; isIsCommit returns it.
     */
    private boolean IsCommit;

    public String getControlName() {
        return ControlName;
    }

    public void setControlName(String controlName) {
        ControlName = controlName;
    }

    public String getEncodeId() {
        return EncodeId;
    }

    public void setEncodeId(String encodeId) {
        EncodeId = encodeId;
    }

    public boolean isIsCommit() {
        return IsCommit;
    }

    public void setIsCommit(boolean isCommit) {
        IsCommit = isCommit;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }
}
