/*
 * Reads a list of card display entries from a Data array, mapping each element through the
 * inherited generic parse. It returns null when ErrCode is -1 or when any exception occurs.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JumiCardDisplay extends AbsCommon {
    public ArrayList<Entry> entrys;

    public static JumiCardDisplay parse(String str) {
        JumiCardDisplay result = null;
        try {
            JSONObject jobj = new JSONObject(str);
            result = new JumiCardDisplay();
            parse(result, jobj);
            // Only -1 is treated as failure here; any other code goes on to read Data as an array,
            // and a missing array throws and gives null.
            if (result.ErrCode == -1) {
                result = null;
            } else {
                JSONArray arr = jobj.getJSONArray("Data");
                result.entrys = new ArrayList<Entry>();
                for (int i = 0; i < arr.length(); ++i) {
                    Entry indent = Entry.parse(arr.getJSONObject(i).toString());
                    // Elements that parse to null are skipped.
                    if (indent != null) {
                        result.entrys.add(indent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static class Entry extends AbsBean {
        /**
         * Here InsuranceItem is an int, unlike the string field of the same name in
         * JumiCardDetail.Entry.
         */
        public int InsuranceItem;// 保险项目
        public String InsuranceValue;// 保险价值

        protected static Entry parse(String str) {
            return parse(str, Entry.class);
        }
    }

}
