/*
 * Converts a product's price-calculation JSON into selection state: parse reads the header values,
 * the constraint rules, the protect items with their options, the default price options, the
 * basic-info items with their option lists, and a key-to-value price table. While parsing, each
 * option is also registered in AllOptions under a prefixed key: "A" plus the option value for
 * basic-info options and "B" plus the id for protect options. The first option of each group
 * starts SELECTED and the rest start SHOW. Constraint item names are cut down to the same key
 * form, so Constraints and ConstraintsMap can be looked up against AllOptions. Order matters:
 * PriceItems must be read before PriceItemOptions, which attaches options to those items by index,
 * and the default options must be scanned first to find the group whose values get a colon suffix.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.util.ConstraintsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCalculateInfo {

    public int Id;
    public String Name;
    public boolean IsBirthdayCalculateAge;
    public String PriceFormat;
    public int BuyQuota;
    public int GoldBeanRatio;
    public double ServiceCharge;
    public double MemberPreferential;
    public double SettlementPreferential;
    public int TemplateID;
    public String[] DefaultPriceOptions;
    /**
     * Filled from PriceKeyValues, mapping each entry's keys string to its value string.
     */
    public Map<String, String> DefPriceKV = new HashMap<>();

    private JSONArray AttachedProduct;

    /*========================== 基本信息 ===============================*/

    public ArrayList<CalculateBasicInfo> CalculateBasicInfos = new ArrayList<>();

    public static class CalculateBasicInfo {
        public String text;
        public String sText;
        public String interactionKey;
        public int ctrlType;
        public int itemId;
        /**
         * parse leaves this empty; ProductCalculateInfo.parse fills it from the PriceItemOptions
         * row with the same index.
         */
        public ArrayList<CalculateBasicInfoOption> options;

        /**
         * These selection fields are not read from JSON, so a new item starts at option index 0
         * with empty selected text.
         */
        public boolean hasEditText = false;
        public int optSelectedIndex = 0;
        public String optSelectText = "";

        public boolean isConstrainted = false;

        public CalculateBasicInfo() {
            options = new ArrayList<>();
        }

        /**
         * itemId and ctrlType are read with optInt, so a missing or non-numeric value gives 0.
         */
        protected static CalculateBasicInfo parse(JSONObject jsonObj) {
            CalculateBasicInfo info;
            // A null object, which optJSONObject returns for a non-object element, yields null so
            // the caller can skip it.
            if (jsonObj == null) info = null;
            else {
                info = new CalculateBasicInfo();
                info.itemId = jsonObj.optInt("itemId");
                info.text = jsonObj.optString("text");
                info.interactionKey = jsonObj.optString("interactionKey");
                info.ctrlType = jsonObj.optInt("ctrlType");
                info.sText = jsonObj.optString("sText");
            }
            return info;
        }

    }

    public static class CalculateBasicInfoOption implements Serializable {

        public String Text;
        public String Value;
        public double MinV;
        public String MinVU;
        public double MaxV;
        public String MaxVU;
        public String Inc;
        public String IncU;

        /**
         * A missing MinV or MaxV gives NaN through optDouble; MinV is later floored into the
         * option value for the colon-suffixed group.
         */
        protected static CalculateBasicInfoOption parse(JSONObject jsonObj) {
            CalculateBasicInfoOption opt;
            if (jsonObj == null) opt = null;
            else {
                opt = new CalculateBasicInfoOption();
                opt.Text = jsonObj.optString("Text");
                opt.Value = jsonObj.optString("Value");
                opt.MinV = jsonObj.optDouble("MinV");
                opt.MinVU = jsonObj.optString("MinVU");
                opt.MaxV = jsonObj.optDouble("MaxV");
                opt.MaxVU = jsonObj.optString("MaxVU");
                opt.Inc = jsonObj.optString("Inc");
                opt.IncU = jsonObj.optString("IncU");
            }
            return opt;
        }
    }

    /*============= 保障，选配项，投保年龄 ================== */

    public ArrayList<CalculateProtect> CalProtects = new ArrayList<>();

    public abstract static class CalculateBase {
        public String calculate;
        public String selectedKey;

        public ArrayList<String> optionKeys;

        public CalculateBase() {
            optionKeys = new ArrayList<>();
        }
    }

    public static class CalculateProtect {
        public String text;
        public int protectItemId;
        public int selected;
        public int id;
        public ArrayList<Option> options;
        public boolean showInList;

        /**
         * Selection state not read from JSON; parse leaves it at these defaults.
         */
        public int optSelectedIndex = 0;
        public String optSelectText = "";
        public boolean isConstrainted = false;

        public CalculateProtect() {
            options = new ArrayList<>();
        }

        /**
         * Takes the owning info so each parsed option can be registered in its AllOptions map
         * while the protect is built.
         */
        protected static CalculateProtect parse(JSONObject jsonObj, ProductCalculateInfo detail) {
            CalculateProtect protect;
            if (jsonObj == null) return null;
            else {
                protect = new CalculateProtect();
                protect.id = jsonObj.optInt("id");
                protect.text = jsonObj.optString("text","");
                protect.selected = jsonObj.optInt("selected");
                protect.showInList = jsonObj.optBoolean("showInList");
                protect.protectItemId = jsonObj.optInt("protectItemId");
                JSONArray jsonArray = jsonObj.optJSONArray("option");
                // A missing option array keeps the protect with an empty list, but an empty array
                // drops the whole protect by returning null.
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    if (len == 0) return null;
                    else {
                        Option opt;
                        // keyIds is shared by reference with every Item of this protect, so after
                        // the loop each brotherKeys holds all keys of the group, its own included;
                        // e.g. options with ids 5 and 7 give keys B5 and B7, both listing [B5,
                        // B7].
                        ArrayList<String> keyIds = new ArrayList<>();
                        for (int i=0;i<len;i++) {
                            opt = Option.parse(jsonArray.optJSONObject(i));
                            if (opt != null) {
                                String key = "B"+opt.id;
                                keyIds.add(key);
                                ConstraintsUtil.Item itemstate = new ConstraintsUtil.Item();
                                // Only the element at index 0 starts SELECTED; if that element is
                                // not an object, no option of this group starts selected.
                                itemstate.state = i==0?ConstraintsUtil.OptState.SELECTED:ConstraintsUtil.OptState.SHOW;
                                itemstate.brotherKeys = keyIds;
                                // AllOptions is shared by the whole product, so a later option
                                // with the same id replaces the earlier state.
                                detail.AllOptions.put(key,itemstate);
                                protect.options.add(opt);
                            }
                        }
                    }
                }
            }
            return protect;
        }

        public static class Option {
            public int id;
            public String text;
            public double price;
            public String selected;

            protected static Option parse(JSONObject jsonObj) {
                Option opt;
                if (jsonObj == null) opt = null;
                else {
                    opt = new Option();
                    opt.id = jsonObj.optInt("id");
                    opt.text = jsonObj.optString("text","");
                    opt.price = jsonObj.optDouble("price");
                    opt.selected = jsonObj.optString("selected");
                }
                return opt;
            }
        }
    }

    /*==============选配项限购，算法提示,数据信息配置========================*/

    public Map<String, Constraint> Constraints = new HashMap<>();
    public boolean hasConstraint = false;
    // 组合场景算法提示
    public Map<String, String[]> ConstraintsMap = new HashMap<>();
    // 所有选项的状态，按键存放
    public Map<String, ConstraintsUtil.Item> AllOptions = new HashMap<>();

    public static class Constraint {
        public String item;
        public String constraintItem;
        public int type;

        protected static Constraint parse(JSONObject jsonObj) {
            Constraint cons;
            if (jsonObj == null) cons = null;
            else {
                cons = new Constraint();
                cons.item = jsonObj.optString("item");
                // A comma is appended before the later split, and split drops the trailing empty
                // string, e.g. "a,b" becomes "a,b," and splits into [a, b].
                cons.constraintItem = jsonObj.optString("constraintItem")+",";
                cons.type = jsonObj.optInt("type");
            }
            return cons;
        }

    }

    /**
     * Returns null only for a null object; every section is optional, and a missing array leaves
     * its collection empty, or DefaultPriceOptions null.
     */
    public static ProductCalculateInfo parse(JSONObject jsonObj) {
        ProductCalculateInfo info;
        if (jsonObj == null) return null;
        else {
            info = new ProductCalculateInfo();
            info.Id = jsonObj.optInt("Id");
            info.Name = jsonObj.optString("Name");
            info.IsBirthdayCalculateAge = jsonObj.optBoolean("IsBirthdayCalculateAge");
            info.TemplateID = jsonObj.optInt("TemplateID");
            info.PriceFormat = jsonObj.optString("PriceFormat");
            info.BuyQuota = jsonObj.optInt("BuyQuota");
            info.ServiceCharge = jsonObj.optDouble("ServiceCharge");
            info.MemberPreferential = jsonObj.optDouble("MemberPreferential");
            info.SettlementPreferential = jsonObj.optDouble("SettlementPreferential");
            info.GoldBeanRatio = jsonObj.optInt("GoldBeanRatio");
            JSONArray constraints = jsonObj.optJSONArray("Constraint");
            int len;
            if (constraints != null) {
                len = constraints.length();
                if (len>0) {
                    // hasConstraint is set for any non-empty array, even if no element parses.
                    info.hasConstraint = true;
                    Constraint cons;
                    for (int i=0;i<len;i++){
                        cons = Constraint.parse(constraints.optJSONObject(i));
                        if (cons != null) {
                            String key = cons.item;
                            // An item name containing underscores is cut to its first character
                            // plus the text after the last underscore, e.g. "B_3_42" becomes
                            // "B42", the same form as the AllOptions keys; a name without
                            // underscores is kept whole. A later rule with the same reduced key
                            // replaces the earlier one.
                            if (key.indexOf("_") != -1) {
                                key = key.substring(0,1) + key.substring(key.lastIndexOf("_")+1);
                            }
                            info.Constraints.put(key,cons);
                            // ConstraintsMap stores the split item list under the same reduced key
                            // as Constraints.
                            String[] conArray = cons.constraintItem.split(",");
                            if (conArray != null)
                                info.ConstraintsMap.put(key,conArray);
                        }
                    }
                }
            }

            JSONArray ProtectItems = jsonObj.optJSONArray("ProtectItems");
            if (ProtectItems != null) {
                len = ProtectItems.length();
                if (len > 0) {
                    CalculateProtect pro;
                    for (int i=0;i<len;i++) {
                        // Passing info lets each protect record its option states in AllOptions as
                        // it is parsed.
                        pro = CalculateProtect.parse(ProtectItems.optJSONObject(i),info);
                        if (pro != null) {
                            info.CalProtects.add(pro);
                        }
                    }
                }
            }
            // Ends as the index of the last default option whose value contains a colon, or -1 if
            // none does; it picks the basic-info group whose option values get the MinV suffix
            // below.
            int hasColonIndex = -1;
            JSONArray ProductDefaultPriceOption = jsonObj.optJSONArray("ProductDefaultPriceOption");
            if (ProductDefaultPriceOption != null) {
                len = ProductDefaultPriceOption.length();
                if (len > 0) {
                    info.DefaultPriceOptions = new String[len];
                    String value;
                    for (int i=0;i<len;i++){
                        value = ProductDefaultPriceOption.optString(i);
                        info.DefaultPriceOptions[i] = value;
                        if (value.contains(":")) {
                            hasColonIndex = i;
                        }
                    }
                }
            }

            JSONArray PriceItems = jsonObj.optJSONArray("PriceItems");
            if (PriceItems != null) {
                len = PriceItems.length();
                if (len>0) {
                    CalculateBasicInfo basicInfo;
                    for (int i=0;i<len;i++) {
                        basicInfo = CalculateBasicInfo.parse(PriceItems.optJSONObject(i));
                        if (basicInfo != null) {
                            info.CalculateBasicInfos.add(basicInfo);
                        }
                    }
                }
            }
            JSONArray PriceItemOptions = jsonObj.optJSONArray("PriceItemOptions");
            if (PriceItemOptions != null) {
                len = PriceItemOptions.length();
                if (len>0) {
                    CalculateBasicInfoOption opt;
                    JSONArray items;
                    for (int i=0;i<len;i++) {
                        items = PriceItemOptions.optJSONArray(i);
                        if (items != null) {
                            int l = items.length();
                            // PriceItemOptions rows line up by index with CalculateBasicInfos;
                            // empty rows and rows past the last basic-info item are skipped.
                            if (l>0 && i<info.CalculateBasicInfos.size()) {
                                ArrayList<String> keyIds = new ArrayList<>();
                                for (int j=0;j<l;j++) {
                                    opt = CalculateBasicInfoOption.parse(items.optJSONObject(j));
                                    if (opt != null) {
                                        // For the colon group, the value gains a colon and the
                                        // floored MinV, e.g. Value "2" with MinV 18.7 becomes
                                        // "2:18", giving the key "A2:18".
                                        if (hasColonIndex == i) {
                                            opt.Value = opt.Value + ":" + (int) Math.floor(opt.MinV);
                                        }

                                        String key = "A"+opt.Value;
                                        keyIds.add(key);
                                        // Grouped as for protect options: all keys of this row
                                        // share one keyIds list, the element at index 0 starts
                                        // SELECTED and the rest start SHOW.
                                        ConstraintsUtil.Item itemstate = new ConstraintsUtil.Item();
                                        itemstate.state = j==0?ConstraintsUtil.OptState.SELECTED:ConstraintsUtil.OptState.SHOW;
                                        itemstate.brotherKeys = keyIds;
                                        info.AllOptions.put(key,itemstate);
                                        info.CalculateBasicInfos.get(i).options.add(opt);
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Each entry maps its keys string to its value string; a repeated keys string keeps
            // the last value.
            JSONArray PriceKeyValues = jsonObj.optJSONArray("PriceKeyValues");
            if (PriceKeyValues != null) {
                len = PriceKeyValues.length();
                if (len>0) {
                    JSONObject item;
                    for (int i=0;i<len;i++) {
                        item = PriceKeyValues.optJSONObject(i);
                        info.DefPriceKV.put(item.optString("keys"),item.optString("value"));
                    }
                }
            }
        }

        return info;
    }

    public static class ProOption<T> {
        public String name;
        public ArrayList<T> items;
    }

}
