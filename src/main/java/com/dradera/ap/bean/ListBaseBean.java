/*
 * Generic page wrapper holding a list of T, a total count and a title.
 */
package com.dradera.ap.bean;

import java.util.List;

public class ListBaseBean<T> {
    public List<T> data;

    public int total;

    public String title;
}
