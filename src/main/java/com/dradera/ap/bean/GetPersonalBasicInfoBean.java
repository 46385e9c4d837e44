/*
 * Extends BaseBean with one slot for a PersonalBasicInfoBean, which is set and read through plain
 * accessors.
 */
package com.dradera.ap.bean;

public class GetPersonalBasicInfoBean extends BaseBean {
    private PersonalBasicInfoBean infoBean;

    public PersonalBasicInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(PersonalBasicInfoBean infoBean) {
        this.infoBean = infoBean;
    }

}
