/*
 * Builds a price-calculation model from one JSON object: parse copies the quota and default price,
 * the default option values, the purchase constraints keyed by Item, the basic-info items with
 * their option entries, and the single prices keyed by their joined option values. Each nested
 * parse handles one JSON element and is called from the parse that encloses it. The lists and maps
 * are created only when their JSON array is present, so callers must expect null for a missing
 * array. Later lookups go by key: a constraint by its Item string and a single price by its
 * option-combination string.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测算信息
 */
public class CalInfo extends AbsBean{

    // 限购数
    public int BuyQuota;
    // 选配项的默认值
    public String[] DefaultPriceOption;
    // 默认价格
    public double DefaultPrice;
    // 基本信息标识，通过标识在App端匹配相关值使用。当标识是生日、年龄，重新计算年龄
    public ArrayList<BasicInfoPrice> BasicInfoPrices;
    // 限购数据，以 Item 为键
    public Map<String, Constraint> PriceItemConstraints;
    // 限购数据开关标志
    public boolean isConstraint = false;
    // 计算价格数组，相关计算数据
    public Map<String, CalSinglePrice> SinglePrices;

    //======================== 基本信息选项配置 ========================

    /* package */ static CalInfo parse(JSONObject jsonObj) {
        CalInfo info = new CalInfo();
        info.BuyQuota = jsonObj.optInt("BuyQuota");
        // optDouble yields NaN when DefaultPrice is missing or not numeric, while optInt gives 0
        // for a missing BuyQuota.
        info.DefaultPrice = jsonObj.optDouble("DefaultPrice");
        JSONArray PriceItems = jsonObj.optJSONArray("PriceItems");
        JSONArray CalculateSinglePrices = jsonObj.optJSONArray("CalculateSinglePrices");
        JSONArray option = jsonObj.optJSONArray("DefaultPriceOption");
        // DefaultPriceOption stays null when the array is absent; each element is read with
        // optString, so numeric elements become their text form.
        if (option != null) {
            int len = option.length();
            info.DefaultPriceOption = new String[len];
            for (int i=0;i<len;i++) {
                info.DefaultPriceOption[i] = option.optString(i);
            }
        }
        JSONArray constraints = jsonObj.optJSONArray("PriceItemConstraints");
        if (constraints != null) {
            int len = constraints.length();
            // isConstraint is true only for a non-empty array; an empty array still leaves an
            // empty map rather than null.
            info.isConstraint = len>0;
            info.PriceItemConstraints = new HashMap<>();
            for (int i=0;i<len;i++) {
                // Each constraint is decoded from its JSON text by the inherited generic parse; a
                // later constraint with the same Item replaces the earlier one in the map.
                Constraint cons = Constraint.parse(constraints.optJSONObject(i).toString());
                if (cons != null)
                    info.PriceItemConstraints.put(cons.Item,cons);
            }
        }
        // The try wraps the whole loop, so a JSONException from getJSONObject stops reading at
        // that element and keeps the items already added.
        if (PriceItems != null)
        try {
            info.BasicInfoPrices = new ArrayList<>();
            int len = PriceItems.length();
            for (int i=0;i<len;i++) {
                BasicInfoPrice price = BasicInfoPrice.parse(PriceItems.getJSONObject(i));
                if (price != null)
                    info.BasicInfoPrices.add(price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CalculateSinglePrices != null)
        try {
            info.SinglePrices = new HashMap<>();
            int len = CalculateSinglePrices.length();
            for (int i=0;i<len;i++) {
                // A price without PriceOptionValues has a null PriceCombination and is stored
                // under the null key; of two prices with the same combination, only the last is
                // kept.
                CalSinglePrice price = CalSinglePrice.parse(CalculateSinglePrices.getJSONObject(i));
                if (price != null)
                    info.SinglePrices.put(price.PriceCombination,price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static class BasicInfoPrice extends AbsBean {
        public String ShareUrl;
        public String StaticText;
        public int Id;
        public String Title;
        public ArrayList<Entry> Options;
        public String Value;
        public int Number;
        public int ControlType;

        /**
         * Options is always a non-null list, empty when OptionItems is absent; Id, Number and
         * ControlType default to 0 and the strings to empty text.
         */
        protected static BasicInfoPrice parse(JSONObject jsonObj) {
            BasicInfoPrice price = new BasicInfoPrice();
            price.Id = jsonObj.optInt("Id");
            price.ShareUrl = jsonObj.optString("ShareUrl");
            price.Value =  jsonObj.optString("Value");
            price.Title = jsonObj.optString("Title");
            price.StaticText = jsonObj.optString("StaticText");
            price.ControlType = jsonObj.optInt("ControlType");
            price.Number = jsonObj.optInt("Number");
            JSONArray OptionItems = jsonObj.optJSONArray("OptionItems");
            price.Options = new ArrayList<>();
            if (OptionItems != null)
            try {
                int len = OptionItems.length();
                for (int i=0;i<len;i++) {
                    Entry entry = Entry.parse(OptionItems.getJSONObject(i).toString());
                    if ( entry != null)
                        price.Options.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return price;
        }


        public static class Entry extends AbsBean {
            public String Text;
            public String Value;

            /**
             * Delegates to the inherited generic parse, with this class as the target type.
             */
            protected static Entry parse(String jsonStr) {
                return parse(jsonStr,Entry.class);
            }
        }

    }
    //======================== 测算价格计算参数配置 ========================

    public static class CalSinglePrice extends AbsBean {
        public String[] Options;
        public double OriginalCost;
        public double PreferentialPrice;
        public double SettlePrice;
        /**
         * Option values joined with a comma after each one, e.g. ["10","A"] gives "10,A,"; this
         * string is the key in SinglePrices.
         */
        protected String PriceCombination;

        protected static CalSinglePrice parse(JSONObject jsonObj) {
            CalSinglePrice result = new CalSinglePrice();
            result.OriginalCost = jsonObj.optDouble("OriginalCost");
            result.PreferentialPrice = jsonObj.optDouble("PreferentialPrice");
            result.SettlePrice = jsonObj.optDouble("SettlePrice");
            JSONArray PriceOptionValues = jsonObj.optJSONArray("PriceOptionValues");
            if (PriceOptionValues != null)
            try {
                int len = PriceOptionValues.length();
                // Options and PriceCombination are filled together; if a getString fails partway,
                // Options keeps the values read so far and PriceCombination stays null.
                result.Options = new String[len];
                StringBuilder buf = new StringBuilder();
                for (int i=0;i<len;i++) {
                    result.Options[i] = PriceOptionValues.getString(i);
                    buf.append(PriceOptionValues.getString(i)+",");
                }
                result.PriceCombination = buf.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    //======================== 限购数据配置 ========================
    public static class Constraint extends AbsBean {

        public int Id;
        public String Item;
        public int PlanId;
        public String ConstraintItem;
        public int ConstraintType;
        public long PriceTimeStamp;

        protected static Constraint parse(String jsonStr) {
            return  parse(jsonStr,Constraint.class);
        }

    }
}
