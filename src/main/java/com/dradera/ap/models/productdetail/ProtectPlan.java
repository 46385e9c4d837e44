/*
 * Models one insurance plan and its price-calculation data, parsed from org.json objects.
 * ProtectPlan.parse copies the plan's scalar fields and fills in defaults for missing keys.
 * Calculate.parse reads three string arrays and four lists of child entries. It hands each
 * ProtectItems element to Protect.parse and binds PriceKeyValues, PriceItemOptions and PriceItems
 * elements through AbsBean.parse. Failures come back as null: a Protect that fails is dropped from
 * its list, while any exception inside Calculate.parse is logged and discards the whole Calculate.
 */
package com.dradera.ap.models.productdetail;

import android.util.Log;

import com.dradera.ap.models.AbsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtectPlan {
	public int Id;
	public String Name;
	public int CreateById;
	public String CreateBy;
	public String CreateTime;
	public int UpdateById;
	public String UpdateBy;
	public String UpdateTime;
	public String Description;
	public int ProductId;
	public String PriceTimeStamp;
	public int OrigProtectItemPrice;
	public int ProtectItemPrice;
	public double TryCalculatePrice;
	public double DefaultPrice;//原始金额
	public String[] DefaultPriceOption;
	public String PriceFormat;
	public double ServiceCharge;
	public int MemberPreferential;
	public int SettlementPreferential;
	public double GoldBeanRatio;
	public int BuyQuota;
	public boolean Deleted;
	public double OriginalCost;
	public Calculate TryCalculate;

	/**
	 * Absent keys become -1 for ids and the two item prices, "" for text, NaN for the doubles, and
	 * 0 or false for the rest, so -1 and NaN mark missing values.
	 */
	static ProtectPlan parse(JSONObject jsonObj) {
		ProtectPlan plan = null;
		try {
			plan = new ProtectPlan();
			plan.Id = jsonObj.optInt("Id", -1);
			plan.Name = jsonObj.optString("Name", "");
			plan.CreateById = jsonObj.optInt("CreateById", -1);
			plan.CreateBy = jsonObj.optString("CreateBy", "");
			plan.CreateTime = jsonObj.optString("CreateTime", "");
			plan.UpdateById = jsonObj.optInt("UpdateById", -1);
			plan.UpdateBy = jsonObj.optString("UpdateBy", "");
			plan.UpdateTime = jsonObj.optString("UpdateTime", "");
			plan.Description = jsonObj.optString("Description", "");
			plan.ProductId = jsonObj.optInt("ProductId", -1);
			plan.PriceTimeStamp = jsonObj.optString("PriceTimeStamp", "");
			plan.OrigProtectItemPrice = jsonObj.optInt(
					"OrigProtectItemPrice", -1);
			plan.ProtectItemPrice = jsonObj.optInt("ProtectItemPrice", -1);
			plan.TryCalculatePrice = jsonObj.optDouble("TryCalculatePrice");
			plan.DefaultPrice = jsonObj.optDouble("DefaultPrice");
			plan.PriceFormat = jsonObj.optString("PriceFormat", "");
			plan.ServiceCharge = jsonObj.optDouble("ServiceCharge");
			plan.MemberPreferential = jsonObj.optInt("MemberPreferential");
			plan.SettlementPreferential = jsonObj
					.optInt("SettlementPreferential");
			plan.GoldBeanRatio = jsonObj.optDouble("GoldBeanRatio");
			plan.BuyQuota = jsonObj.optInt("BuyQuota");
			plan.Deleted = jsonObj.optBoolean("Deleted");
			plan.OriginalCost = jsonObj.optDouble("OriginalCost");
		} catch (Exception e) {
			return null;
		}
		return plan;
	}

	/**
	 * Calculation data of a plan; its scalar settings match those of ProtectPlan, except that
	 * BuyQuota, MemberPreferential and SettlementPreferential default to -1 here instead of 0.
	 */
	public static class Calculate {
		/**
		 * The lists start out non-null and empty, and parse only appends to them, so they stay
		 * empty rather than null when their keys are absent.
		 */
		public ArrayList<Protect> ProtectList = new ArrayList<ProtectPlan.Calculate.Protect>();
		public ArrayList<PriceEntry> PriceEntryList = new ArrayList<ProtectPlan.Calculate.PriceEntry>();
		public ArrayList<PriceItemOption> PriceItemOptionList = new ArrayList<ProtectPlan.Calculate.PriceItemOption>();
		public ArrayList<PriceItem> PriceItemList = new ArrayList<ProtectPlan.Calculate.PriceItem>();

		/**
		 * These arrays stay null, not zero-length, when their key is missing or the JSON array is
		 * empty.
		 */
		public String[] AttachedProduct; // 所有附加产品
		public String[] Constraint; // 所有附加产品条件

		/**
		 * 产品默认价格选项
		 */
		public String[] ProductDefaultPriceOption;

		public int Id;
		public String Name;
		/**
		 * 生日是否计算年龄
		 */
		public boolean IsBirthdayCalculateAge;
		public int TemplateID;
		public String PriceFormat;
		public int BuyQuota;
		public int MemberPreferential;
		public int SettlementPreferential;
		public double ServiceCharge;
		public double GoldBeanRatio;

		protected static Calculate parse(JSONObject jsonObj) {
			Calculate calculate = null;
			// Any exception from here on, including from the getString, getJSONObject and
			// getJSONArray reads, reaches the catch below and makes the entire Calculate null.
			try {
				calculate = new Calculate();
				JSONArray attPro = jsonObj.optJSONArray("AttachedProduct");
				if (null != attPro) {
					int len = attPro.length();
					if (len > 0) {
						calculate.AttachedProduct = new String[len];
						for (int i = 0; i < len; i++) {
							calculate.AttachedProduct[i] = attPro.getString(i);
						}
					}
				}
				JSONArray constraint = jsonObj.optJSONArray("Constraint");
				if (null != constraint) {
					int len = constraint.length();
					if (len > 0) {
						calculate.Constraint = new String[len];
						for (int i = 0; i < len; i++) {
							calculate.Constraint[i] = constraint.getString(i);
						}
					}
				}
				JSONArray proDefPriOpt = jsonObj
						.optJSONArray("ProductDefaultPriceOption");
				if (null != proDefPriOpt) {
					int len = proDefPriOpt.length();
					if (len > 0) {
						calculate.ProductDefaultPriceOption = new String[len];
						for (int i = 0; i < len; i++) {
							calculate.ProductDefaultPriceOption[i] = proDefPriOpt
									.getString(i);
						}
					}
				}

				calculate.Id = jsonObj.optInt("Id", -1);
				calculate.Name = jsonObj.optString("Name", "");
				calculate.IsBirthdayCalculateAge = jsonObj
						.optBoolean("IsBirthdayCalculateAge");
				calculate.TemplateID = jsonObj.optInt("TemplateID", -1);
				calculate.PriceFormat = jsonObj.optString("PriceFormat", "");
				calculate.BuyQuota = jsonObj.optInt("BuyQuota", -1);
				calculate.ServiceCharge = jsonObj.optDouble("ServiceCharge");
				calculate.MemberPreferential = jsonObj.optInt(
						"MemberPreferential", -1);
				calculate.SettlementPreferential = jsonObj.optInt(
						"SettlementPreferential", -1);
				calculate.GoldBeanRatio = jsonObj.optDouble("GoldBeanRatio");
				// 保险项解析
				JSONArray items = jsonObj.optJSONArray("ProtectItems");
				// Protect entries are parsed from the JSON objects directly, while the later lists
				// pass each object's text to AbsBean.parse.
				if (items != null && items.length() > 0) {
					for (int i = 0, size = items.length(); i < size; i++) {
						// getJSONObject throws when an element is not an object, so one such entry
						// makes the whole Calculate null instead of being skipped.
						JSONObject json = items.getJSONObject(i);
						if (json != null) {
							// A Protect without an "option" array comes back null and is left out
							// of ProtectList.
							Protect pro = Protect.parse(json);
							if (pro != null) {
								calculate.ProtectList.add(pro);
							}
						}
					}
				}

				JSONArray priEntrys = jsonObj.optJSONArray("PriceKeyValues");
				if (priEntrys != null && priEntrys.length() > 0) {
					for (int i = 0, size = priEntrys.length(); i < size; i++) {
						JSONObject json = priEntrys.getJSONObject(i);
						if (json != null) {
							PriceEntry entry = PriceEntry.parse(json.toString());
							if (entry != null) {
								calculate.PriceEntryList.add(entry);
							}
						}
					}
				}

				// PriceItemOptions is an array of arrays whose inner arrays are flattened in
				// order, e.g. [[a, b], [c]] gives [a, b, c], so the grouping is not kept.
				JSONArray itemOpts = jsonObj.optJSONArray("PriceItemOptions");
				if (itemOpts != null && itemOpts.length() > 0) {
					for (int i = 0, size = itemOpts.length(); i < size; i++) {
						JSONArray arr = itemOpts.getJSONArray(i);
						if (arr != null) {
							for (int j = 0, m = arr.length(); j < m; j++) {
								JSONObject json = arr.getJSONObject(j);
								if (json != null) {
									PriceItemOption opt = PriceItemOption
											.parse(json.toString());
									if (opt != null)
										calculate.PriceItemOptionList.add(opt);
								}
							}
						}
					}
				}

				JSONArray priItems = jsonObj.optJSONArray("PriceItems");
				if (priItems != null && priItems.length() > 0) {
					for (int i = 0, size = priItems.length(); i < size; i++) {
						JSONObject json = priItems.getJSONObject(i);
						if (json != null) {
							PriceItem item = PriceItem.parse(json.toString());
							if (item != null) {
								calculate.PriceItemList.add(item);
							}
						}
					}
				}

			} catch (Exception e) {
				// The exception is logged and null returned, so callers of Calculate.parse have to
				// check for null.
				Log.e("Calculate", e.toString(), e);
				return null;
			}

			return calculate;

		};

		/**
		 * One protection choice with its selectable options, read from the lower-case keys id,
		 * text, selected, showInList, protectItemId and option.
		 */
		public static class Protect {
			public ArrayList<Option> options = new ArrayList<Calculate.Protect.Option>();
			public int id;
			public String text;
			/**
			 * An int read with optInt, so it is -1 when the key is absent.
			 */
			public int selected; // 默认选择
			public boolean showInList; // 是否在列表中展示
			public int protectItemId;

			protected static Protect parse(JSONObject jsonObj) {
				Protect pro = null;
				try {
					pro = new Protect();
					pro.id = jsonObj.optInt("id", -1);
					pro.text = jsonObj.optString("text", "");
					pro.selected = jsonObj.optInt("selected", -1);
					pro.showInList = jsonObj.optBoolean("showInList");
					pro.protectItemId = jsonObj.optInt("protectItemId", -1);
					// getJSONArray throws when "option" is missing or not an array; the catch then
					// returns null for this Protect.
					JSONArray jsonArr = jsonObj.getJSONArray("option");
					if (jsonArr != null && jsonArr.length() > 0) {
						for (int j = 0, size2 = jsonArr.length(); j < size2; j++) {
							JSONObject json = jsonArr.getJSONObject(j);
							if (json != null) {
								Option opt = Option.parse(json.toString());
								if (opt != null) {
									pro.options.add(opt);
								}
							}
						}
					}

				} catch (Exception e) {
					return null;
				}

				return pro;

			}

			/**
			 * One selectable option of a Protect, filled from JSON text by AbsBean.parse given
			 * this class.
			 */
			public static class Option extends AbsBean {
				public int id;
				public String text;
				public int price;
				public boolean selected;

				protected static Option parse(String jsonStr) {
					return parse(jsonStr, Option.class);
				};
			}

		}

		/** 条目实体，如需添加扩展，请从<i>PriceItem抽出相应属性供解析用</i> */
		public static class PriceItem extends AbsBean {
			/** 初始值{@link #text}字段对应第一个{@link #sText}值 ，需替换原始value用*/
			public String text;
			/** 类别 */
			public String ctrlType;
			/** 展示值 */
			public String sText;
			/** 标记id */
			public String itemId;
			/** 交互值关键字 */
			public String interactionKey;

			/**
			 * Bound from one object of "PriceItems" by AbsBean.parse given this class.
			 */
			protected static PriceItem parse(String jsonStr) {
				return parse(jsonStr, PriceItem.class);
			};
		}

		/**
		 * Bound from each inner object of PriceItemOptions; every field is a String.
		 */
		public static class PriceItemOption extends AbsBean {
			public String Text;
			public String Value;
			public String MinV;
			public String MaxV;
			public String Inc;
			public String MinVU;
			public String MaxVU;
			public String IncU;

			protected static PriceItemOption parse(String jsonStr) {
				return parse(jsonStr, PriceItemOption.class);
			}
		}

		/**
		 * Bound from each object of the "PriceKeyValues" array, carrying a keys string and a value
		 * string.
		 */
		public static class PriceEntry extends AbsBean {
			public String keys;
			public String value;

			protected static PriceEntry parse(String jsonStr) {
				return parse(jsonStr, PriceEntry.class);
			}
		}
	}

}
