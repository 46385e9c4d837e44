/*
 * Reads a logo URL, a name and an area from Data after the base fields, returning null if Data is
 * missing.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

/**
 * @Description: 机构信息
 */
public class UserLogo extends AbsCommon {
	public String SiteLogoUrl;
	public String Name;
	public String Area;

	public static UserLogo parse(final String json) {
		try {
			UserLogo logo = new UserLogo();
			JSONObject rootNode = new JSONObject(json);
			parse(logo, rootNode);

			JSONObject dataNode = rootNode.getJSONObject("Data");
			// The null default keeps an absent key as null rather than an empty string.
			logo.SiteLogoUrl = dataNode.optString("SiteLogoUrl", null);
			logo.Name = dataNode.optString("Name", null);
			logo.Area = dataNode.optString("Area", null);

			return logo;
		} catch (Exception e) {
		}

		return null;
	}
}
