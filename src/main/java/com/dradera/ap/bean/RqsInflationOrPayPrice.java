/*
 * Top-up or payment request that fills partnerId and appId when created and validates the price
 * string in check.
 */
package com.dradera.ap.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.ap.ApApplication;

public class RqsInflationOrPayPrice extends RqsBase {
	public String password;
	public int partnerId;
	public String price;// 申请金额，精确到分
	public int appId;
	public String ip;
	public String orderNum;
	public String golden;
	public int payGatewayId;// 支付接口

	public RqsInflationOrPayPrice() {
		this.partnerId = ApApplication.getPartnerId();
		this.appId = Integer.parseInt("3");
	}

	@Override
	public String check(Context context) {
		// Starts with the generic error, so a parse failure caught below returns it; for example,
		// price "abc" gives this message.
		String errorStr = "充值金额错误！";

		try {
			// Checks run in order: empty, outside (0, 99999], then more than two decimals. For
			// example, "12.345" fails only the last check and "0.01" passes.
			if (TextUtils.isEmpty(price)) {
				errorStr = "充值金额不能为空!";
			} else if (Double.parseDouble(price) > 99999
					|| Double.parseDouble(price) <= 0) {
				errorStr = "充值金额范围在0.01-99999！";
			} else if (price.contains(".")
					&& price.substring(price.indexOf(".") + 1, price.length())
							.length() > 2) {
				errorStr = "充值金额，只精确到小数点后两位！";
			} else {
				errorStr = null;
			}
		} catch (Exception e) {
		}
		return errorStr;
	}
}
