/*
 * Parses the counts of collected and purchased products from a response, leaving both at 0 when
 * IsError is set.
 */
package com.dradera.ap.models;

import org.json.JSONObject;

/**
 * 收藏产品数量和购买产品的数量
 */
public class CollectCountAndInsureProCount extends AbsCommon {
    public int collectProCount;
    public int insureProCount;

    /**
     * Throws instead of returning null: bad JSON, or a missing Data while IsError is false,
     * reaches the caller.
     */
    public static CollectCountAndInsureProCount parse(String jsonStr) throws Exception {
        CollectCountAndInsureProCount res = new CollectCountAndInsureProCount();
        JSONObject jsonObj = new JSONObject(jsonStr);
        AbsCommon.parse(res, jsonObj);
        if (!res.IsError) {
            // Data is read as a string and then parsed again as its own JSON object.
            String dataStr = jsonObj.getString("Data");
            JSONObject jsonObjData = new JSONObject(dataStr);
            res.collectProCount = jsonObjData.optInt("CollectProCount");
            res.insureProCount = jsonObjData.optInt("InsureProCount");
        }
        return res;
    }


}
