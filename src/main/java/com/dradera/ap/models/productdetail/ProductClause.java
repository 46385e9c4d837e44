/*
 * Parses a clause-list response into one list of id and title entries. After the shared fields are
 * filled, and only when IsError is false, entries from Data.MasterProvision are added first and
 * entries from Data.AdditionalProvision after them, so master clauses come before additional ones.
 * Malformed JSON or a failing shared parse yields null instead of an object.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品条款类型
 */
public class ProductClause extends AbsCommon {

    public ArrayList<Entry> clauses;

    public ProductClause() {
        clauses = new ArrayList<>();
    }

    public static ProductClause parse(String jsonStr) {
        ProductClause proClause = new ProductClause();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            parse(proClause,jsonObj);
        } catch (Exception e) {
            return null;
        }
        // An error response is still returned as an object, with an empty clause list.
        if (!proClause.IsError) {
            JSONObject obj = jsonObj.optJSONObject("Data");
            JSONArray jsonArray = obj.optJSONArray("MasterProvision");
            int len;
            if (jsonArray != null) {
                len = jsonArray.length();
                if (len > 0) {
                    Entry entry;
                    for (int i=0;i<len;i++) {
                        entry = Entry.parse(jsonArray.optJSONObject(i));
                        if (entry != null)
                            proClause.clauses.add(entry);
                    }
                }
            }
            // The same variable is reused for the second array, so additional provisions are
            // appended after the master ones, each array keeping its own order.
            jsonArray = obj.optJSONArray("AdditionalProvision");
            if (jsonArray != null) {
                len = jsonArray.length();
                if (len>0) {
                    Entry entry;
                    for (int i=0;i<len;i++) {
                        entry = Entry.parse(jsonArray.optJSONObject(i));
                        if (entry != null)
                            proClause.clauses.add(entry);
                    }
                }
            }
        }

        return proClause;
    }


    public static class Entry {

        public int id;
        public String title;

        /**
         * A missing Id gives 0 and a missing Title gives empty text.
         */
        protected static Entry parse(JSONObject jsonObj) {
            Entry entry = new Entry();
            entry.id = jsonObj.optInt("Id");
            entry.title = jsonObj.optString("Title","");
            return entry;
        }
    }
}
