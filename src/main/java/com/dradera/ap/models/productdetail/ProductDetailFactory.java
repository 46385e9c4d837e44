/*
 * Holds a product-detail JSON string and takes the "CalculateInfo" member of a given object (null
 * when that member is not an object) into ProductCalculateInfo.parse.
 */
package com.dradera.ap.models.productdetail;

import org.json.JSONObject;

public class ProductDetailFactory {

	private String mProDetailJsonStr; // 产品详情

	public ProductDetailFactory(String proDetailJsonStr) {
		this.mProDetailJsonStr = proDetailJsonStr;
	}

	public ProductCalculateInfo getCalculateInfo(JSONObject jsonObj) {

		JSONObject jo = jsonObj.optJSONObject("CalculateInfo");

		return ProductCalculateInfo.parse(jo);
	}

}
