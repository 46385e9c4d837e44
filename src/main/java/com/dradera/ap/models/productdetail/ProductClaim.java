/*
 * Parses a claim-information response, filling the shared fields and, when IsError is false, the
 * text at Data.Material.Text, which is empty if Text is absent.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsCommon;

import org.json.JSONObject;

/**
 * 理赔信息
 */
public class ProductClaim extends AbsCommon {

    public String content;


    /**
     * Malformed JSON is not caught here, so callers must handle the thrown exception.
     */
    public static ProductClaim parse(String jsonStr) throws Exception{
        ProductClaim claim = new ProductClaim();
        JSONObject jsonObj = new JSONObject(jsonStr);
        parse(claim,jsonObj);
        if (!claim.IsError) {
            claim.content = jsonObj.optJSONObject("Data").optJSONObject("Material").optString("Text","");
        }
        return claim;
    }

}
