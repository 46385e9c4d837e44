/*
 * Reads a personal profile from a JSON response with org.json, field by field from Data, after the
 * base-class parse has filled the common fields from the root.
 */
package com.dradera.ap.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取个人基本信息
 */
public class PersonalBasicInfo extends AbsCommon {
    public String userName, email, contactName, cardNumber, telephone;
    public String companyTypeName, companyName, province, city, agentCertificate, contactOnline, address;
    public int companyTypeId, companyId;
    public String contactPhone;
    public boolean authMoblie;

    /**
     * Unlike most parsers here it never returns null: on an exception the partly filled object is
     * still returned, so an object holding only default fields can mean a parse failure.
     */
    public static PersonalBasicInfo parse(String json) {
        PersonalBasicInfo infoBean = new PersonalBasicInfo();
        try {
            JSONObject object = new JSONObject(json);
            parse(infoBean, object);
            // Data is read only when the base fields report no error; otherwise every profile
            // field keeps its Java default of null, 0 or false.
            if (!infoBean.IsError) {
                JSONObject dataObj = object.getJSONObject("Data");
                // optString without a default gives an empty string for a missing key, and optInt
                // and optBoolean give 0 and false.
                infoBean.userName = dataObj.optString("UserName");
                infoBean.email = dataObj.optString("Email");
                infoBean.contactName = dataObj.optString("ContactName");
                infoBean.cardNumber = dataObj.optString("CardNumber");
                infoBean.telephone = dataObj.optString("Telephone");

                infoBean.companyTypeName = dataObj.optString("CompanyTypeName");
                infoBean.companyName = dataObj.optString("CompanyName");
                infoBean.province = dataObj.optString("Province");
                infoBean.city = dataObj.optString("City");
                infoBean.agentCertificate = dataObj.optString("AgentCertificate");
                infoBean.contactOnline = dataObj.optString("ContactOnline");
                infoBean.address = dataObj.optString("Address");

                infoBean.companyTypeId = dataObj.optInt("CompanyTypeId");
                infoBean.companyId = dataObj.optInt("CompanyId");
                infoBean.contactPhone = dataObj.optString("ContactPhone");
                infoBean.authMoblie = dataObj.optBoolean("AuthMoblie");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoBean;
    }

}
