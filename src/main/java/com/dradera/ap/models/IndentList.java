/*
 * Parses a paged order-list response into a total and a list of Indent records. The envelope is
 * read first. An ErrCode of -1, which AbsCommon.parse also assigns when ErrCode is absent, makes
 * the result null. Otherwise Data supplies total and, when total is non-zero, a rows array mapped
 * element by element through Gson.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndentList extends AbsCommon {

    public int total;

    public ArrayList<Indent> indents;


    public static IndentList parse(String jsonStr) {
        IndentList res = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            res = new IndentList();
            parse(res, jsonObj);
            if (res.ErrCode == -1) {
                res = null;
            } else {
                JSONObject dataObj = jsonObj.getJSONObject("Data");
                res.total = dataObj.optInt("total", 0);
                // When total is 0 the rows array is not read, and indents stays null rather than
                // becoming an empty list.
                if (res.total != 0) {
                    JSONArray listniongObj = dataObj.getJSONArray("rows");
                    res.indents = new ArrayList<>();
                    // total is never compared with rows, so a total of 5 with two parseable rows
                    // gives 2 entries.
                    for (int i = 0; i < listniongObj.length(); i++) {
                        Indent indentTemp = Indent.parse(listniongObj.getJSONObject(i).toString());
                        if (indentTemp != null) {
                            res.indents.add(indentTemp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing Data, or missing rows when total is non-zero, ends here with null.
            e.printStackTrace();
            return null;
        }
        return res;

    }


    /**
     * One order row; Gson fills its fields by matching JSON names exactly.
     */
    public static class Indent extends AbsBean {
        /**
         * 投保订单
         */
        public String Insurenum;

        /**
         * 状态
         */
        public int State;

        /**
         * 是否展示产品
         */
        public boolean IsShowProd;

        /**
         * 订单金额
         */
        public double Price;

        /**
         * 产品名称
         */
        public String ProductName;

        /**
         * 计划任务ID
         */
        public int PlanId;

        /**
         * 投保时间
         */
        public String InsureTime;

        /**
         * 投保人
         */
        public String Applicant;

        /**
         * 被保险人
         */
        public String Insurant;

        /**
         * 份数
         */
        public int TotalNum;

        /**
         * 保司ID
         */
        public int CompanyId;

        /**
         * 投保人当前状态
         */
        public String StateDescription;
        public boolean IsAp;
        public boolean IsPay;
        public String PlanName;

        protected static Indent parse(String jsonStr) {
            return AbsBean.parse(jsonStr, Indent.class);
        }
    }
}
