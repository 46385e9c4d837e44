/*
 * Declares a list entry whose clickability can be read and changed.
 */
package com.dradera.ap.widget.model;

public interface IListItem {
    boolean isClickable();
    void setClickable(boolean clickable);
}
