/*
 * Reads a rescue card's detail: price, plan and product ids, counts, a service description and a
 * list of coverage entries. The service block and each entry are turned back into strings and
 * passed to the inherited parse(String, Class). It does not branch on IsError, and any exception
 * returns null instead of a partly filled object.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JumiCardDetail extends AbsCommon
{
    public int RescueCardId;// 救护卡ID
    public String RescueCardName;// 救护卡名称
    public double RescueCardPrice;// 救护卡价格
    public int PlanId;// 产品方案Id
    public int ProductId;// 产品Id
    public int BuyCount; // 购买数量
    public int SellCount;// 出售数量
    public ServiceContent Content;
    public ArrayList<Entry> InsuranceContentList;// 保额数据

    public static JumiCardDetail parse(String str)
    {
        JumiCardDetail result = null;
        try {

            // Created inside the try so the catch can replace it with null.
            result = new JumiCardDetail();

            JSONObject jobj = new JSONObject(str);
            parse(result, jobj);
            jobj = jobj.optJSONObject("Data");
            result.RescueCardId = jobj.optInt("RescueCardId");
            // The explicit default of an empty string matches what optString gives anyway when the
            // key is missing.
            result.RescueCardName = jobj.optString("RescueCardName", "");
            result.RescueCardPrice = jobj.optDouble("RescueCardPrice");
            result.PlanId = jobj.optInt("PlanId");
            result.ProductId = jobj.optInt("ProductId");
            result.BuyCount = jobj.optInt("BuyCount");
            result.SellCount = jobj.optInt("SellCount");
            JSONObject obj = jobj.optJSONObject("ServiceContent");
            // ServiceContent is required: if it is missing, obj is null and the call throws, so
            // the whole result becomes null.
            result.Content = ServiceContent.parse(obj.toString());

            JSONArray arr = jobj.optJSONArray("InsuranceContentList");
            // InsuranceContentList is required in the same way; a missing array ends in the catch.
            int len = arr.length();
            result.InsuranceContentList = new ArrayList<Entry>();
            for (int i = 0; i < len; ++i) {
                Entry entry = Entry.parse(arr.getJSONObject(i).toString());
                // Entries that parse to null are skipped instead of failing the card.
                if (entry != null) {
                    result.InsuranceContentList.add(entry);
                }
            }
        }
        catch (Exception ex){
            result = null;
        }

        return result;
    }

    public static class ServiceContent extends AbsBean
    {
        public String serviceTitle;// 服务标题
        public String serviceContent;// 服务内容

        /**
         * Delegates to the inherited parse(String, Class).
         */
        protected static ServiceContent parse(String str)
        {
            return parse(str, ServiceContent.class);
        }
    }

    public static class Entry extends AbsBean
    {
        public String InsuranceItem;// 保险项目
        public String InsuranceValue;// 保险价值

        /**
         * Delegates to the inherited parse(String, Class), as ServiceContent does.
         */
        protected static Entry parse(String str)
        {
            return parse(str, Entry.class);
        }
    }
}
