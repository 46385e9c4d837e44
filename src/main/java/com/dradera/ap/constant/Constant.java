/*
 * Central holder of app-wide values: a user-agreement link, text and key strings, a service phone
 * number, paging and download settings for the older API, a label-to-colour table for order
 * states, and the server method names that API calls. Nothing here is instantiated; all members
 * are static, and the static block fills ORDERSTATE once, at class initialisation.
 */
package com.dradera.ap.constant;

public class Constant {

    //用户协议
    public static final String AGREEMENT_URL = "http://app.example/Help/protocol.htm";


    /*********** Text DE&EN ***********/
    public static String TEXT_DECODE = "DECODE";

    public static String UNKEY = "YOUR_UNKEY_16CHR";

    public static String PHONE_COMPANY = "4000-000-000";

    /*********** Older API (ap.api.*Api): page size, download folder, order-state colours and method names ***********/
    public static final int EACH_COUNT = 10;

    /**
     * Built from the external storage root when the class is initialised, so it stays fixed for
     * the process; touching any non-constant static here, such as this one or ORDERSTATE, triggers
     * that initialisation.
     */
    public static final String DOWNLOADPATH = android.os.Environment.getExternalStorageDirectory().getPath() + "/dradera/dradera_ap.apk";

    /**
     * Text colour (ARGB) of each order state.
     */
    public static final java.util.Map<String, Integer> ORDERSTATE = new java.util.HashMap<String, Integer>();

    static {
        // Labels that share a colour share the same int: the first and fourth use one colour, the
        // third and fifth another, and the second its own.
        ORDERSTATE.put("待出单", 0xFFFF8800);
        ORDERSTATE.put("已出单", 0xFF2BA245);
        ORDERSTATE.put("已过期", 0xFF999999);
        ORDERSTATE.put("退保中", 0xFFFF8800);
        ORDERSTATE.put("已退保", 0xFF999999);
    }

    /**
     * Every name here carries the ap. prefix; as compile-time constant Strings they are inlined at
     * use sites, so reading them never runs the static block above.
     */
    public static final String METHOD_GET_INSURANCE_LIST = "ap.GetInsuranceList";
    public static final String METHOD_GET_INSURANCE_SUB_TYPE = "ap.GetInsuranceSubType";
    public static final String METHOD_GETSEARCHPRODUCTLIST = "ap.GetSearchProductList";
    public static final String METHOD_COLLECT = "ap.GetMyCollect";
    public static final String METHOD_GETCOLLECTCOUNTANDINSUREPROCOUNT = "ap.GetCollectCountAndInsureProCount";
    public static final String METHOD_GET_ALL_ORDER = "ap.GetAllOrder";
    public static final String METHOD_GET_NO_PAY_ORDER = "ap.GetNoPayOrder";
    public static final String METHOD_GET_PAY_ORDER = "ap.GetPayOrder";
    public static final String METHOD_GET_ORDER_DETAILS = "ap.GetOrderDetails";
    public static final String METHOD_SEARCH_POLICY = "ap.SearchPolicy";
    public static final String METHOD_COMMIT_INSURE = "ap.CommitInsure";
    public static final String METHOD_GETPRODUCTMOREINFO = "ap.GetProductMoreInfo";
    public static final String METHOD_GETPRODUCTCLAUSE = "ap.GetProductClause";
    public static final String METHOD_GETPRODUCTCLAUSESHOWBYID = "ap.GetProductClauseShowById";
    public static final String METHOD_GETPRODUCTCLAIM = "ap.GetProductClaim";
    public static final String METHOD_GETPRODUCTJOB = "ap.GetProductJob";
    public static final String METHOD_GET_REGIST_MOBILECODE = "ap.RegisteredVerificationSendMobile";
    public static final String METHOD_VERIFY_REGIST_MOBILECODE = "ap.RegisteredVerificationMobileCode";
    public static final String METHOD_GET_FINDPASSWORD_MOBILECODE = "ap.RetrievePwdSendMobile";
    public static final String METHOD_RESETPASWORD = "ap.ResetPassword";
    public static final String GETSIGN = "ap.GetSign";
    public static final String CHECKUPDATE = "ap.CheckUpdate";
    public static final String GETACCOUNTMONEY = "ap.GetAccountMoney";
    public static final String GETACCOUNTDETAIL = "ap.GetAccountDetail";
    public static final String GETACCOUNTDETAILINOROUT = "ap.GetAccountDetailInOrOut";
    public static final String GETMYSERVICEDETAIL = "ap.GetMyServiceDetail";
    public static final String GETALLSERVICECOSTDETAIL = "ap.GetAllServiceCostDetail";
    public static final String GETMYMESSAGELIST = "ap.GetMyMessageList";
    public static final String GETPERSONALBASICINFO = "ap.GetPersonalBasicInfo";
    public static final String GETPARTNERFINANCIALINFO = "ap.GetPartnerFinancialInfo";
    public static final String APPLYCASHINFO = "ap.ApplyCashInfo";
    public static final String SUBMITAPPLYCASH = "ap.SubmitApplyCash";
    public static final String APPLYRECORDLIST = "ap.ApplyRecordList";
    public static final String SUBMITFEEDBACK = "ap.SubmitFeedback";


    /**
     * 禁止构造函数
     */
    private Constant() {
    }

    /**
     * Intent Action
     */
    public interface IntentAction {
        //退出去投保
        String ACTION_EXIT_INSURE = "com.dradera.ap.action.EXIT_INSURE";
    }


}
