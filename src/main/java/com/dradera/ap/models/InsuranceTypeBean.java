/*
 * Holds a list of InsuranceSubTypeBean that is null until setBeanList is called and is shared by
 * reference.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

public class InsuranceTypeBean {
    private ArrayList<InsuranceSubTypeBean> beanList;

    public ArrayList<InsuranceSubTypeBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(ArrayList<InsuranceSubTypeBean> beanList) {
        this.beanList = beanList;
    }

}
