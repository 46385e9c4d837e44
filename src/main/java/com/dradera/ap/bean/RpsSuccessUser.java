/*
 * List of recommended users, each with a name, a recommend date-time string and the isInsure flag
 * as an int.
 */
package com.dradera.ap.bean;

import java.util.List;

public class RpsSuccessUser {

    public List<SuccessUserItem> record;

    public static class SuccessUserItem {
        public String targetPartnerName;
        public String recommendDateTime;
        public int isInsure;
    }
}
