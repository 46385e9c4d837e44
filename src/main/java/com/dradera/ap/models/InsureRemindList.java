/*
 * Reads a page of renewal reminders: a total count plus the rows, each row mapped into an
 * InsureRemind through the inherited generic parse. It does not branch on IsError. Any exception,
 * such as a missing Data object or rows array or a malformed row, returns null instead of a
 * partial list.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsureRemindList extends AbsCommon {
    public int total;//总数
    public ArrayList<InsureRemind> InsureReminds;

    public static InsureRemindList parse(String str) {
        try {
            JSONObject jobj = new JSONObject(str);
            InsureRemindList insureRemindList = new InsureRemindList();
            parse(insureRemindList, jobj);
            jobj = jobj.getJSONObject("Data");
            // total defaults to 0 and can differ from InsureReminds.size(), because rows that
            // parse to null are skipped.
            insureRemindList.total = jobj.optInt("total", 0);
            JSONArray array = jobj.getJSONArray("rows");
            InsureRemind insureRemind;
            insureRemindList.InsureReminds = new ArrayList<InsureRemindList.InsureRemind>();
            for (int i = 0; i < array.length(); ++i) {
                // Each row is turned back into a string because the inherited parse takes text and
                // a class.
                insureRemind = InsureRemind.parse(array.getJSONObject(i).toString());
                if (insureRemind != null) {
                    insureRemindList.InsureReminds.add(insureRemind);
                }
            }
            return insureRemindList;
        } catch (Exception ex) {
        }

        return null;
    }

    public static class InsureRemind extends AbsBean {
        public String InsureNum;
        public String ProdName;
        public String EndDate;
        public String Applicant;
        public String ContactMob;
        public boolean IsRemind;
        public String LastEndDate;
        public int ProdId;
        public int PlanId;
        public String PlanName;
        public int CompanyId;
        public String CompanyName;

        /**
         * Delegates to the inherited parse(String, Class), which fills the fields of InsureRemind.
         */
        protected static InsureRemind parse(String str) {
            return parse(str, InsureRemind.class);
        }
    }
}
