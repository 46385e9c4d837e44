/*
 * Parses an area response into a root area and its child areas, using the envelope parser and then
 * Gson for each area.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaList extends AbsCommon {

    /**
     * 父亲Area
     */
    public Area RootArea;
    /**
     * Area集合
     */
    public ArrayList<Area> ChildArea;

    public static AreaList parse(String jsonStr) {
        AreaList res = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            res = new AreaList();
            AbsCommon.parse(res, jsonObj);
            // Data, its Model object and its AreaList array are all required; if any of them is
            // missing, the whole parse returns null.
            JSONObject dataObj = jsonObj.getJSONObject("Data");
            // RootArea can still be null when Gson rejects the Model object.
            res.RootArea = Area.parse(dataObj.getJSONObject("Model").toString());
            res.ChildArea = new ArrayList<>();
            JSONArray areaListniongObj = dataObj.getJSONArray("AreaList");
            final int len = areaListniongObj.length();
            for (int i = 0; i < len; i++) {
                Area areaTemp = Area.parse(areaListniongObj.getJSONObject(i).toString());
                // Child areas that Gson cannot map are dropped, so the list can be shorter than
                // AreaList.
                if (areaTemp != null) {
                    res.ChildArea.add(areaTemp);
                }
            }
        } catch (Exception e) {
            res = null;
        }

        return res;

    }


    public static class Area extends AbsBean {
        /**
         * 地区名
         */
        public String AreaName;
        /**
         * 地区号码
         */
        public String AreaNum;

        protected static Area parse(String jsonStr) {
            return AbsBean.parse(jsonStr, Area.class);
        }
    }
}
