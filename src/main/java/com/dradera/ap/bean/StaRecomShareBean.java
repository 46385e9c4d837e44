/*
 * Share statistics record that adds an integer type, fixed at construction and read-only, to the
 * base fields.
 */
package com.dradera.ap.bean;

public class StaRecomShareBean extends StatictivesBaseBean {
    private int type;

    public StaRecomShareBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
