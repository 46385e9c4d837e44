/*
 * Flattens a chosen price control and one of its options into plain strings for caching.
 */
package com.dradera.common.bean.product;

// 缓存保存到saveData用
public class PriceArgsItemModel {
    public String Key;// 服务器使用的构造字段
    public String Id;// 保存时需要
    public String CtrlType;
    public String Text;
    public String Value;
    public String MinUnit;
    public String MinValue;
    public String MaxUnit;
    public String MaxValue;

    /**
     * Both arguments must be non-null. The numeric fields come from the option's lenient
     * BigDecimal parse, so "40.00" stays "40.00", and text that isn't a number, such as a unit
     * "Y", is stored as "0".
     */
    public void initData(CalculateInfo.PriceItem priceItem, CalculateInfo.PriceItemOption option) {
        Key = priceItem.getInteractionKey();
        Id = priceItem.getItemId();
        CtrlType = priceItem.getCtrlType();

        Text = option.getText();
        Value = option.getValue();
        MinValue = String.valueOf(option.getMinValue());
        MinUnit = String.valueOf(option.getMinVU());
        MaxValue = String.valueOf(option.getMaxValue());
        MaxUnit = String.valueOf(option.getMaxVU());
    }
}
