/*
 * Builds a detailed product record from a complete response string. The inherited two-argument
 * parse runs on the top-level object first. Only when that leaves IsError false are the fields of
 * the nested Data object copied in. The fields are public and are filled once inside parse;
 * nothing in this class changes them afterwards.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsCommon;

import org.json.JSONObject;

public class ProtectProductMoreInfo extends AbsCommon {

    public int Id; //产品ID
    public int CompanyId; //保险公司
    public boolean AllowCustomerReviews;
    public String AdminComment; //后台备注
    public int ApprovedRatingSum;
    public int ApprovedTotalReviews;
    public String CoverageArea; //覆盖区域
    public String CreateTime; //相关时间
    public String ForPeople; //适用人群
    public String FullDescription;
    public boolean IsRecommend;
    public boolean IsApApp;
    public boolean IsHzApp;
    public boolean IsJumiApp;
    public String DradeRaTips; //用户提示内容
    public String InsuranceCase; //保险案例
    public String Name; //保险名称
    /**
     * Kept as text even though ApprovedRatingSum is an int, so a numeric JSON value arrives
     * through optString as its decimal string; for example, 3 becomes "3".
     */
    public String NotApprovedRatingSum;
    public String NotApprovedTotalReviews;
    public String PictureBig;
    public String PictureRateTable;
    public String PictureSmall;
    public String PlanName;

    public boolean Deleted;
    public boolean OnlyChannel;
    public String FAQ;
    public String ClaimsRatioTableId; //理赔概率表ID       
    public String AdditionalProvisionId;  //附加险ID
    public boolean ShowOnHomePage;
    public boolean ShowOnTop;
    public String ShortDescription;
    public String CreateBy;
    public String UpdateBy;
    public String UpdateTime;
    /**
     * Read with optInt, so the stored value is narrowed to int, and a missing key yields 0.
     */
    public int PriceTimeStamp;
    public String SpecialAgreement;
    public String DefaultDeadline;
    /**
     * Text here, while ProtectProduct holds the same key as an int; a numeric JSON value is stored
     * in its string form.
     */
    public String EmergencyCard;
    public int GoldBeanRatio;
    public int JobTemplateId;
    public String JobGrade;
    public int MainCategoryId;
    public int MemberPreferential;
    public int MethodForClaimId;
    public String MasterProvisionId;
    public String NotifyName;
    public String PictureNotify;
    public int ProductTemplateId;
    public int PublishedId;
    public int  ReleaseId;
    public int  ReleaseType;
    public String ReleaseUrl;
    public int ServiceCharge;
    public int SettlementPreferential;
    public String DefaultPrice;
    public String PriceFormat;
    public String DefaultPriceOption;
    public String PicturePolicy;
    public int AttachedTo;

	/**
	 * Throws before any field is touched if jsonString is not a JSON object, because the
	 * JSONObject constructor rejects it. Each call returns a new instance; for an error envelope
	 * it carries only what the inherited parse set.
	 */
	public static ProtectProductMoreInfo parse(String jsonString) throws Exception {
        ProtectProductMoreInfo protectProductMoreInfo = new ProtectProductMoreInfo();
        JSONObject json = new JSONObject(jsonString);
        // Runs first so that the IsError test below sees whatever this inherited parse set from
        // the top-level object.
        parse(protectProductMoreInfo,json);
        
        if(!protectProductMoreInfo.IsError)
        {
	        // Data must be present as a JSON object. Otherwise optJSONObject returns null, the
	        // next read throws a NullPointerException, and that exception propagates out of parse.
	        JSONObject jsonObj = json.optJSONObject("Data");
	        // optInt coerces numeric strings and yields 0 for missing or non-numeric values, so a
	        // 0 in these fields cannot be told apart from an absent key.
	        protectProductMoreInfo.Id = jsonObj.optInt("Id");
	        protectProductMoreInfo.CompanyId = jsonObj.optInt("CompanyId");
	        protectProductMoreInfo.ApprovedRatingSum = jsonObj.optInt("ApprovedRatingSum");
	        protectProductMoreInfo.ApprovedTotalReviews = jsonObj.optInt("ApprovedTotalReviews");
	        protectProductMoreInfo.AttachedTo = jsonObj.optInt("AttachedTo");
	        protectProductMoreInfo.ProductTemplateId = jsonObj.optInt("ProductTemplateId");
	        protectProductMoreInfo.PublishedId = jsonObj.optInt("PublishedId");
	        protectProductMoreInfo.MethodForClaimId = jsonObj.optInt("MethodForClaimId");
	        protectProductMoreInfo.PriceTimeStamp = jsonObj.optInt("PriceTimeStamp");
	        protectProductMoreInfo.ServiceCharge = jsonObj.optInt("ServiceCharge");
                protectProductMoreInfo.MemberPreferential = jsonObj.optInt("MemberPreferential");
	        protectProductMoreInfo.SettlementPreferential = jsonObj.optInt("SettlementPreferential");
	        protectProductMoreInfo.GoldBeanRatio = jsonObj.optInt("GoldBeanRatio");
	        protectProductMoreInfo.ReleaseType = jsonObj.optInt("ReleaseType");
	        protectProductMoreInfo.ReleaseId = jsonObj.optInt("ReleaseId");
	        protectProductMoreInfo.MainCategoryId = jsonObj.optInt("MainCategoryId");
	        protectProductMoreInfo.JobTemplateId = jsonObj.optInt("JobTemplateId");
	        // String keys read without a fallback argument come back as an empty string when
	        // missing, so these fields are not null after a successful parse.
	        protectProductMoreInfo.AdminComment = jsonObj.optString("AdminComment");
	        protectProductMoreInfo.CoverageArea = jsonObj.optString("CoverageArea");
	        protectProductMoreInfo.CreateTime = jsonObj.optString("CreateTime");
	        protectProductMoreInfo.ForPeople = jsonObj.optString("ForPeople");
	        protectProductMoreInfo.FullDescription = jsonObj.optString("FullDescription");
	        protectProductMoreInfo.DradeRaTips = jsonObj.optString("DradeRaTips");
	        protectProductMoreInfo.InsuranceCase = jsonObj.optString("InsuranceCase");
	        protectProductMoreInfo.Name = jsonObj.optString("Name");
	        protectProductMoreInfo.NotApprovedRatingSum = jsonObj.optString("NotApprovedRatingSum");
	        protectProductMoreInfo.NotApprovedTotalReviews = jsonObj.optString("NotApprovedTotalReviews");
	        protectProductMoreInfo.PlanName = jsonObj.optString("PlanName");
	        protectProductMoreInfo.ShortDescription = jsonObj.optString("ShortDescription");
	        protectProductMoreInfo.SpecialAgreement = jsonObj.optString("SpecialAgreement");
	        protectProductMoreInfo.UpdateTime = jsonObj.optString("UpdateTime");
	        protectProductMoreInfo.FAQ = jsonObj.optString("FAQ");
	        protectProductMoreInfo.ClaimsRatioTableId = jsonObj.optString("ClaimsRatioTableId");
	        protectProductMoreInfo.MasterProvisionId = jsonObj.optString("MasterProvisionId");
	        protectProductMoreInfo.AdditionalProvisionId = jsonObj.optString("AdditionalProvisionId");
	        protectProductMoreInfo.DefaultPrice =  jsonObj.optString("DefaultPrice");
	        protectProductMoreInfo.DefaultPriceOption =  jsonObj.optString("DefaultPriceOption");
	        protectProductMoreInfo.PriceFormat = jsonObj.optString("PriceFormat");
	        protectProductMoreInfo.DefaultDeadline = jsonObj.optString("DefaultDeadline");
	        protectProductMoreInfo.PictureBig = jsonObj.optString("PictureBig");
	        protectProductMoreInfo.PictureSmall = jsonObj.optString("PictureSmall");
	        protectProductMoreInfo.PictureRateTable = jsonObj.optString("PictureRateTable");
	        protectProductMoreInfo.CreateBy = jsonObj.optString("CreateBy");
	        protectProductMoreInfo.UpdateBy = jsonObj.optString("UpdateBy");
	        protectProductMoreInfo.ReleaseUrl =  jsonObj.optString("ReleaseUrl");
	        protectProductMoreInfo.PriceFormat =  jsonObj.optString("PriceFormat");
	        protectProductMoreInfo.EmergencyCard =  jsonObj.optString("EmergencyCard");
	        protectProductMoreInfo.PictureNotify =  jsonObj.optString("PictureNotify");
	        protectProductMoreInfo.JobGrade =  jsonObj.optString("JobGrade");
	        protectProductMoreInfo.NotifyName =  jsonObj.optString("NotifyName");
	        // Boolean keys default to false when absent; optBoolean also accepts the strings
	        // "true" and "false" regardless of case.
	        protectProductMoreInfo.AllowCustomerReviews =  jsonObj.optBoolean("AllowCustomerReviews");
	        protectProductMoreInfo.ShowOnHomePage =  jsonObj.optBoolean("ShowOnHomePage");
	        protectProductMoreInfo.ShowOnTop =  jsonObj.optBoolean("ShowOnTop");
	        protectProductMoreInfo.IsRecommend =  jsonObj.optBoolean("IsRecommend");
	        protectProductMoreInfo.Deleted  =  jsonObj.optBoolean("Deleted");
	        protectProductMoreInfo.OnlyChannel  =  jsonObj.optBoolean("OnlyChannel");
        } 
 		// Fields not read above, such as IsApApp and PicturePolicy, keep their Java defaults, so
 		// the strings among them stay null.
 		return protectProductMoreInfo;
    }




    
}
