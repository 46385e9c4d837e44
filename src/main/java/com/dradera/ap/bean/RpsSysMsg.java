/*
 * System message with id, type, title, content, update time and read flag.
 */
package com.dradera.ap.bean;

import com.dradera.ap.common.AppUtils;

import java.io.Serializable;

public class RpsSysMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;

    public int type;

    public String title;

    public String content;

    public long updatetime;

    public boolean isread;

    public String swapTime() {
        // Formats updatetime as a yyyy-MM-dd date string, with no time part.
        return AppUtils.getDateFormat("yyyy-MM-dd").format(updatetime);
    }
}
