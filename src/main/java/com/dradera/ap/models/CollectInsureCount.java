/*
 * Parses the counts of collected and purchased products from a response's Data object.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

public class CollectInsureCount extends AbsCommon {

    public int CollectProCount;
    public int InsureProCount;

    public static CollectInsureCount parse(String jsonStr) {
        CollectInsureCount res = null;
        try {
            res = new CollectInsureCount();
            JSONObject jsonObj = new JSONObject(jsonStr);
            AbsCommon.parse(res, jsonObj);
            // A missing Data throws and makes the result null; missing counts inside Data default
            // to 0.
            JSONObject dataObj = jsonObj.optJSONObject("Data");
            res.CollectProCount = dataObj.optInt("CollectProCount");
            res.InsureProCount = dataObj.optInt("InsureProCount");

        } catch (Exception e) {
            res = null;
        }
        return res;

    }
}
