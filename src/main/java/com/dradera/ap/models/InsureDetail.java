/*
 * Turns a product's insurance form response into the fields and option trees a purchase form
 * needs. After the shared status parse, it reads the general limits from Data and then walks
 * "ProductAttributeAll", keeping only required attributes. These are sorted by SettingTypeId into
 * plan, policyholder, insured and beneficiary lists. The province/city and industry/job trees
 * arrive as JSON text, are parsed at most once per call, and one list instance is shared by every
 * attribute that needs it. SameAttributes pairs policyholder fields with insured fields, so
 * pairing only works when the type 10 attributes come before the matching type 20 ones in the
 * array.
 */
package com.dradera.ap.models;

import android.text.TextUtils;

import com.dradera.ap.util.Logcat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsureDetail extends AbsCommon implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Upper bound applied to the server's MaxPeople.
     */
    private static final int MAX_PROPLE = 5;
    public String InsureDeclareStr;
    public int BeneficiaryTypeId;//受益人类别
    public int TheLatestOfDate;//最晚投保时间
    public int FirstOfDate;//最早投保时间
    public String Deadline;// 缴费期限
    public boolean NeedUnderWriting;// 是否需要核保
    public boolean IsBuyToMySelf = false;//是否是给自己投保
    /**
     * Replaced by parse with the server value; a missing value stays 1 and anything above
     * MAX_PROPLE is cut down to it.
     */
    public int MaxPeople = 1;

    /**
     * Required attributes whose SettingTypeId is 40.
     */
    public ArrayList<ProductAttribute> InsurePlanAttributes = new ArrayList<ProductAttribute>();
    /**
     * Required attributes whose SettingTypeId is 10; each one has SameFieldName set to its
     * insured-form name.
     */
    public ArrayList<ProductAttribute> InsurePessionAttributes = new ArrayList<ProductAttribute>();
    /**
     * Every required attribute with SettingTypeId 20, including the ones that were also stored in
     * SameAttributes.
     */
    public ArrayList<ProductAttribute> InsuredPessionAttributes = new ArrayList<ProductAttribute>();
    /**
     * Required attributes whose SettingTypeId is 30.
     */
    public ArrayList<ProductAttribute> BeneficialPersonAttributes = new ArrayList<ProductAttribute>();
    /**
     * A subset of InsuredPessionAttributes: the type 20 attributes that are neither the
     * relationship dropdown nor a match for an earlier type 10 field name.
     */
    public ArrayList<ProductAttribute> InsuredMinePersonAttributes = new ArrayList<ProductAttribute>();//如果是给自己投保 和 被保人一样的Model
    /**
     * Keys are insured-form field names registered by type 10 attributes, each with a null value
     * until a type 20 attribute of that name replaces it. "ddlInsurantRelationship" is stored here
     * even with no type 10 match, and keys that never get a match keep a null value.
     */
    public Map<String, ProductAttribute> SameAttributes = new HashMap<String, ProductAttribute>();//有些是一种类型的可以填一次的Model 和在Insure 和 Insured 里面的 model 2个相同
    /**
     * True only when HaveDestinationCountry is greater than 0.
     */
    public boolean hasDestinationLimit = false;//旅游类的有目的地限制
    /**
     * Set once a required attribute named ddlInsurantRelationship is seen.
     */
    public boolean hasInsurantRelationship = false;//投保人与被保人关系
    /**
     * The relationship option whose Name contains "本人". It is kept here instead of in that
     * attribute's Childs. If several options match, the last one wins.
     */
    public ProductAttribute.Child InsureToSlefOpt;//投保人与被保人之间的关系 - 选项中的 本人 选项 此选项要删除
    public boolean isBuyQuotaCanChange = true;

    /**
     * Malformed JSON in str throws from the JSONObject constructor. When IsError is set, only the
     * common fields are filled and every field here keeps its default.
     */
    public static InsureDetail parse(String str) throws Exception {
        InsureDetail insure = new InsureDetail();
        JSONObject obj = new JSONObject(str);
        parse(insure, obj);
        if (!insure.IsError) {
            JSONObject jobj = obj.optJSONObject("Data");
            insure.InsureDeclareStr = jobj.optString("InsureDeclareStr");
            insure.BeneficiaryTypeId = jobj.optInt("BeneficiaryTypeId");
            // 最晚投保时间
            insure.TheLatestOfDate = jobj.optInt("TheLatestOfDate");
            // 最早投保时间
            insure.FirstOfDate = jobj.optInt("FirstOfDate");
            insure.Deadline = jobj.optString("Deadline");
            // 是否需要核保
            insure.NeedUnderWriting = jobj.optBoolean("NeedUnderWriting");
            // Example: a missing key gives 1, 3 stays 3, and 8 is clamped to 5; values are not
            // raised from below.
            int maxPeople = jobj.optInt("MaxPeople", 1);
            if (maxPeople > MAX_PROPLE) {
                maxPeople = MAX_PROPLE;
            }
            insure.MaxPeople = maxPeople;

            // Both trees come as strings holding JSON arrays, not as nested objects, so they need
            // their own parsing below.
            String provinceData = jobj.optString("InsureAreaJosn");//省市
            String jobData = jobj.optString("InsureJobJson");//行业、职业
            //如果 InsurantTypeValue = 20 的话 和被保人要使用同一个属性
            JSONArray jarr = jobj.optJSONArray("ProductAttributeAll");
            String insuredType = jobj.optString("InsurantTypeValue");
            // The value is compared as the string "20". Any other value, or a missing key, leaves
            // IsBuyToMySelf false.
            if (TextUtils.equals("20", insuredType)) {
                insure.IsBuyToMySelf = true;
            } else {
                insure.IsBuyToMySelf = false;
            }
            int intDidest = jobj.optInt("HaveDestinationCountry", 0);
            insure.hasDestinationLimit = intDidest > 0 ? true : false;//旅游类的有目的地限制
            // These stay null until a matching attribute needs them, so each tree string is parsed
            // at most once. The same list is then handed to both the policyholder and the insured
            // attribute.
            ArrayList<ProductAttribute.ProvinceAndCity> provinceCityList = null;
            ArrayList<ProductAttribute.Industry> industryList = null;

            if (jarr != null) {
                int len = jarr.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        ProductAttribute pro = new ProductAttribute();
                        // jobj now points at the array element instead of Data, so every Data
                        // field has to be read before this loop.
                        jobj = jarr.optJSONObject(i);

                        JSONObject mobj = jobj.optJSONObject("Model");
                        pro.Model = new ProductAttribute.ModelAttr();
                        pro.Model.Id = mobj.optInt("Id");
                        // Only the name is trimmed; the other strings are kept exactly as
                        // received.
                        pro.Model.Name = mobj.optString("Name").trim();
                        pro.Model.Value = mobj.optString("Value");
                        pro.Model.ParentId = mobj.optInt("ParentId");
                        pro.Model.SettingTypeId = mobj.optInt("SettingTypeId");
                        pro.Model.FieldName = mobj.optString("FieldName");
                        pro.Model.BindEntity = mobj.optString("BindEntity");
                        pro.Model.IsRequired = mobj.optBoolean("IsRequired");
                        pro.Model.IsSelected = mobj.optBoolean("IsSelected");
                        pro.Model.ControlTypeId = mobj.optInt("ControlTypeId");
                        pro.Model.DefaultSelected = mobj.optBoolean("DefaultSelected");
                        pro.Model.InitClass = mobj.optString("InitClass");
                        pro.Model.DisplayOrder = mobj.optInt("DisplayOrder");
                        // Attributes that are not required are dropped after their Model is built.
                        // They join no list, set no flag, and their Childs are never read.
                        if (!pro.Model.IsRequired) {//非必填
                            continue;
                        }
                        if (TextUtils.equals("ddlInsurantRelationship", pro.Model.FieldName)) {
                            insure.hasInsurantRelationship = true;
                        }
                        // If the shared tree turns out empty, including when its text could not be
                        // parsed at all, the flag is cleared and provinces is nulled, so callers
                        // can rely on the flag alone.
                        if ("ddlInsureProvince".equals(pro.Model.FieldName)) {//投保人-省市
                            pro.Model.hasInsurerCity = true;
                            if (provinceCityList == null) {
                                provinceCityList = getProvinceAndCityData(provinceData);
                            }
                            pro.Model.provinces = provinceCityList;
                            if (pro.Model.provinces.isEmpty()) {
                                pro.Model.hasInsurerCity = false;
                                pro.Model.provinces = null;
                            }
                        }
                        // Same handling for the insured side, using hasInsurerdCity.
                        if ("ddlInsurantProvince".equals(pro.Model.FieldName)) {//被保人-省市
                            if (provinceCityList == null) {
                                provinceCityList = getProvinceAndCityData(provinceData);
                            }
                            pro.Model.hasInsurerdCity = true;
                            pro.Model.provinces = provinceCityList;
                            if (pro.Model.provinces.isEmpty()) {
                                pro.Model.provinces = null;
                                pro.Model.hasInsurerdCity = false;
                            }
                        }
                        // Same pattern for the industry tree: hasInsurerJob is set only when the
                        // parsed list is non-empty.
                        if ("ddlInsureJob".equals(pro.Model.FieldName)) {// 投保人-行业
                            if (industryList == null) {
                                industryList = getIndustryGroup(jobData);
                            }
                            pro.Model.hasInsurerJob = true;
                            pro.Model.industries = industryList;
                            if (pro.Model.industries.isEmpty()) {
                                pro.Model.industries = null;
                                pro.Model.hasInsurerJob = false;
                            }
                        }
                        // Insured counterpart, using hasInsurerdJob.
                        if ("ddlInsurantJob".equals(pro.Model.FieldName)) {// 被保人-行业
                            if (industryList == null) {
                                industryList = getIndustryGroup(jobData);
                            }
                            pro.Model.industries = industryList;
                            pro.Model.hasInsurerdJob = true;
                            if (pro.Model.industries.isEmpty()) {
                                pro.Model.industries = null;
                                pro.Model.hasInsurerdJob = false;
                            }
                        }
                        Logcat.d("Model BindEntity " + pro.Model.BindEntity);
                        // Childs is created only for a non-empty array; otherwise it stays null
                        // and readers must allow for that.
                        JSONArray cjarr = jobj.optJSONArray("Childs");
                        if (cjarr != null) {
                            int clen = cjarr.length();
                            if (clen > 0) {
                                pro.Childs = new ArrayList<ProductAttribute.Child>();
                                for (int j = 0; j < clen; j++) {
                                    ProductAttribute.Child p = new ProductAttribute.Child();
                                    mobj = cjarr.optJSONObject(j);
                                    p.Id = mobj.optInt("Id");
                                    p.Name = mobj.optString("Name");
                                    // Child Value is read as an int, while ModelAttr.Value is kept
                                    // as a string.
                                    p.Value = mobj.optInt("Value");
                                    p.ParentId = mobj.optInt("ParentId");
                                    p.SettingTypeId = mobj.optInt("SettingTypeId");
                                    p.FieldName = mobj.optString("FieldName");
                                    p.BindEntity = mobj.optString("BindEntity");
                                    p.IsRequired = mobj.optBoolean("IsRequired");
                                    p.IsSelected = mobj.optBoolean("IsSelected");
                                    p.ControlTypeId = mobj.optInt("ControlTypeId");
                                    p.DefaultSelected = mobj.optBoolean("DefaultSelected");
                                    p.InitClass = mobj.optString("InitClass");
                                    p.DisplayOrder = mobj.optInt("DisplayOrder");
                                    // Only the relationship dropdown loses its "本人" option; other
                                    // attributes keep every child.
                                    if (TextUtils.equals("ddlInsurantRelationship", pro.Model.FieldName) && p.Name.contains(("本人"))) {
                                        insure.InsureToSlefOpt = p;
                                    } else {
                                        pro.Childs.add(p);
                                    }
                                }
                            }
                        }
                        // Any SettingTypeId outside 10, 20, 30 and 40, including 0 from a missing
                        // key, matches no case and the attribute is discarded.
                        switch (pro.Model.SettingTypeId) {
                            case 40:
                                insure.InsurePlanAttributes.add(pro);
                                break;
                            case 10:
                                // Maps a policyholder field name to the insured name it pairs
                                // with, e.g. "ddlInsureJob" becomes "ddlInsurantJob". The
                                // "Insured" test must come first because "txtInsuredName" also
                                // contains "txtInsure", and replacing that would give
                                // "txtInsurantdName" instead of "txtInsurantName".
                                String fieldName = pro.Model.FieldName;
                                if (fieldName.contains("txtInsure")) {
                                    if (fieldName.contains("txtInsured")) {
                                        fieldName = fieldName.replace("txtInsured", "txtInsurant");
                                    } else {
                                        fieldName = fieldName.replace("txtInsure", "txtInsurant");
                                    }
                                } else if (fieldName.contains("ddlInsure")) {
                                    if (fieldName.contains("ddlInsured")) {
                                        fieldName = fieldName.replace("ddlInsured", "ddlInsurant");
                                    } else {
                                        fieldName = fieldName.replace("ddlInsure", "ddlInsurant");
                                    }
                                } else if (fieldName.contains("rdoInsure")) {
                                    fieldName = fieldName.replace("rdoInsure", "rdoInsurant");
                                }

                                pro.SameFieldName = fieldName;
                                // A null placeholder registers the name so that a later type 20
                                // attribute with this name is recognised at the case 20
                                // containsKey check.
                                insure.SameAttributes.put(fieldName, null);

                                insure.InsurePessionAttributes.add(pro);
                                break;
                            case 20:
                                // Example: a type 10 "ddlInsureJob" registered "ddlInsurantJob",
                                // so a later type 20 "ddlInsurantJob" is stored as that key's
                                // value instead of going to InsuredMinePersonAttributes. Either
                                // way it is also added to InsuredPessionAttributes below.
                                if (TextUtils.equals("ddlInsurantRelationship", pro.Model.FieldName) ||
                                        insure.SameAttributes.containsKey(pro.Model.FieldName)) {
                                    insure.SameAttributes.put(pro.Model.FieldName, pro);
                                } else {
                                    insure.InsuredMinePersonAttributes.add(pro);
                                }
                                insure.InsuredPessionAttributes.add(pro);
                                break;
                            case 30:
                                insure.BeneficialPersonAttributes.add(pro);
                                break;
                        }
                    }
                }
            }
        }
        return insure;
    }

    /**
     * 解析省市
     */
    private static ArrayList<ProductAttribute.ProvinceAndCity> getProvinceAndCityData(String json) {
        // Builds a province, city and town tree from the keys id, text, code and children. On any
        // exception it stops and returns the provinces finished so far, without the one in
        // progress; unparsable text gives an empty list.
        ArrayList<ProductAttribute.ProvinceAndCity> provinceAndCities = new ArrayList<ProductAttribute.ProvinceAndCity>();
        try {
            JSONArray array_province = new JSONArray(json);
            int len_province = array_province.length();
            for (int j = 0; j < len_province; j++) {
                JSONObject itemObj_province = array_province.optJSONObject(j);
                ProductAttribute.ProvinceAndCity provinceAndCitie = new ProductAttribute.ProvinceAndCity();
                provinceAndCitie.id_province = itemObj_province.optString("id");
                provinceAndCitie.name_province = itemObj_province.optString("text");
                provinceAndCitie.code = itemObj_province.optString("code");
                String city_json = itemObj_province.optString("children");
                // A city array is required here with no empty check, so a province without
                // parsable children raises and ends the whole parse.
                JSONArray cityArray = new JSONArray(city_json);
                provinceAndCitie.cityList = new ArrayList<ProductAttribute.City>();
                int city_len = cityArray.length();
                for (int k = 0; k < city_len; k++) {
                    ProductAttribute.City city = new ProductAttribute.City();
                    JSONObject cityObj = cityArray.optJSONObject(k);
                    city.id_city = cityObj.optString("id");
                    city.name_city = cityObj.optString("text");
                    city.code = cityObj.optString("code");
                    String town_json = cityObj.optString("children");
                    city.townList = new ArrayList<ProductAttribute.Town>();
                    // The town level is optional: a missing or empty children value leaves an
                    // empty townList.
                    if (town_json != null && !"".equals(town_json)) {
                        JSONArray townArray = new JSONArray(town_json);
                        int town_len = townArray.length(); //地区
                        for (int l = 0; l < town_len; l++) {
                            JSONObject townObj = townArray.optJSONObject(l);
                            ProductAttribute.Town town = new ProductAttribute.Town();
                            town.id_town = townObj.optString("id");
                            town.name_town = townObj.optString("text");
                            town.code = townObj.optString("code");
                            city.townList.add(town);
                        }
                    }
                    provinceAndCitie.cityList.add(city);
                }
                provinceAndCities.add(provinceAndCitie);
            }
        } catch (Exception e) {
            // The error is only printed; the caller gets the partial list and treats an empty one
            // as no data.
            e.printStackTrace();
        }
        return provinceAndCities;
    }

    /**
     * 解析行业职业
     */
    private static ArrayList<ProductAttribute.Industry> getIndustryGroup(String json) {
        // Builds an industry, profession and job tree from Id, Name, Level, Code and Childs,
        // trimming each name. Error handling works like getProvinceAndCityData: it stops at the
        // first failure and returns the industries completed so far.
        ArrayList<ProductAttribute.Industry> industryGroups = new ArrayList<ProductAttribute.Industry>();
        try {
            JSONArray array_group = new JSONArray(json);
            int len_group = array_group.length();
            for (int j = 0; j < len_group; j++) {
                JSONObject itemObj_group = array_group.optJSONObject(j);
                ProductAttribute.Industry industryBean = new ProductAttribute.Industry();
                industryBean.id = itemObj_group.optString("Id");
                industryBean.name = itemObj_group.optString("Name").trim();
                industryBean.level = itemObj_group.optString("Level");
                industryBean.code = itemObj_group.optString("Code");
                String industry_json = itemObj_group.optString("Childs");
                // Professions are required here in the same way cities are, while the job level
                // below may be absent.
                JSONArray industryArray = new JSONArray(industry_json);
                industryBean.professionList = new ArrayList<ProductAttribute.Profession>();
                int industry_len = industryArray.length();
                for (int k = 0; k < industry_len; k++) {
                    JSONObject IndustryObj = industryArray.optJSONObject(k);
                    ProductAttribute.Profession professionBean = new ProductAttribute.Profession();
                    professionBean.id = IndustryObj.optString("Id");
                    professionBean.name = IndustryObj.optString("Name").trim();
                    professionBean.level = IndustryObj.optString("Level");
                    professionBean.code = IndustryObj.optString("Code");
                    String town_json = IndustryObj.optString("Childs");
                    professionBean.jobList = new ArrayList<ProductAttribute.Job>();
                    if (town_json != null && !"".equals(town_json)) {
                        JSONArray townArray = new JSONArray(town_json);
                        int town_len = townArray.length();
                        for (int l = 0; l < town_len; l++) {
                            JSONObject townObj = townArray.optJSONObject(l);
                            ProductAttribute.Job town = new ProductAttribute.Job();
                            town.id = townObj.optString("Id");
                            town.name = townObj.optString("Name").trim();
                            town.level = townObj.optString("Level");
                            town.code = townObj.optString("Code");
                            professionBean.jobList.add(town);
                        }
                    }
                    industryBean.professionList.add(professionBean);
                }
                industryGroups.add(industryBean);
            }
        } catch (Exception e) {
            // The error is only printed; parse clears hasInsurerJob or hasInsurerdJob if the
            // result is empty.
            e.printStackTrace();
        }
        return industryGroups;
    }

    //产品属性
    public static class ProductAttribute implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Holds the attribute's own settings, plus the city or job tree for the four province and
         * job fields.
         */
        public ModelAttr Model;
        /**
         * Null when the response has no children.
         */
        public List<Child> Childs;

        /**
         * Set only for type 10 attributes, to the insured-form name used as their key in
         * SameAttributes.
         */
        public String SameFieldName = null;

        public static class Child implements Serializable {
            private static final long serialVersionUID = 1L;
            public int Id;
            public String Name;
            public int Value;
            public int ParentId;
            public int SettingTypeId;
            public String FieldName;
            public String BindEntity;
            public boolean IsRequired;
            public boolean IsSelected;
            public int ControlTypeId;
            public boolean DefaultSelected;
            public String InitClass;
            public int DisplayOrder;
        }

        /**
         * Mirrors Child's fields, but Value is a string and it carries the option trees and their
         * availability flags.
         */
        public static class ModelAttr implements Serializable {
            private static final long serialVersionUID = 1L;
            public int Id;
            public String Name;
            public String Value;
            public int ParentId;
            public int SettingTypeId;
            public String FieldName;
            public String BindEntity;
            public boolean IsRequired;
            public boolean IsSelected;
            public int ControlTypeId;
            public boolean DefaultSelected;
            public String InitClass;
            public int DisplayOrder;
            /**
             * These four flags are set only for the fields ddlInsureProvince, ddlInsurantProvince,
             * ddlInsureJob and ddlInsurantJob, and only when the matching tree is non-empty.
             */
            public boolean hasInsurerCity;
            public boolean hasInsurerdCity;
            public boolean hasInsurerJob;
            public boolean hasInsurerdJob;
            /**
             * Within one parse call every attribute gets the same list instance, so changing it
             * through one model changes it for the others too.
             */
            public ArrayList<ProvinceAndCity> provinces;
            public ArrayList<Industry> industries;
        }

        /**
         * Top node of the three-level area tree built by getProvinceAndCityData.
         */
        public static class ProvinceAndCity implements Serializable {
            private static final long serialVersionUID = 1L;
            public String id_province;
            public String name_province;
            public ArrayList<City> cityList;
            public String code;
        }

        public static class City implements Serializable {
            private static final long serialVersionUID = 1L;
            public String id_city;
            public String name_city;
            public ArrayList<Town> townList;
            public String code;
        }


        /**
         * Leaf level, which may be empty for a city.
         */
        public static class Town implements Serializable {
            private static final long serialVersionUID = 1L;
            public String id_town;
            public String name_town;
            public String code;
        }

        /**
         * Top node of the three-level tree built by getIndustryGroup; names at every level are
         * trimmed.
         */
        public static class Industry implements Serializable {
            public String id;
            public String name;
            public String level;
            public String code;
            public ArrayList<Profession> professionList;

        }

        public static class Profession implements Serializable {
            public String id;
            public String name;
            public String level;
            public String code;
            public ArrayList<Job> jobList;
        }

        /**
         * Leaf level, which may be empty for a profession.
         */
        public static class Job implements Serializable {
            public String id;
            public String name;
            public String level;
            public String code;
        }
    }
}
