/*
 * Parses a paged product list. Base fields come from the root, and Data gives total and, when
 * total is non-zero, a rows array whose objects become Product items. Each Product reads scalar
 * fields with fallback values, then reads the ProductProperty and InsuranceContents arrays into
 * lists of item/value entries through AbsBean.parse. Top-level failures and ErrCode -1 give null,
 * whereas a failure inside one Product gives a partly filled Product.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductList extends AbsCommon {
	public int total;
	public ArrayList<Product> ProList;

	public static ProductList parse(final String json){
		try {
			final JSONObject rootNode = new JSONObject(json);
			final ProductList item = new ProductList();
			parse(item, rootNode);
			if (item.ErrCode == -1) {
				return null;
			} else {
				JSONObject tempNode = rootNode.getJSONObject("Data");

				item.total = tempNode.optInt("total", 0);

				// With total 0, ProList is left null, not empty.
				if (item.total != 0) {
					final JSONArray commentArry = tempNode.getJSONArray("rows");

					item.ProList = new ArrayList<>();
					for (int idx = 0; idx < commentArry.length(); idx++) {
						tempNode = commentArry.getJSONObject(idx);
						final Product product = Product.parse(tempNode);
						if (product != null) {
							item.ProList.add(product);
						}
					}
				}

				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static class Product {
		public int 									PlanId;
		public int 									ProductId;
		public String 								ProductName;
		public String 								PlanName;
		public ArrayList<Entry> 					PropertyList;
		public ArrayList<Entry> 					InsuranceContentList;
		public int 									CompanyId;
		public long 								SellCount;
		public double 								DefaultPrice;

		/**
		 * Wraps the string in a JSONObject and delegates; only malformed JSON text makes it return
		 * null, after printing the stack trace.
		 */
		protected static Product parse(final String json){
			try {
				return parse(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected static Product parse(final JSONObject node){
			if (node == null) {
				return null;
			}

			// Fields read before a failure are kept
			Product item = new Product();
			try {
				// Missing ids default to -1 so they differ from a real 0; by org.json's defaults,
				// a missing SellCount becomes 0 and a missing DefaultPrice becomes NaN.
				item.PlanId = node.optInt("PlanId", -1);
				item.ProductId = node.optInt("ProductId", -1);
				item.ProductName = node.optString("ProductName", "");
				item.PlanName = node.optString("PlanName", "");
				item.CompanyId = node.optInt("CompanyId", -1);
				item.SellCount = node.optLong("SellCount");
				item.DefaultPrice = node.optDouble("DefaultPrice");

				// If ProductProperty is absent this throws, leaving both lists null; if only
				// InsuranceContents is absent, PropertyList is kept and InsuranceContentList stays
				// null.
				JSONArray tArry = node.getJSONArray("ProductProperty");
				item.PropertyList = new ArrayList<>();
				for (int idx = 0; idx < tArry.length(); idx ++) {
					JSONObject itemNode = tArry.getJSONObject(idx);

					Entry entry = Entry.parse(itemNode.toString());
					if (entry != null) {
						item.PropertyList.add(entry);
					}
				}

				tArry = node.getJSONArray("InsuranceContents");
				item.InsuranceContentList = new ArrayList<>();
				for (int idx = 0; idx < tArry.length(); idx ++) {
					JSONObject itemNode = tArry.getJSONObject(idx);

					Entry entry = Entry.parse(itemNode.toString());
					if (entry != null) {
						item.InsuranceContentList.add(entry);
					}
				}
			} catch (Exception e) {
			}

			return item;
		}

		public static class Entry extends AbsBean {
			public String 	item;
			public String 	value;

			protected static Entry parse(final String json) {
				return AbsBean.parse(json, Entry.class);
			}
		}
	}
}
