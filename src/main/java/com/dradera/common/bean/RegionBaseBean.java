package com.dradera.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A region of an area tree (province, city, district), as the server sends it.
 */
public class RegionBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String text;
    public String code;
    public List<RegionBaseBean> children;

    /**
     * A region picked in a form: id and code hold the ids and codes of the picked path joined with
     * "-" (e.g. "11-1101"), text the whole path as shown.
     */
    public static class CommitRegionBaseBean extends RegionBaseBean {

        private static final long serialVersionUID = 1L;

        public String id;
    }
}
