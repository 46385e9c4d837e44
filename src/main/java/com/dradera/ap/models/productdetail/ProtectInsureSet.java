/*
 * Purchase and renewal settings of an insurance plan. parse binds the public fields from the
 * object's JSON text through the inherited AbsBean.parse, given this class. It then reads the
 * "Deadline" member on its own, binds it into the nested DeadlineContent and stores that as
 * deadline. The deadline step runs only when the main binding returned an object, so a null result
 * carries no deadline.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

import org.json.JSONObject;

public class ProtectInsureSet extends AbsBean {
	public int Id;
	public int ProductId;
	public boolean IsOnlyRenewal;
	public int RenewalProductId;
	public boolean SupportChanged;
	public boolean SupportRedPackets;
	public String PayWay;

	public String BuyWay;
	public int PolicyDownloadTypeId;
	public String NotifyName;
	public int FirstOfDate;
	public int BeneficiaryTypeId;
	public String BuyUrl;
	public DeadlineContent deadline;
	public int InsurantTypeId;
	public int ExpressTypeId;
	public int IssueTypeId;
	public int TypesOfDiseasesId;
	public int MaxBeneficiary;
	public String PeriodOfHesitation; // 犹豫期
	public String InsNum; // 投保份数
	public String ObservationPeriod; // 观察期
	public String InsurantTypeValue;
	public String UnInsureArea; // 不承保地区
	public String UnInsureJob; // 不承保职业
	public boolean IsAdultInsurant; // 是否成人重疾
	public boolean IsSetOtherInsuredAmount; // 是否设置其他被保人保额
	public String OtherInsuredAmount; // 其他被保人保额
	public String Relationship; // 与被保人关系
	public int MaxPeople;
	public int MinPeople;
	public int MaxCountBySinglePeople;
	public boolean AutomaticallyAddRequiredProductVariants; // 自动添加必选交费形态
	public boolean HasProductNotify;
	public int InsureDeclareId;
	public String AttributeValue;
	public String GiftCardTypeId; // 礼品卡型
	public boolean IsGiftCard; // 是否是赠品卡
	public String TripPlace; // 旅游目的地
	public String TripPurposeId;
	public int ForceRenewalType; // 0自由续保 1强制续保 2不保证续保（投保件数限制）
	public String NeedIssuedState;
	public boolean SupportRateCard; // 是否支持费率卡
	public boolean NeedUnderwriting;
	public int TheLatestOfDate;
	public boolean RequireOtherProducts;
	public String RequiredProductVariantIds;
	public boolean CanAddToShoppingCart; // 可添加到购物车?

	/**
	 * Holds the parts and totals of the Deadline member; it is filled only from that member's text
	 * by AbsBean.parse, not from the flat fields of the set.
	 */
	public static class DeadlineContent extends AbsBean {
		public int Ticks;
		public int Days;
		public int Hours;
		public int Milliseconds;
		public int Minutes;
		public int Seconds;
		public int TotalDays;
		public int TotalHours;
		public int TotalMilliseconds;
		public int TotalMinutes;
		public int TotalSeconds;

		protected static DeadlineContent parse(String jsonStr) {
			return parse(jsonStr, DeadlineContent.class);
		}
	}

	static ProtectInsureSet parse(JSONObject jsonObj) {
		// The object is rendered to text because AbsBean.parse takes a string.
		ProtectInsureSet set = parse(jsonObj.toString(),
				ProtectInsureSet.class);
		// optString turns a nested Deadline object into its JSON text and gives "" when the key is
		// missing, so DeadlineContent.parse always receives a non-null string.
		final String Deadline = jsonObj.optString("Deadline");
		if (set != null) {
			set.deadline = DeadlineContent.parse(Deadline);
		}
		return set;
	};

}
