/*
 * Parses a service-cost history whose Data is a bare array of monthly records. Each record is
 * mapped by AbsBean.parse into a ServiceCostDetail holding string amounts and a payment state.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 查看服务费历史
 */
public class ServiceCostDetailList extends AbsCommon {
	public int total;
	public ArrayList<ServiceCostDetail> SerCostDetailList;

	public static ServiceCostDetailList parse(final String json){
		try {
			ServiceCostDetailList detailList = new ServiceCostDetailList();
			JSONObject rootNode = new JSONObject(json);
			// Unlike the paged parsers here, ErrCode is not checked before Data is read.
			parse(detailList, rootNode);

			// A missing or non-array Data makes optJSONArray return null; the list is then empty.
			JSONArray tArry = rootNode.optJSONArray("Data");
			int len = tArry == null ? 0 : tArry.length();
			detailList.SerCostDetailList = new ArrayList<>();
			for (int idx = 0; idx < len; idx++) {
				// getJSONObject throws on a non-object element, and the silent catch then returns
				// null for the whole list rather than skipping that element.
				ServiceCostDetail bean = ServiceCostDetail.parse(tArry.getJSONObject(idx).toString());
				if (bean != null) {
					detailList.SerCostDetailList.add(bean);
				}
			}

			return detailList;
		}catch (Exception e) {
		}

		return null;
	}

	public static class ServiceCostDetail extends AbsBean{
		public String YearAndMonth;//"查询月份",
		public String TotalIncome;//"总收入",
		public String IncomeCost;//"收入项",
		public String InsureCost;//"保费",
		public String AwardCost;//"奖励",
		public String StateStr;//"付款状态"

		protected static ServiceCostDetail parse(final String json) {
			return AbsBean.parse(json, ServiceCostDetail.class);
		}
	}
}
