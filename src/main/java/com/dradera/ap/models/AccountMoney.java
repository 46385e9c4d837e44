/*
 * Reads the error envelope and the money value from the Data object of a balance response.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

public class AccountMoney extends AbsCommon {

    public double money;


    public static AccountMoney parse(String jsonStr) {
        AccountMoney res = null;
        try {
            res = new AccountMoney();
            JSONObject jsonObj = new JSONObject(jsonStr);
            AbsCommon.parse(res, jsonObj);
            JSONObject dataObj = jsonObj.optJSONObject("Data");
            // With no Data object this throws, and the method returns null; a Data object without
            // money gives NaN.
            res.money = dataObj.optDouble("money");

        } catch (Exception e) {
            res = null;
        }
        return res;

    }



}
