/*
 * Extracts a pay order number and a server-built payment signature from Data after filling the
 * base fields. A missing Data makes optJSONObject return null, the next read throws, and null is
 * returned.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

/**
 * @Description: 服务器端支付签名
 */
public class Sign extends AbsCommon {
	public String PayOrderNumber;
	public String Sign;

	public static Sign parse(final String json) {
		try {
			final Sign objItem = new Sign();
			final JSONObject rootNode = new JSONObject(json);
			parse(objItem, rootNode);

			JSONObject dataNode = rootNode.optJSONObject("Data");
			objItem.PayOrderNumber = dataNode.optString("PayOrderNumber");
			objItem.Sign = dataNode.optString("Sign");

			return objItem;
		} catch (final Exception e) {
		}

		return null;
	}	
	
}
