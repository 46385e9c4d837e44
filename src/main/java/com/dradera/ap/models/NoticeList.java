/*
 * Parses a paged notice list. After the base fields, Data supplies total and, only when total is
 * non-zero, a rows array whose objects AbsBean.parse maps into Notice items, skipping null
 * results.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 通知公告
 */
public class NoticeList extends AbsCommon {
	public int total;
	public ArrayList<Notice> Notlist;

	public static NoticeList parse(final String json) {
		try {
			final JSONObject rootNode = new JSONObject(json);
			final NoticeList item = new NoticeList();
			parse(item, rootNode);
			// ErrCode -1 means failure and gives null; with total 0, Notlist is left null rather
			// than empty.
			if (item.ErrCode == -1) {
				return null;
			} else {
				JSONObject tempNode = rootNode.getJSONObject("Data");

				item.total = tempNode.optInt("total", 0);

				if (item.total != 0) {
					final JSONArray commentArry = tempNode.getJSONArray("rows");

					item.Notlist = new ArrayList<>();
					for (int idx = 0; idx < commentArry.length(); idx++) {
						tempNode = commentArry.getJSONObject(idx);
						final Notice comment = Notice.parse(tempNode.toString());
						if (comment != null) {
							item.Notlist.add(comment);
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

	public static class Notice extends AbsBean {
		public int 		Id;
		public String 	Title;
		public String	NotifyContent;
		public String	UpdateTime;

		protected static Notice parse(final String json) {
			return AbsBean.parse(json, Notice.class);
		}
	}
}
