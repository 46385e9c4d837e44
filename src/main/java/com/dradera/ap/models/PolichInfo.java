/*
 * Maps the Data object straight onto these fields with Gson, which matches JSON keys to field
 * names, then fills the common base fields from the root.
 */
package com.dradera.ap.models;

import com.google.gson.Gson;

import org.json.JSONObject;

public class PolichInfo extends AbsCommon {
    public int          PolichHolderId;
    public int 			PartnerId;
    public String       UserName;
    public String       English;
    public int          CardType;
    public String       CardNumber;
    public int          Sex;
    public String       Birthday;
    public String       Phone;
    public String       MobilePhone;
    public String       Address;
    public String       Zipcode;
    public String       Email;

    public static PolichInfo parse(String json){
        try {
            JSONObject rootNode = new JSONObject(json);
            JSONObject dataNode = rootNode.getJSONObject("Data");
            Gson gson = new Gson();
            PolichInfo infoBean = gson.fromJson(dataNode.toString(), PolichInfo.class);
            // A null result from Gson is replaced by an empty instance, so the base fields can
            // still be filled and a non-null object returned.
            if (infoBean == null) {
            	infoBean = new PolichInfo();
            }
            parse(infoBean, rootNode);
            
            return infoBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
