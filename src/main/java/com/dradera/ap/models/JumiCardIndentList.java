/*
 * Turns a JSON response string into a paged list of card orders. The base-class parse reads the
 * root first. Data then gives a total and, only when that total is non-zero, a rows array. Each
 * row becomes an Indent with its own list of Item/Content entries. Rows that fail to parse are
 * skipped, while a failure at the outer level gives null.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 拒觅救援卡订单列表
 */
public class JumiCardIndentList extends AbsCommon {
	public int total;
	public ArrayList<Indent> indentList;

	public static JumiCardIndentList parse(final String json){
		try {
			final JSONObject rootNode = new JSONObject(json);
			final JumiCardIndentList item = new JumiCardIndentList();
			parse(item, rootNode);
			// An ErrCode of -1, read from the root by the base-class parse, is treated as a failed
			// call and gives null rather than an empty list.
			if (item.ErrCode == -1) {
				return null;
			} else {
				JSONObject tempNode = rootNode.getJSONObject("Data");

				item.total = tempNode.optInt("total", 0);

				// When total is 0 the rows array is never read and indentList stays null, so
				// callers must check for null, not only for an empty list.
				if (item.total != 0) {
					final JSONArray indentArry = tempNode.getJSONArray("rows");

					item.indentList = new ArrayList<>();
					for (int idx = 0; idx < indentArry.length(); idx++) {
						tempNode = indentArry.getJSONObject(idx);
						final Indent indent = Indent.parse(tempNode.toString());
						if (indent != null) {
							item.indentList.add(indent);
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

	public static class Indent {
		public int RescueCardId;//记录标识
		public String RescueCardName;//卡片名称
		public String cardNumber;//支付单号
		public String insureNum;//保单号
		public String StateStr;//卡片状态
		public ArrayList<Entry> entrys;

		protected static Indent parse(final String json) {
			try {
				final Indent item = new Indent();

				final JSONObject rootNode = new JSONObject(json);

				item.RescueCardId = rootNode.optInt("RescueCardId");
				item.RescueCardName = rootNode.optString("RescueCardName", "");
				item.cardNumber = rootNode.optString("cardNumber", "");
				item.insureNum = rootNode.optString("insureNum", "");
				item.StateStr = rootNode.optString("StateStr", "");

				// ContentList is required: if it is absent, getJSONArray throws, the empty catch
				// swallows it, and the caller drops the whole Indent.
				final JSONArray entryArry = rootNode.getJSONArray("ContentList");
				final int len = entryArry.length();
				item.entrys = new ArrayList<>();
				for (int idx = 0; idx < len; idx++) {
					final JSONObject tempNode = entryArry.getJSONObject(idx);
					final Entry entry = Entry.parse(tempNode.toString());
					if (entry != null) {
						item.entrys.add(entry);
					}
				}

				return item;
			} catch (Exception e) {

			}
			return null;
		}

		public static class Entry extends AbsBean {
			public String Item;
			public String Content;

			protected static Entry parse(final String json) {
				return AbsBean.parse(json, Entry.class);
			}
		}
	}
}
