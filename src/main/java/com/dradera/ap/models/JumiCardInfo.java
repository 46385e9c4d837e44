/*
 * Builds a card detail object from a JSON string. Common fields come from the base-class parse and
 * card fields from the root itself. QueryProtectionContent becomes a list of ProtectionContent,
 * each holding a heading pair and a ContentDetail list of Item/Content entries. Any exception at
 * the top level returns null.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 拒觅救援卡详情
 */
public class JumiCardInfo extends AbsCommon {
	public String CardName;//"救援卡片名称",
	public boolean IsFamilyCard;//"是否是家庭卡片",
	public String StateStr;//"状态",
	public String FaceValueStr;//"面值",
	public ArrayList<ProtectionContent> Contents;

	public static JumiCardInfo parse(String json){
		try {
			JumiCardInfo info = new JumiCardInfo();
			JSONObject rootNode = new JSONObject(json);
			parse(info, rootNode);

			info.CardName = rootNode.optString("CardName", "");
			info.IsFamilyCard = rootNode.optBoolean("IsFamilyCard");
			info.StateStr = rootNode.optString("StateStr", "");
			info.FaceValueStr = rootNode.optString("FaceValueStr", "");

			// optJSONArray gives null when the key is missing; the next line then throws, and the
			// catch below turns that into a null result for the whole card.
			JSONArray contentArry = rootNode.optJSONArray("QueryProtectionContent");
			int len = contentArry.length();
			info.Contents = new ArrayList<>();
			for (int idx = 0; idx < len; idx++) {
				ProtectionContent content = ProtectionContent.parse(contentArry.getJSONObject(idx));
				if (content != null) {
					info.Contents.add(content);
				}
			}

			return info;
		} catch (Exception e) {
		}

		return null;
	}

	public static class ProtectionContent {
		public String MainHeading;// "保障内容主标题",
		public String Subheading;// "保障内容副标题",
		public ArrayList<Entry> details;

		protected static ProtectionContent parse(JSONObject rootNode){
			try {
				ProtectionContent content = new ProtectionContent();
				content.MainHeading = rootNode.optString("MainHeading");
				content.Subheading = rootNode.optString("Subheading");
				JSONArray details = rootNode.optJSONArray("ContentDetail");
				int len = details.length();
				content.details = new ArrayList<>();
				for (int idx = 0 ; idx < len; idx++) {
					// optJSONObject yields null for a non-object element, which makes toString
					// throw; the outer catch then drops this ProtectionContent entirely.
					Entry entry = Entry.parse(details.optJSONObject(idx).toString());
					if (entry != null) {
						content.details.add(entry);
					}
				}

				return content;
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
