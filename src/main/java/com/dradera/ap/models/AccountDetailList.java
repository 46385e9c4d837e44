/*
 * Parses a response whose Data array holds account transactions into a list of AccountDetail. The
 * error envelope is read through AbsCommon first, and each element is then mapped through Gson.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailList extends AbsCommon {
    public ArrayList<AccountDetail> accountDetails;

    public static AccountDetailList parse(String jsonStr) {
        AccountDetailList res = null;
        try {
            res = new AccountDetailList();
            JSONObject jsonObj = new JSONObject(jsonStr);
            AbsCommon.parse(res, jsonObj);
            JSONArray dataObj = jsonObj.optJSONArray("Data");
            // A missing or non-array Data gives an empty list, not null.
            final int len = dataObj == null ? 0 : dataObj.length();
            res.accountDetails = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                AccountDetail temp = AccountDetail.parse(dataObj.getJSONObject(i).toString());
                // Elements that Gson cannot map come back null and are skipped, so three entries
                // with one malformed entry give a list of two.
                if (temp != null) {
                    res.accountDetails.add(temp);
                }
            }
        } catch (Exception e) {
            // Text that is not a JSON object discards the partial result and returns null.
            res = null;
        }

        return res;

    }


    public static class AccountDetail extends AbsBean {
        /**
         * 交易金额
         */
        public double Money;
        /**
         * 交易生成时间
         */
        public String TradeTime;
        /**
         * 1是收入，0是支出
         */
        public int Type;
        /**
         * 交易生成名称
         */
        public String TypeName;
        /**
         * 交易生成备注
         */
        public String TradeMemo;

        protected static AccountDetail parse(String jsonStr) {
            return AbsBean.parse(jsonStr, AccountDetail.class);
        }
    }
}
