/*
 * Shared constants collected in an interface, so classes reference them by name: intent extra
 * keys, broadcast action names, stored-value keys, request and result codes, payment type codes,
 * share texts, links and third-party app ids.
 */
package com.dradera.ap.util;

/**
 * 常量
 * 
 * 
 */
public interface ConstantValue {
	String INSURE = "最近投保";
	String ALL_ORDER_LIST = "all_order_list";// 所有订单列表
	String UN_PAY_ORDER_LIST = "un_pay_order_list";// 未支付订单列表
	String COLLECT = "我的收藏";
	String REGIST_DEAL = "http://portal.example/Help/protocol.htm";
	String SHARE_URL = "http://api.example/download/ap";
	String QQ_APPKEY = "YOUR_QQ_APPKEY";
	int REGIST_COMPANY_TYPE = 1;
	int REGIST_USER_TYPE = 0;
	String FLAG = "flag";
	String TYPE = "type";
	String SHARE_TEXT = "收益高，理赔稳，成本低，投保易，让我的事业“舞台”更广阔。";
	String SHARE_TITLE = "行业保险解决方案我推荐示例平台";
	String SWAP_MODULE = "swap_module";
	String PRODUCT_MODULE = "product";
	String SHARE_APP_IMAGE_PATH = "/shareLogo.jpg";

	/****** 请求码 *******/
	int RESULTCODE_LOGIN = 1;
	/**
	 * Values in the RESULTCODE_ and RESULT_ groups repeat (both groups use 1 and 2), so a code is
	 * unique only within its own group and callers must know which group a result belongs to.
	 */
	int RESULTCODE_MYDATA = 2;
	int RESULT_HOME = 1;
	int RESULT_PRODUCT_DETAIL = 2;
	int RESULTCODE_MYDATA_BINDMOBILE = 3;// 绑定手机

	String RECEIVE_MESSAGE_READER = "message_read";

	// 投保完成之后通知刷新订单
	String RECEIVE_ORDERTAB_INFO_CHANGE = "orderTabInfoChange";
	String RECEIVE_METAB_INFO_CHANGE = "meTabInfoChange";
	String IS_APP_ACTIVITY = "is_app_activity";
	String INTENT_TITLE = "intent_title";
	String INTENT_DATA = "data";
	String INTENT_DATA2 = "data2";
	String INTENT_SOURCE = "intent_source";
	// 电话号码
	String SERVICE_MOBILE = "4000000000";

	/****** 微信Appid *******/
	String WX_APPID = "YOUR_WX_APPID";

	String PAY_TYPE = "pay_type";
	/****** 支付方式 *******/
	int ALI_PAY = 1;
	int GOLD_PAY = 19;
	int WX_PAY = 21;

	String BEGIN_DOWNLOADAPP = "begin_downloadApp";
	// apk下载成功的时刻
	String APK_DOWNSCUUESS_LASTTIME = "apk_downSuccess_lastTime";
	
	String REGIST_SUCCESS_SOURCE="regist_success";
	String FINDPWD_SUCCESS_SOURCE="find_pwd_success";


	String ORDER_SEARCH = "order_search_history";
}
