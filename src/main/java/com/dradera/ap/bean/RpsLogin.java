/*
 * Login reply: partner holds the account profile, including the review state and the settlement
 * cycle codes, and session holds the session guid string returned with it.
 */
package com.dradera.ap.bean;

public class RpsLogin {
    public Partner partner;
    public String session;//保险渠道会话guid

    /**
     * A static nested class, so a parser can build it without an outer RpsLogin. Time fields such
     * as loginTime and the settle dates stay raw strings and are not parsed here.
     */
    public static class Partner {
        public int partnerId;
        public int partnerTypeId;
        public int parentId;
        public String partnerName;
        public String moblie;
        public int agentUserId;
        public int agentId;
        public String loginTime;
        public String lastLoginTime;
        public boolean authMoblie;
        public String email;
        public int expandEmployeeId;
        public String expandEmployeeName;
        //0为待审核 1为正常 2为冻结
        public int state;
        public int refereeId;
        public String registerDaetTime;
        public int registerSource;
        public int registerChannel;
        public int registerType;

        public String settleStartDate;
        public String settleEndDate;
        public int settleType;//0年结算；1季度结算；2月结算

        public boolean deleted;
        public int source;
        public boolean isSurrenderApp;
    }
}
