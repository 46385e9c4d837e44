/*
 * Fills a user profile by letting Gson map the Data object onto same-named fields, then fills the
 * common base fields from the root. Any exception, including a missing Data, gives null with
 * nothing printed.
 */
package com.dradera.ap.models;

import com.google.gson.Gson;

import org.json.JSONObject;

public class UserInfo extends AbsCommon {
	public String 	UserName;
	public String 	Email;
	public String 	ContactName;
	public String 	CardNumber;
	public String 	Telephone;
	public String 	CompanyTypeName;
	public String 	CompanyName;
	public String	Province;
	public String	City;
	public String 	AgentCertificate;
	public String 	ContactOnline;
	public String 	Address;
	public int 	    CompanyTypeId;
	public int 	    CompanyId;
	public String 	ContactPhone;
	public boolean 	AuthMobliel;

	public static UserInfo parse(String json){
		try {
			JSONObject rootNode = new JSONObject(json);
			JSONObject dataNode = rootNode.getJSONObject("Data");
			Gson gson = new Gson();
			UserInfo infoBean = gson.fromJson(dataNode.toString(), UserInfo.class);
			// An empty instance stands in for a null Gson result so that a non-null object is
			// still returned.
			if (infoBean == null) {
				infoBean = new UserInfo();
			}
			
			parse(infoBean, rootNode);
			
			return infoBean;
		} catch (Exception e) {
		}
		return null;
	}
}
