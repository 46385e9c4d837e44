/*
 * Parses a clause-text response: malformed JSON or a failing shared parse gives null, and
 * otherwise content comes from Data.Material.Text.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsCommon;

import org.json.JSONObject;

/**
 * 条款信息
 */
public class ProductClauseInfo extends AbsCommon{

    public String content;



    public static ProductClauseInfo parse (String jsonStr) {
        ProductClauseInfo info = new ProductClauseInfo();
        JSONObject obj;
        try {
            obj = new JSONObject(jsonStr);
            parse(info,obj);
            // An error response is returned at once, with content left null.
            if (info.IsError) return info;
            obj = obj.optJSONObject("Data");
        } catch (Exception e) {
            return null;
        }
        info.content = obj.optJSONObject("Material").optString("Text");
        return info;
    }
}
