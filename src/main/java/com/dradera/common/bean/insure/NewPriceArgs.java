/*
 * Collects the arguments for building a payment order. These are a key for live price feedback and
 * id lists for the price and protection settings. They also include the chosen plan with its cost,
 * price and discount figures, the purchase count and quota, and the per-item settings.
 */
package com.dradera.common.bean.insure;

import com.dradera.common.bean.product.PriceArgsItemModel;

import java.util.List;

/**
 *
 * 为生成支付单需要的参数
 *
 */

public class NewPriceArgs {


    public String priceKey; //用于实时反馈价格的键值
    public List<String> priceItemId;  //影响共同变化的属性设置RemoteModel
    public List<String> priceItemValueId; // 影响共同变化的属性设置UserModel
    public List<String> protectItemId; //影响保障的属性设置RemoteModel
    public List<String> protectItemOptId; //影响保障的属性设置UserModel

    public int planId;
    public double memberPreferential;
    public String planName;
    public double originalCost;
    public boolean isBirthdayCalculateAge;
    public double protectPrice;
    public double settlementPreferential;
    public int buyCount;
    public double price;
    public int buyQuota;

    public List<PriceArgsItemModel> settings;
}
