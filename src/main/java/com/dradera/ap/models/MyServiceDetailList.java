/*
 * Parses an income summary: base fields come from the root, then three string totals and the
 * IncomDetailList array of Item/Content entries come from Data; any exception returns null.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyServiceDetailList extends AbsCommon {
	public String Settlement;
	public String HistoryIncome;
	public String CMonthServicesCost;

	public ArrayList<Entry> Entrys;

	public static MyServiceDetailList parse(final String json) {
		try {
			MyServiceDetailList info = new MyServiceDetailList();
			JSONObject rootNode = new JSONObject(json);

			parse(info, rootNode);

			// The root reference is replaced by Data here, so every read below is relative to
			// Data; a missing Data makes the next line throw and the method return null.
			rootNode = rootNode.optJSONObject("Data");
			info.Settlement = rootNode.optString("Settlement", "");
			info.HistoryIncome = rootNode.optString("HistoryIncome", "");
			info.CMonthServicesCost = rootNode.optString("CMonthServicesCost", "");

			JSONArray tArry = rootNode.optJSONArray("IncomDetailList");
			int len = tArry.length();
			info.Entrys = new ArrayList<>();
			for (int idx = 0; idx < len; idx++) {
				Entry entry = Entry.parse(tArry.getJSONObject(idx).toString());
				if (entry != null) {
					info.Entrys.add(entry);
				}
			}

			return info;
		}catch (Exception e) {
		}

		return null;
	}

	public static class Entry extends AbsBean{
		public String Item;
		public String Content;

		protected static Entry parse(final String json) {
			return AbsBean.parse(json, Entry.class);
		}
	}
}
