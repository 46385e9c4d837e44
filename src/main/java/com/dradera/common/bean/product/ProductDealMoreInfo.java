/*
 * Serializable record of a product's full detail data: descriptions, pictures, provision and
 * template IDs, review counts, release and display flags, discounts and the gold-bean ratio. All
 * fields are public and there are no methods, so instances are read and written directly.
 */
package com.dradera.common.bean.product;

import java.io.Serializable;

public class ProductDealMoreInfo implements Serializable {

    /**
     * Fixed version ID: Java serialization still accepts older streams after compatible field
     * changes, but changing a field's type breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is an int, whereas ProductDetail stores its price timestamp as a long.
     */
    public int PriceTimeStamp;
    public String AdminComment;
    public String DradeRaTips;
    public String ClaimsRatioTableId;
    public boolean IsApApp;
    public String MasterProvisionId;
    public String EmergencyCard;
    public String Name;
    public String CreateBy;
    public String InsuranceCase;
    public String CreateTime;
    public String DefaultPriceOption;
    public int PublishedId;
    public String ShortDescription;
    public int Id;
    public String UpdateBy;
    /**
     * These are ints here, while CalculateInfo keeps its member discount, settlement discount and
     * service charge as BigDecimal.
     */
    public int MemberPreferential;
    public String AdditionalProvisionId;
    public String DefaultDeadline;
    public boolean Deleted;
    public String UpdateTime;
    public boolean OnlyChannel;
    public boolean IsHzApp;
    public String PictureSmall;
    public boolean IsRecommend;
    public String PlanName;
    public String PictureBig;
    public String PicturePolicy;
    public String PictureNotify;
    public int MethodForClaimId;
    public String DefaultPrice;
    public String SpecialAgreement;
    public String ForPeople;
    public String PictureRateTable;
    public String FullDescription;
    public String CoverageArea;
    public String NotifyName;
    public boolean AllowCustomerReviews;
    public int ApprovedTotalReviews;
    public boolean IsJumiApp;
    public int ServiceCharge;
    public String FAQ;
    public int ProductTemplateId;
    public boolean ShowOnHomePage;
    public String NotApprovedRatingSum;
    public String ReleaseUrl;
    public String PriceFormat;

    public String NotApprovedTotalReviews;

    public int GoldBeanRatio;
    public int ReleaseType;
    public int CompanyId;
    public int JobTemplateId;
    public int AttachedTo;
    public int ReleaseId;
    public int SettlementPreferential;
    public String JobGrade;
    public int ApprovedRatingSum;
    public boolean ShowOnTop;
    public int MainCategoryId;


}
