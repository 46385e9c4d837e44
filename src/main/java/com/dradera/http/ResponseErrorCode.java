package com.dradera.http;

/**
 * 服务器返回码
 */
public final class ResponseErrorCode {

	/** 其它地方登录 */
	public static final int ERR_CODE_OTHER_LOGIN = 1006;


	/** 网络错误 */
	public static final int ERR_CODE_NET = 205;

	/** 解析错误 */
	public static final int ERR_CODE_PARSE = 4132;

	/** MD5找不到 */
	public static final int ERR_CODE_MD5_NOT_FIND = 4133;

	/** MD5编码错误 */
	public static final int ERR_CODE_MD5_ENCODE = 4133;

	/** 数据丢失错误 */
	public static final int ERR_CODE_DATA_LOSS = 4134;

	/** JSON格式错误 */
	public static final int ERR_CODE_JSON_FORMAT = 4135;
	
	/** 用户取消 */
	public static final int ERR_CODE_USE_CANCEL = 4136;

	/** 未知错误 */
	public static final int ERR_CODE_UNKNOWN = 4136;
}
