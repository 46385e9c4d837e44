/*
 * Reads an order payment result into order numbers, amounts and preview sections for display.
 * After the shared status parse, Data supplies the order figures and its nested
 * OrderNumDetailResult supplies the product name, the policy format and the preview content.
 * Preview sections with no non-blank items are dropped, and parse never throws.
 */
package com.dradera.ap.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsurePayDetail extends AbsCommon implements Serializable {
    public String OrderNum; // 订单号
    public String ProductIds;
    public boolean IsOperate;// 操作是否成功
    public String InsureNum; // 保单号
    public double Prem; // 保单总金额
    public int BuyNum; //购买份数
    public double BuySinglePrice;// 单价
    public String NativeOrderNum; // 本地订单号
    public double AccountAalance; // 账户余额
    public ArrayList<InsurePreview> InsurePreviews = new ArrayList<InsurePreview>();
    public String ProductName; // 产品名称
    public boolean IsElectronPolicy;// 是否为电子保单 电子 true  纸质 false
    /**
     * Any exception is printed and the object is returned with whatever fields were set before it.
     * When IsError is set, only the common fields are filled.
     */
    public static InsurePayDetail parse(String str) {
        InsurePayDetail detail = new InsurePayDetail();
        try {
            JSONObject obj = new JSONObject(str);
            parse(detail, obj);
            if (!detail.IsError) {
                JSONObject jobj = obj.optJSONObject("Data");
                detail.OrderNum = jobj.optString("OrderNum");
                detail.ProductIds = jobj.optString("ProductIds");
                detail.IsOperate = jobj.optBoolean("IsOperate");
                detail.InsureNum = jobj.optString("InsureNum");
                // A missing key makes optDouble return NaN, so Prem, BuySinglePrice and
                // AccountAalance can be NaN rather than 0.
                detail.Prem = jobj.optDouble("Prem");
                detail.BuyNum = jobj.optInt("BuyNum");
                detail.BuySinglePrice = jobj.optDouble("BuySinglePrice");
                detail.NativeOrderNum = jobj.optString("NativeOrderNum");
                detail.AccountAalance = jobj.optDouble("AccountAalance");
                // 取下一级数据
                jobj = jobj.optJSONObject("OrderNumDetailResult");
                detail.ProductName = jobj.optString("ProductName");
                detail.IsElectronPolicy=jobj.optBoolean("IsElectronPolicy");
                JSONArray QueryOrderNumDetailContent = jobj
                        .optJSONArray("QueryOrderNumDetailContent");
                if (QueryOrderNumDetailContent != null) {
                    int len = QueryOrderNumDetailContent.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            InsurePreview insurePreview = InsurePreview
                                    .parse(QueryOrderNumDetailContent
                                            .optJSONObject(i));
                            // InsurePreview.parse returns null for empty sections, so only
                            // sections with content are listed.
                            if (insurePreview != null) {
                                detail.InsurePreviews.add(insurePreview);
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return detail;
    }

    public static class Option implements Serializable {
        public String Item;
        public String Content;

        /**
         * Returns null when Content is blank after trimming, e.g. "  " gives null; Item is not
         * checked.
         */
        protected static Option parse(JSONObject jobj) {
            Option option = new Option();
            option.Item = jobj.optString("Item");
            option.Content = jobj.optString("Content");
            if (TextUtils.isEmpty(option.Content.trim())) {
                option = null;
            }
            return option;

        }
    }

    public static class InsurePreview implements Serializable {
        public String MainHeading;
        public ArrayList<Option> Options = new ArrayList<Option>();

        /**
         * Returns null unless at least one option survives Option.parse, so a heading without
         * content is dropped.
         */
        protected static InsurePreview parse(JSONObject jobj) {
            InsurePreview option = new InsurePreview();
            option.MainHeading = jobj.optString("MainHeading");
            JSONArray ContentDetail = jobj.optJSONArray("ContentDetail");
            if (ContentDetail != null) {
                int len = ContentDetail.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        Option temp = Option.parse(ContentDetail
                                .optJSONObject(i));
                        if (temp != null) {
                            option.Options.add(temp);
                        }
                    }
                }
            }
            if (option.Options.isEmpty()) {
                option = null;
            }
            return option;

        }


    }

}
