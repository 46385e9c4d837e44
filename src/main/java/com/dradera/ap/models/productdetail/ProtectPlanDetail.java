/*
 * Assembles a plan's full detail from an object with Plan, Product, Company and InsureSet members.
 * Each member goes to its own parser only when it is present as a JSON object, so a missing member
 * leaves its field null. Company is passed on as JSON text, the others as objects.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtectPlanDetail extends AbsBean {

	public ArrayList<ProtectCategory> protectCategory = new ArrayList<ProtectCategory>();
	public ProtectPlan plan;
	public ProtectProduct product;
	public ProtectCompany company;
	public ProtectInsureSet insureSet;

	public static class ProtectCategory {
		/**
		 * -1 marks a category that has not yet taken its id from an item.
		 */
		public int id = -1;
		public String name;
		public int Queue;
		public ArrayList<ProtectItem> items = new ArrayList<ProtectItem>();
	}

	public static ProtectPlanDetail parse(JSONObject jsonObj) {
		ProtectPlanDetail detail = new ProtectPlanDetail();
		JSONObject Plan = jsonObj.optJSONObject("Plan");
		if (null != Plan) {
			detail.plan = ProtectPlan.parse(Plan);
		}
		JSONObject Product = jsonObj.optJSONObject("Product");
		if (null != Product) {
			detail.product = ProtectProduct.parse(Product);
		}
		JSONObject Company = jsonObj.optJSONObject("Company");
		if (null != Company) {
			detail.company = ProtectCompany.parse(Company.toString());
		}
		JSONObject InsureSet = jsonObj.optJSONObject("InsureSet");
		if (null != InsureSet) {
			detail.insureSet = ProtectInsureSet.parse(InsureSet);
		}
		JSONArray ProtectItemList = null;

		if (null != ProtectItemList) {
			int len = ProtectItemList.length();
			ProtectItem pi = null;
			ProtectCategory pc = new ProtectCategory();
			for (int i = 0; i < len; i++) {
				String protectItem = ProtectItemList.optString(i);
				pi = ProtectItem.parse(protectItem);
				if (pi != null) {
					// Consecutive items sharing an Id form one category: an item with a different
					// Id closes the current category into protectCategory and opens a new one
					// named and queued after that item. For example, Ids 1, 1, 2 give a category 1
					// with two items, closed when the item with Id 2 arrives.
					if (pc.id != -1 && pc.id != pi.Id) {
						detail.protectCategory.add(pc);
						pc = new ProtectCategory();
						pc.id = pi.Id;
						pc.Queue = pi.Queue;
						pc.name = pi.Name;
					} else if (pc.id == -1) {
						pc.id = pi.Id;
						pc.Queue = pi.Queue;
						pc.name = pi.Name;
					}
					pc.items.add(pi);
				}
			}
			if (!pc.items.isEmpty()) {
				Collections.sort(pc.items, new Comparator<ProtectItem>() {

					@Override
					public int compare(ProtectItem arg0, ProtectItem arg1) {
						// Ascending by Price; Double.compareTo orders NaN after every number.
						return Double.valueOf(arg0.Price).compareTo(
								arg1.Price);
					}
				});
			}
			if (!detail.protectCategory.isEmpty()) {
				Collections.sort(detail.protectCategory,
						new Comparator<ProtectCategory>() {

							@Override
							public int compare(ProtectCategory arg0,
									ProtectCategory arg1) {
								// Categories are ordered by ascending Queue.
								return Integer.valueOf(arg0.Queue).compareTo(
										arg1.Queue);
							}
						});
			}
		}
		return detail;
	}
}
