/*
 * Reads a mobile number and its flag from the Data object with Gson, then fills the common base
 * fields from the root; it returns null if Data is absent or the JSON does not parse.
 */
package com.dradera.ap.models;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MobileBindStatus extends AbsCommon {
	public String 				Moblie;
	public boolean 				AuthMoblie;

	public static MobileBindStatus parse(String json){
		try {
			JSONObject rootNode = new JSONObject(json);
			JSONObject dataNode = rootNode.getJSONObject("Data");
			Gson gson = new Gson();
			MobileBindStatus mobileStatus = gson.fromJson(dataNode.toString(), MobileBindStatus.class);
			if (mobileStatus == null) {
				mobileStatus = new MobileBindStatus();
			}

			parse(mobileStatus, rootNode);

			return mobileStatus;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
