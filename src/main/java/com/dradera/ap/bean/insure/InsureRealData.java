/*
 * Public-field holder for one insurance plan's pricing, purchase counts, discounts and chosen
 * price and coverage item IDs, plus a list of InsureObject settings. It is Serializable with no
 * declared serialVersionUID, so any change to its fields alters its serialized form.
 */
package com.dradera.ap.bean.insure;

import java.io.Serializable;
import java.util.List;

public class InsureRealData implements Serializable {
    public List<InsureObject> Settings;
    public int PlanId;
    public String PlanName;
    public String PriceKey;
    public int BuyCount;
    public int BuyQuota;
    public double OriginalCost;
    public double SettlementPreferential;
    public double MemberPreferential;
    public double Price;
    public String[] PriceItemId; // 价格项ID 	数组 	是
    public String[] PriceItemValueId;// 价格项 E点选择的 选中的值ID
    public String[] ProtectItemId;// 险种项ID 	数组 	是
    public String[] ProtectItemOptId;// 险种项 选择的 选中的ID
    public double ProtectPrice;
    public boolean IsBirthdayCalculateAge; // 是否按生日自动计算投保年龄

}
