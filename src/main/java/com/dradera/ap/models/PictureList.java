/*
 * Parses a picture list whose Data is a bare array, not an object with total and rows, mapping
 * each element to a Picture through AbsBean.parse and skipping null results.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureList  extends AbsCommon {
	public ArrayList<Picture> PicList;

	public static PictureList parse(final String json){
		try {
			JSONObject rootNode = new JSONObject(json);
			final PictureList pictureList = new PictureList();
			parse(pictureList, rootNode);

			// A missing or non-array Data throws here, and the silent catch below returns null.
			JSONArray tArry = rootNode.getJSONArray("Data");
			int len = tArry.length();
			pictureList.PicList = new ArrayList<>();
			for (int idx = 0; idx < len; idx++) {
				Picture picture = Picture.parse(tArry.getJSONObject(idx).toString());
				if (picture != null) {
					pictureList.PicList.add(picture);
				}
			}

			return pictureList;
		} catch (Exception e) {
		}

		return null;
	}

	public static class Picture extends AbsBean {
		public String PicUrl;
		public String UpdateTime;

		protected static Picture parse(final String json) {
			return AbsBean.parse(json, Picture.class);
		}
	}
}
