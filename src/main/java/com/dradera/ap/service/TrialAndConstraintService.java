/*
 * Holds one product's trial-pricing state: the chosen basic-info and protection options, the
 * insured-object limits and a base price, all read from the ProductDetail set through
 * setProductDetail, which most methods dereference and so must come first. Each selection group
 * keeps a map from item key to chosen option plus a list of keys in first-insertion order, so the
 * id arrays built from the same list line up index by index. Constraints are strings of
 * comma-terminated tokens, "A<Value>," for basic options and "B<id>,"" for protection options; an
 * option whose token appears is dropped from the choices offered. The trial price adds the base
 * price to the protection sum scaled by MemberPreferential, then rounds it according to
 * PriceFormat.
 */
package com.dradera.ap.service;

import android.text.TextUtils;
import android.util.Log;

import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.models.productdetail.ProductCalculateInfo;
import com.dradera.ap.models.productdetail.ProductDetail;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 定价试算和约束
public class TrialAndConstraintService {
	/**
	 * Only PRICE_FORMAT_ROUND is compared in the getTrialPrice methods; any other PriceFormat,
	 * null included, gets the carry-up treatment that "carry" names.
	 */
	private static final String PRICE_FORMAT_ROUND = "round";		//四舍五入
	private static final String PRICE_FORMAT_CARRY = "carry";		//进一

	/** 基础信息**/
	private ArrayList<String> mBasicKeys = new ArrayList<String>();
	/**
	 * A key added again replaces its option but keeps its first position in mBasicKeys, so
	 * getBasicItemIds and getBasicItemOptSelectedIds stay aligned.
	 */
	private Map<String, ProductCalculateInfo.CalculateBasicInfoOption> mBasicPrice = new HashMap<String, ProductCalculateInfo.CalculateBasicInfoOption>();

	/**
	 * Same key-order scheme as mBasicKeys; adds and price reads lock on mProtectPrice so a total
	 * is never summed while a key is half-added.
	 */
	private ArrayList<String> mProtectKeys = new ArrayList<String>();
	private Map<String, ProductCalculateInfo.CalculateProtect.Option> mProtectPrice = new HashMap<String, ProductCalculateInfo.CalculateProtect.Option>();
	/**
	 * Set by setProductDetail from the default options or by setCalculatePrice; 0 means no price
	 * yet, and getCalculatePrice then looks one up.
	 */
	private double mCalculatePrice = 0;
	private ProductDetail mProductDetail;

	/** 投保人信息 **/
	private ArrayList<String> mInsureObjectKeys = new ArrayList<String>();
	/**
	 * Key to limit object, ordered by mInsureObjectKeys for getInsureObjectList.
	 */
	private Map<String, InsureObject> mInsureObjectMap = new HashMap<String, InsureObject>();

	/** 投控人年龄限制 **/
	private InsureObject mInsureObject;
	/** 投保人以及被保人限制 **/
	private ProductCalculateInfo.CalculateBasicInfoOption mInsurantDateLimit;
	/** 保险期限限制(来自 InsurantDateLimit) **/
	private int deadLineUnite = 0;
	/**
	 * Stays 0 until addInsureObject receives an item whose key is "InsurantDateLimit".
	 */
	private int deadLineValue = 0;

	public int getDeadLineUnite() {
		return deadLineUnite;
	}
	
	public int getDeadLineValue() {
		return deadLineValue;
	}

	public InsureObject getAgeLimit() {
		return mInsureObject;
	}

	/**
	 * 获取优惠比率
	 * @return
     */
	public double getPreferential() {
		// Stays 1.0 (no discount) when the detail or calInfo is missing, because the resulting
		// exception is swallowed. Example: DiscountRate 0.9 and SettlementPreferential 0.95 give
		// 0.855.
		double preferential = 1.0;
		try {
			preferential = mProductDetail.DiscountRate * mProductDetail.calInfo.SettlementPreferential;
		} catch (Exception ignored) {
		}
		return preferential;
	}

	/**
	 * 新增投控人限制
	 */
	public void addInsureObject(String keys, InsureObject item) {
		// The key's position is recorded only the first time it is seen.
		if (!mInsureObjectMap.containsKey(keys))
			mInsureObjectKeys.add(keys);

		// MaxValue is truncated to an int, and a MaxUnit that is not an integer makes
		// Integer.parseInt throw NumberFormatException out of this method.
		if ("InsurantDateLimit".equals(item.key)) {
			this.deadLineValue = (int)item.MaxValue;
			this.deadLineUnite = Integer.parseInt(item.MaxUnit);
		}

		// The latest "InsurantDate" item becomes the age limit returned by getAgeLimit.
		if (TextUtils.equals("InsurantDate", item.key)) {
			this.mInsureObject = item;
		}

		mInsureObjectMap.put(keys, item);
	}

	public ProductCalculateInfo.CalculateBasicInfoOption getInsurantDateLimit() {
		return mInsurantDateLimit;
	}

	public void setInsurantDateLimit(ProductCalculateInfo.CalculateBasicInfoOption mInsurantDateLimit) {
		this.mInsurantDateLimit = mInsurantDateLimit;
	}

	/**
	 * Returns a new list in key order, empty when nothing was added.
	 */
	public ArrayList<InsureObject> getInsureObjectList() {
		ArrayList<InsureObject> mListData = new ArrayList<InsureObject>();
		if (!mInsureObjectKeys.isEmpty()) {
			for (String keyVal: mInsureObjectKeys) {
				mListData.add(mInsureObjectMap.get(keyVal));
			}
		}
		return mListData;
	}

	public ProductDetail getProductDetail() {
		return mProductDetail;
	}

	/**
	 * Passing null only clears the reference; otherwise calInfo and DefaultPriceOptions must be
	 * non-null, since they are read outside the try.
	 */
	public void setProductDetail(ProductDetail mProductDetail) {
		this.mProductDetail = mProductDetail;
		if (this.mProductDetail != null) {
			StringBuilder buf = new StringBuilder();

			// Joins the default option values with "_" in the same form as
			// basicInfoOptionsIdToString, e.g. ["12","34"] gives "12_34", which is then looked up
			// in DefPriceKV.
			int len = mProductDetail.calInfo.DefaultPriceOptions.length;
			for (int i = 0; i < len; i++) {
				buf.append(mProductDetail.calInfo.DefaultPriceOptions[i]);
				if (i < len - 1)
					buf.append("_");
			}

			try {
				String keyVal = buf.toString();
				if (mProductDetail.calInfo.DefPriceKV.containsKey(keyVal)) {
					String price = mProductDetail.calInfo.DefPriceKV.get(keyVal);
					// A missing key or unparsable price leaves mCalculatePrice at its previous
					// value.
					mCalculatePrice = Double.valueOf(price);
				}

			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 添加选中的基础信息的,选项
	 *
	 * @param key     item的ID
	 * @param itemOpt item的具体选择
	 */
	public void addSelectedBasicPrice(String key, ProductCalculateInfo.CalculateBasicInfoOption itemOpt) {
		if (!mBasicPrice.containsKey(key)) {
			mBasicKeys.add(key);
		}
		mBasicPrice.put(key, itemOpt);
	}

	/**
	 * Returns null, not an empty array, when nothing is selected; replace strips every "A", so
	 * "A12" becomes "12".
	 */
	public String[] getBasicItemIds() {
		String[] mIds = null;
		if (!mBasicKeys.isEmpty() && mBasicKeys.size() != 0) {
			int len = mBasicKeys.size();

			mIds = new String[len];
			for (int i = 0; i < len; i++) {
				mIds[i] = mBasicKeys.get(i).replace("A", "");
			}
		}
		return mIds;
	}

	public String[] getBasicItemOptSelectedIds() {
		String[] mIds = null;
		if (!mBasicKeys.isEmpty() && mBasicKeys.size() != 0) {
			int len = mBasicKeys.size();

			mIds = new String[len];
			for (int i = 0; i < len; i++) {
				// Element i is the Value of the option chosen for the key at index i of
				// getBasicItemIds.
				mIds[i] = mBasicPrice.get(mBasicKeys.get(i)).Value;
			}
		}
		return mIds;
	}

	public String[] getProtectItemIds() {
		String[] mIds = null;
		if (!mProtectKeys.isEmpty() && mProtectKeys.size() != 0) {
			int len = mProtectKeys.size();

			mIds = new String[len];
			for (int i = 0; i < len; i++) {
				// Strips every "B" from the key, e.g. "B7" becomes "7"; null when there are no
				// protection selections.
				mIds[i] = mProtectKeys.get(i).replace("B", "");
			}
		}
		return mIds;
	}

	public String[] getProtectItemOptSelectedIds() {
		String[] mIds = null;
		if (!mProtectKeys.isEmpty() && mProtectKeys.size() != 0) {
			int len = mProtectKeys.size();

			mIds = new String[len];
			for (int i = 0; i < len; i++) {
				// The option's numeric id is turned into a string, in the same key order as
				// getProtectItemIds.
				mIds[i] = mIds[i] = mProtectPrice.get(mProtectKeys.get(i)).id + "";
			}
		}
		return mIds;
	}

	/**
	 * Produces the DefPriceKV lookup key from the current selections, e.g. Values "3" and "7" give
	 * "3_7"; null when nothing is selected.
	 */
	public String basicInfoOptionsIdToString() {
		String basicKeys = null;
		if (!mBasicKeys.isEmpty()) {
			StringBuilder buf = new StringBuilder();

			int len = mBasicKeys.size();
			for (int i = 0; i < len; i++) {
				buf.append(mBasicPrice.get(mBasicKeys.get(i)).Value);

				if (i < len - 1)
					buf.append("_");
			}
			basicKeys = buf.toString();
		}
		return basicKeys;
	}

	public void addSelectedProtectPrice(String key, ProductCalculateInfo.CalculateProtect.Option itemOpt) {
		synchronized (mProtectPrice) {
			if (!mProtectPrice.containsKey(key)) {
				mProtectKeys.add(key);
			}
			mProtectPrice.put(key, itemOpt);
		}
	}

	/**
	 * Builds one entry per CalculateBasicInfo holding only the options that the given constraint
	 * does not exclude; null when no product is set, and a null constraint keeps every option.
	 */
	public ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>> getBasicInfoConstraintData(ProductCalculateInfo.Constraint targetConstraintBasicInfo) {
		ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>> mListData = null;
		if (mProductDetail == null)
			return null;

		mListData = new ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>>();
		ArrayList<ProductCalculateInfo.CalculateBasicInfo> datas = mProductDetail.calInfo.CalculateBasicInfos;

		int size = datas.size();
		for (int i = 0; i < size; i++) {
			ProductCalculateInfo.CalculateBasicInfo item = datas.get(i);

			ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption> itemSelected = new ProductOptionParam<ProductCalculateInfo.CalculateBasicInfoOption>();
			itemSelected.type = item.itemId;
			itemSelected.title = item.text;
			itemSelected.ctrlType = item.ctrlType;
			itemSelected.interactionKey = item.interactionKey;

			int len = item.options.size();
			// showSelect is based on the full option count before filtering, so an item can show a
			// selector even if constraints leave one option.
			itemSelected.showSelect = (len > 1);

			for (int j = 0; j < len; j++) {
				// The trailing comma keeps token "A1," from matching inside "A12,".
				if (targetConstraintBasicInfo != null && targetConstraintBasicInfo.constraintItem.contains("A" + item.options.get(j).Value + ",")) {
					// dataChanged marks that at least one option of this item was filtered out.
					itemSelected.dataChanged = true;
				} else {
					itemSelected.realData.add(item.options.get(j));
				}
			}

			mListData.add(itemSelected);
		}
		return mListData;
	}


	public ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>> getProtectConstraintData(ProductCalculateInfo.Constraint targetConstraintProtect) {
		ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>> mListData = null;
		if (mProductDetail == null) {
			return null;
		}

		ArrayList<ProductCalculateInfo.CalculateProtect> protects = mProductDetail.calInfo.CalProtects;
		mListData = new ArrayList<ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>>();

		int size = protects.size();
		for (int i = 0; i < size; i++) {
			ProductCalculateInfo.CalculateProtect item = protects.get(i);

			ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option> protectItem = new ProductOptionParam<ProductCalculateInfo.CalculateProtect.Option>();
			// Unlike the basic-info list, the type here is the item's position in CalProtects.
			protectItem.type = i;
			protectItem.title = item.text;

			ArrayList<ProductCalculateInfo.CalculateProtect.Option> opts = item.options;
			int len = opts.size();
			protectItem.showSelect = (len > 1);
			for (int j = 0; j < len; j++) {
				if (targetConstraintProtect != null && targetConstraintProtect.constraintItem.contains("B" + opts.get(j).id + ",")) {
					protectItem.dataChanged = true;
				} else {
					protectItem.realData.add(opts.get(j));
				}
			}

			mListData.add(protectItem);
		}
		return mListData;
	}

	/**
	 * False when no product is set or calInfo cannot be read.
	 */
	public boolean hasConstraint() {
		boolean hasConstraint = false;
		if (mProductDetail != null) {
			try {
				hasConstraint = mProductDetail.calInfo.hasConstraint;
			} catch (Exception e) {
			}
		}
		return hasConstraint;
	}

	/**
	 * Looks up a token key such as "A12" or "B7"; returns null for an empty key or an unknown key,
	 * and requires a product to be set.
	 */
	public ProductCalculateInfo.Constraint getConstraint(String constraintKey) {
		ProductCalculateInfo.Constraint cs = null;
		if (!TextUtils.isEmpty(constraintKey)) {
			Map<String, ProductCalculateInfo.Constraint> constraints = mProductDetail.calInfo.Constraints;
			if (constraints != null && constraints.containsKey(constraintKey)) {
				cs = constraints.get(constraintKey);

			} else {
				Logcat.d("----------------getConstraint null-------------------");
			}
		}
		return cs;
	}

	public void setCalculatePrice(double price) {
		this.mCalculatePrice = price;
	}

	/**
	 * A price of 0 falls back to DefPriceKV keyed by the current basic selections without storing
	 * the result; with no selections or no match, Double.valueOf fails and 0 is returned.
	 */
	public double getCalculatePrice() {
		if (mCalculatePrice == 0) {
			String priceOptions = mProductDetail.calInfo.DefPriceKV.get(basicInfoOptionsIdToString());
			try {
				return Double.valueOf(priceOptions);
			} catch (Exception e) {
			}
		}
		return mCalculatePrice;
	}

	/**
	 * Adds up the price of each selected protection option in key order; 0 when none are selected.
	 */
	public double getProtectPrice() {
		synchronized (mProtectPrice) {
			double protectPrice = 0;
			for (String key : mProtectKeys) {
				protectPrice += mProtectPrice.get(key).price;
			}
			return protectPrice;
		}
	}

	public double getTrialPrice() {
		synchronized (mProtectPrice) {
			// MemberPreferential scales only the protection sum, and the field is read directly,
			// so getCalculatePrice's fallback lookup does not apply here. Example: 100 + 20 × 0.8
			// = 116.
			double totalPrice = mCalculatePrice + getProtectPrice() * mProductDetail.calInfo.MemberPreferential;
			//处理不同产品的特殊计算规则(目前有四舍五入-->round,进一法-->carry)
			if (TextUtils.equals(PRICE_FORMAT_ROUND, mProductDetail.calInfo.PriceFormat)) {
				// Rounds to two decimals, e.g. 12.344 becomes 1234.4, which rounds to 1234, giving
				// 12.34.
				totalPrice = Math.round(totalPrice * 100d) / 100d;
			} else {
				// Any PriceFormat other than "round", including null or "carry", takes this
				// branch: a total with any fractional part is rounded up to the next whole
				// unit, otherwise floored. For example, 12.34 becomes 13.
				if (totalPrice % 1d > 0){
					totalPrice = Math.floor(totalPrice) + 1;
				} else {
					totalPrice = Math.floor(totalPrice);
				}
			}
			return totalPrice;
		}
	}

	/**
	 * 根据参数和规则来计算
	 */
	public double getTrialPrice(double totalPrice) {
		// Applies the same PriceFormat rounding to a caller-supplied total, without reading the
		// stored selections or prices.
		synchronized (mProtectPrice) {
			if (TextUtils.equals(PRICE_FORMAT_ROUND, mProductDetail.calInfo.PriceFormat)) {
				totalPrice = Math.round(totalPrice * 100d) / 100d;
			} else {
				if (totalPrice % 1d > 0) {
					totalPrice = Math.floor(totalPrice) + 1;
				} else {
					totalPrice = Math.floor(totalPrice);
				}
			}
			return totalPrice;
		}
	}


	/**
	 * Both caller-supplied maps are cleared on every call, and a product must be set because
	 * calInfo's lists are read first.
	 */
	public void setCalculateData(String constrainStr, Map<String, ProductCalculateInfo.CalculateBasicInfo> basicInfos, String selectBasicInfoValue,
								 String selectBasicInfoOptionValue, Map<String, ProductCalculateInfo.CalculateProtect> protectInfos, String selectProtectValue,
								 String selectProtectoptionValue) {
		boolean isExec = true;
		ArrayList<ProductCalculateInfo.CalculateBasicInfo> calBasicInfo = mProductDetail.calInfo.CalculateBasicInfos;
		ArrayList<ProductCalculateInfo.CalculateProtect> calProtectInfo = mProductDetail.calInfo.CalProtects;

		int count = 0;
		StringBuilder constrain = new StringBuilder();
		if (constrainStr != null) {
			constrain.append(constrainStr);
		}
		basicInfos.clear();
		protectInfos.clear();

		if (calBasicInfo.size() > 1) {
		}
		if (isExec && !calProtectInfo.isEmpty() && calProtectInfo.size() > 1) {
		}

		count++;
	}

	/**
	 * @param constrainBuf              约束信息
	 * @param calBasics                 带有约束信息的数据
	 * @param basicList                 选项框选中的数据
	 * @param selectBasicInfoValue      已经选中的 item 文本
	 * @param basicOptSelectText        已经选中的选项文本
	 * @param protectList               选项框约束信息
	 * @param selectProtectValue        已经选中的受到约束的 item 文本
	 * @param selectProtectoptionValue  已经选中的受到约束的选项文本
	 * @return 始终返回true
	 */
	private boolean setBasicData(StringBuilder constrainBuf, ArrayList<ProductCalculateInfo.CalculateBasicInfo> calBasics, ArrayList<ProductCalculateInfo.CalculateBasicInfo> basicList, String selectBasicInfoValue,
			String basicOptSelectText, ArrayList<ProductCalculateInfo.CalculateProtect> protectList, String selectProtectValue, String selectProtectoptionValue) {
		// The constraints are read once at entry, so tokens appended to constrainBuf during this
		// pass do not filter options later in the same pass.
		final String constrainStr = constrainBuf.toString();
		for (ProductCalculateInfo.CalculateBasicInfo basicItem : calBasics) {
			int len = basicItem.options.size();
			// Single-option items are added as the same object, not copied.
			if (len == 1) {
				basicList.add(basicItem);
				continue;
			}

			boolean isFrist = true;
			// Multi-option items are copied for basicList, and the original's selection fields are
			// overwritten at the end of the loop as well.
			ProductCalculateInfo.CalculateBasicInfo item = new ProductCalculateInfo.CalculateBasicInfo();
			item.ctrlType = basicItem.ctrlType;
			item.itemId = basicItem.itemId;
			item.text = basicItem.text;
			item.interactionKey = basicItem.interactionKey;
			item.sText = basicItem.sText;

			boolean isConstrainted = false;
			int constrainIndex = 0;
			int selectedItemIndex = 0;
			String selectedItemText = "";

			for (int i = 0; i < len; i++) {
				ProductCalculateInfo.CalculateBasicInfoOption option = basicItem.options.get(i);

				if (constrainStr != null || !basicItem.isConstrainted) {
					// 约束检测
					String key = "A" + option.Value;
					if (constrainStr != null && constrainStr.contains((key + ","))) {
						isConstrainted = true;
						// constrainIndex counts the options excluded so far, so i - constrainIndex
						// is an option's index among the remaining ones. Example: with options a,
						// b, c and b excluded, c at i=2 gets index 1.
						constrainIndex++;
						basicItem.optSelectedIndex = 0;
						basicItem.optSelectText = "";
						continue;
					}

					if ((selectBasicInfoValue != null && TextUtils.equals(selectBasicInfoValue, basicItem.text))) {
						isFrist = false;
					}

					// When the item is not the one named by selectBasicInfoValue, the first
					// remaining option under a zero selected index adds its own constraint to
					// constrainBuf, unless that text is already present.
					if ((isFrist && basicItem.optSelectedIndex == 0 && basicItem.optSelectedIndex == i - constrainIndex)) {
						isFrist = false;
						item.optSelectedIndex = basicItem.optSelectedIndex;
						basicItem.optSelectText = option.Text;

						ProductCalculateInfo.Constraint constraint = getConstraint(key);
						String temp = constrainStr;
						if (constrainStr == null) temp = "";
						if (constraint != null && !temp.contains(constraint.constraintItem)) {
							constrainBuf.append(constraint.constraintItem);
						}
					}

					// 选中当前项(无约束)
					if ((i - constrainIndex) == 0) {
						selectedItemIndex = 0;
						selectedItemText = option.Text;
						continue;
					}

					// 判断是否默认选中
					if (TextUtils.equals(basicOptSelectText, option.Text)) {
						selectedItemIndex = i - constrainIndex;
						selectedItemText = option.Text;
					}
					continue;
				}

				if (TextUtils.equals(basicItem.optSelectText, option.Text)) {
					basicItem.optSelectedIndex = i - constrainIndex;
					item.optSelectedIndex = basicItem.optSelectedIndex;
				}
			}
			// The final choice goes to both the original and the copy, and isConstrainted records
			// whether this pass excluded any option.
			basicItem.optSelectedIndex = selectedItemIndex;
			item.optSelectedIndex = selectedItemIndex;
			basicItem.optSelectText = selectedItemText;
			item.optSelectText = selectedItemText;

			basicItem.isConstrainted = isConstrainted;

			basicList.add(item);
		}
		// Returns true on every path.
		return true;
	}


	/**
	 * @param constrainBuf              约束信息
	 * @param calProtects               带有约束信息的数据
	 * @param basicList                 选项框选中的数据
	 * @param selectBasicInfoValue      已经选中的 item 文本
	 * @param basicOptSelectText        已经选中的选项文本
	 * @param protectList               选项框约束信息
	 * @param selectProtectValue        已经选中的受到约束的 item 文本
	 * @param selectProtectoptionValue  已经选中的受到约束的选项文本
	 * @return 追加了新的约束时返回false
	 */
	private boolean setProtectData(StringBuilder constrainBuf, ArrayList<ProductCalculateInfo.CalculateProtect> calProtects, ArrayList<ProductCalculateInfo.CalculateBasicInfo> basicList, String selectBasicInfoValue,
			String basicOptSelectText, ArrayList<ProductCalculateInfo.CalculateProtect> protectList, String selectProtectValue, String selectProtectoptionValue) {
		// Same filtering and selection walk as setBasicData, applied to protection options with
		// "B" tokens.
		final String constrainStr = constrainBuf.toString();
		for (ProductCalculateInfo.CalculateProtect protectItem : calProtects) {
			int len = protectItem.options.size();
			if (len == 1) {
				protectList.add(protectItem);
				continue;
			}
			boolean isFrist = true;
			ProductCalculateInfo.CalculateProtect item = new ProductCalculateInfo.CalculateProtect();
			item.id = protectItem.id;
			item.text = protectItem.text;

			boolean isConstrainted = false;
			int constrainIndex = 0;
			int selectedItemIndex = 0;
			String selectedItemText = "";

			for (int i = 0; i < len; i++) {
				ProductCalculateInfo.CalculateProtect.Option option = protectItem.options.get(i);

				if (constrainStr != null || !protectItem.isConstrainted) {
					// 约束检测
					String cKey = "B" + option.id;
					if (option.id == 7983) {
						Log.d("AA", "7987");
					}
					if (constrainStr != null && constrainStr.contains((cKey + ","))) {
						isConstrainted = true;
						constrainIndex++;
						protectItem.optSelectedIndex = 0;
						protectItem.optSelectText = "";
						continue;
					}

					if ((selectProtectValue != null && TextUtils.equals(selectProtectValue, protectItem.text))) {
						isFrist = false;
					}

					// Appending a new constraint here returns false at once, so items after this
					// one are not added to protectList.
					if ((isFrist && protectItem.optSelectedIndex == 0 && protectItem.optSelectedIndex == i - constrainIndex)) {
						isFrist = false;
						item.optSelectedIndex = protectItem.optSelectedIndex;
						item.optSelectText = option.text;

						ProductCalculateInfo.Constraint constraint = getConstraint(cKey);
						String temp = constrainStr;
						if (constrainStr == null) temp = "";
						if (constraint != null && !temp.contains(constraint.constraintItem)) {
							constrainBuf.append(constraint.constraintItem);
							return false;
						}
					}

					// 选中当前项(无约束)
					if ((i - constrainIndex) == 0) {
						selectedItemIndex = 0;
						selectedItemText = option.text;
						continue;
					}

					// 判断是否默认选中
					if (TextUtils.equals(selectProtectoptionValue, option.text)) {
						selectedItemIndex = i - constrainIndex;
						selectedItemText = option.text;
					}
					continue;
				}

				if (TextUtils.equals(protectItem.optSelectText, option.text)) {
					protectItem.optSelectedIndex = i - constrainIndex;
					item.optSelectedIndex = protectItem.optSelectedIndex;
				}
			}
			// Only the copy receives the final choice; the original's index and text are changed
			// only when one of its options was excluded.
			item.optSelectedIndex = selectedItemIndex;
			item.optSelectText = selectedItemText;
			protectItem.isConstrainted = isConstrainted;

			protectList.add(item);
		}
		return true;
	}
}
