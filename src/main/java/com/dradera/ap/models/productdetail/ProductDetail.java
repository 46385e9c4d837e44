/*
 * Turns a product-detail response string into a ProductDetail. parse reads the status fields from
 * the top-level object. _parse builds the detail from the "Data" object and hands its nested
 * calculation and protection-plan objects to ProductCalculateInfo and ProtectPlanDetail. parse
 * then copies the status fields onto that detail. A top-level string that is not valid JSON yields
 * null, and a response without a "Data" object yields an object that carries only the status
 * fields.
 */
package com.dradera.ap.models.productdetail;

import android.util.Log;

import com.dradera.ap.models.AbsCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail extends AbsCommon {

	public boolean IsCollect;// 是否收藏
	public boolean IsBuy;// 是否购买
	public double DiscountRate;// 产品折扣率
	public String ShareUrl;// 分享链接
	public String CompanyShareUrl;// 公司分享链接
	public String ProductBasicInfo;// 保险数据

	/** 保险计算信息 */
	public ProductCalculateInfo calInfo;
	/** 保险计划详细信息 */
	public ProtectPlanDetail protectDetail;

	/**
	 * 解析产品详情
	 */
	public static ProductDetail parse(String jsonStr) {
		ProductDetail origin = new ProductDetail();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			origin.ErrCode = jsonObj.optInt("ErrCode", -1);
			origin.ErrMsg = jsonObj.optString("ErrMsg", "");
			// An absent IsError counts as an error, so a response has to state success explicitly.
			origin.IsError = jsonObj.optBoolean("IsError", true);
			JSONObject Data = jsonObj.optJSONObject("Data");
			if (null != Data) {
				// _parse creates a separate object, so the status values read above must be copied
				// onto it before it is returned.
				ProductDetail detail = _parse(Data);
				if (null != detail) {
					detail.ErrCode = origin.ErrCode;
					detail.ErrMsg = origin.ErrMsg;
					detail.IsError = origin.IsError;
					return detail;
				}
			}
		} catch (JSONException e) {
			Log.e("ProductDetail", e.toString(), e);
			return null;
		}
		return origin;
	}

	/**
	 * 解析返回的产品详情
	 */
	private static ProductDetail _parse(JSONObject jsonObj) {
		ProductDetail originalDetail = new ProductDetail();

		originalDetail.IsCollect = jsonObj.optBoolean("IsCollect");
		originalDetail.ShareUrl = jsonObj.optString("ShareUrl", "");
		originalDetail.ProductBasicInfo = jsonObj.optString("ProductBasicInfo",
				"");
		originalDetail.IsBuy = jsonObj.optBoolean("IsBuy");
		// optDouble yields NaN, not zero, when DiscountRate is absent or not numeric.
		originalDetail.DiscountRate = jsonObj.optDouble("DiscountRate");
		originalDetail.CompanyShareUrl = jsonObj
				.optString("CompanyShareUrl", "");
		JSONObject CalculateInfo = null;
		try {
			// CalculateInfo is read as text and parsed again. When the key is absent, optString
			// gives "", the constructor throws, the exception is caught below, and calInfo stays
			// null.
			CalculateInfo = new JSONObject(jsonObj.optString("CalculateInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject ProductProtectPlanDetail = jsonObj
				.optJSONObject("ProductProtectPlanDetail");
		if (null != CalculateInfo) {
			originalDetail.calInfo = ProductCalculateInfo.parse(CalculateInfo);
		}
		if (null != ProductProtectPlanDetail) {
			originalDetail.protectDetail = ProtectPlanDetail
					.parse(ProductProtectPlanDetail);
		}
		return originalDetail;
	}
}
