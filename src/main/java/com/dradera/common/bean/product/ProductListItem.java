/*
 * Carries one product-list entry and turns its two JSON attribute strings into short display
 * lists. The basic and protection attribute lists stay null until parseAttrs builds them, unless
 * they are filled from outside. Basic attributes are narrowed to three labelled items and
 * protection attributes to the first five, and long text is cut short with an ellipsis added.
 */
package com.dradera.common.bean.product;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.util.GsonUtil;

import java.util.ArrayList;

public class ProductListItem {

    private int id;
    private int productid;
    private String productname;
    private int planid;
    private String planname;
    private int companyid;
    private String companyname;
    private String productproperty;
    private int sellcount;
    private float defaultprice;
    private String insurancecontents;
    private ArrayList<ProAttr> basicAttrs;
    private ArrayList<ProAttr> protectAttrs;
    private int buyQuota;
    private String companyShareUrl;
    private String h5ProductDetailUrl;

    public int getId() {
        return id;
    }

    public int getPlanid() {
        return planid;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getPlanname() {
        return planname;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public int getSellcount() {
        return sellcount;
    }

    public float getDefaultprice() {
        return defaultprice;
    }

    public String getProductproperty() {
        return productproperty;
    }

    public ArrayList<ProAttr> getBasicAttrs() {
        return basicAttrs;
    }

    public ArrayList<ProAttr> getProtectAttrs() {
        return protectAttrs;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public String getCompanyShareUrl() {
        return companyShareUrl;
    }

    public String getH5ProductDetailUrl() {
        return h5ProductDetailUrl;
    }

    /**
     * Each call parses the source strings again, so repeated calls rebuild the lists instead of
     * shortening already shortened text. An empty source string leaves its list as it was.
     */
    public void parseAttrs() {
        if (!TextUtils.isEmpty(productproperty)) {
            basicAttrs = GsonUtil.fromJson(productproperty,
                    new TypeToken<ArrayList<ProAttr>>() {
                    }
            );
            // A null parse result skips filtering and leaves the field null.
            if (basicAttrs != null) {
                ArrayList<ProAttr> temp = new ArrayList<>();
                for (ProAttr item : basicAttrs) {
                    // Keeps only items whose label exactly matches the insured-age,
                    // insured-occupation or coverage-period label, in source order; all other
                    // items are dropped.
                    if (TextUtils.equals(item.getItem(), "承保年龄") ||
                            TextUtils.equals(item.getItem(), "承保职业") ||
                            TextUtils.equals(item.getItem(), "保障期限")) {
                        // A colon is appended only when the label lacks one, so a colon is never
                        // doubled.
                        if (!item.getItem().contains(":")) {
                            item.setItem(item.getItem() + ":");
                        }
                        // A value longer than 6 characters keeps its first 6 and gains "...", so
                        // an 8-character value becomes 9 characters long.
                        if (item.getValue().length() > 6) {
                            item.setValue(item.getValue().substring(0, 6) + "...");
                        }
                        temp.add(item);
                    }
                }
                basicAttrs.clear();
                basicAttrs.addAll(temp);
            }
        }
        if (!TextUtils.isEmpty(insurancecontents)) {
            protectAttrs = GsonUtil.fromJson(insurancecontents,
                    new TypeToken<ArrayList<ProAttr>>() {
                    }
            );
            if (protectAttrs != null) {
                int size = protectAttrs.size();
                ArrayList<ProAttr> temp = new ArrayList<>();
                // The condition i <= 4 caps the result at five items, indices 0 to 4; with 8
                // parsed items, items 5 to 7 are dropped.
                for (int i = 0; i < size && i <= 4; i++) {
                    ProAttr item = protectAttrs.get(i);
                    // Labels over 15 characters and values over 7 are cut to that length plus
                    // "...", so a 20-character label ends up 18 characters long.
                    if (item.getItem().length() > 15) {
                        item.setItem(item.getItem().substring(0, 15) + "...");
                    }
                    if (item.getValue().length() > 7) {
                        item.setValue(item.getValue().substring(0, 7) + "...");
                    }
                    temp.add(item);
                }
                // clear and addAll replace the parsed list's contents with the kept, shortened
                // items while keeping the same list object.
                protectAttrs.clear();
                protectAttrs.addAll(temp);
            }
        }
    }

    public static class ProAttr {

        private String Item;
        private String Value;

        public String getItem() {
            return Item;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

        public void setItem(String item) {
            Item = item;
        }

    }

}
