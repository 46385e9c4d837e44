/*
 * Holds the pricing setup of one insurance product: purchase quota, discounts, service charge,
 * price options, constraints and protection items. The outer class and most nested types only
 * expose their fields through getters, apart from a few public fields that record control state
 * and input. PriceItemOption does the real work: it parses its string bounds to BigDecimal,
 * falling back to 0 when parsing fails. It also splits a range into single-value options with
 * splitOptions and builds the value-plus-addition string that its field comment ties to passing
 * input to the server.
 */
package com.dradera.common.bean.product;

import android.text.TextUtils;

import com.dradera.common.utils.ConstraintUtil;
import com.dradera.common.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * No setters exist, so every field keeps its Java default until it is assigned outside the methods
 * shown. The list getters hand back the stored list itself, so a change made by one caller is seen
 * by every other reader.
 */
public class CalculateInfo {

    private int BuyQuota;
    private ArrayList<Object> AttachedProduct;
    private ArrayList<ProtectItem> ProtectItems;
    private boolean IsBirthdayCalculateAge;//是否通过生日计算年龄


    public ArrayList<Object> getAttachedProduct() {
        return AttachedProduct;
    }

    public ArrayList<ProtectItem> getProtectItems() {
        return ProtectItems;
    }

    public boolean isBirthdayCalculateAge() {
        return IsBirthdayCalculateAge;
    }

    public int getBuyQuota() {
        return BuyQuota;
    }

    private BigDecimal MemberPreferential;// :会员优惠
    private BigDecimal SettlementPreferential;// :结算优惠
    private BigDecimal ServiceCharge;// :收取服务费（垫资产品）

    public BigDecimal getServiceCharge() {
        return ServiceCharge;
    }

    public BigDecimal getMemberPreferential() {
        return MemberPreferential;
    }

    public BigDecimal getSettlementPreferential() {
        return SettlementPreferential;
    }

    private ArrayList<String> ProductDefaultPriceOption;// 明细数组
    private ArrayList<PriceKeyValue> PriceKeyValues;// :key-value数组
    private ArrayList<ArrayList<PriceItemOption>> PriceItemOptions;// :选项（可选）
    private ArrayList<PriceItem> PriceItems;// :选择项

    // 有的产品可以获得金豆
    private float GoldBeanRatio;

    // 约束
    private ArrayList<Constraint> Constraint;
    // 保持小数点格式
    private String PriceFormat;
    private int Id;
    private String Name;


    public ArrayList<String> getProductDefaultPriceOption() {
        return ProductDefaultPriceOption;
    }

    public ArrayList<PriceKeyValue> getPriceKeyValues() {
        return PriceKeyValues;
    }

    public ArrayList<ArrayList<PriceItemOption>> getPriceItemOptions() {
        return PriceItemOptions;
    }

    public ArrayList<PriceItem> getPriceItems() {
        return PriceItems;
    }

    public float getGoldBeanRatio() {
        return GoldBeanRatio;
    }

    public ArrayList<Constraint> getConstraint() {
        return Constraint;
    }

    public String getPriceFormat() {
        return PriceFormat;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    /**
     * 保障项目
     */
    public static class ProtectItem {
        private int id;// ": 80,
        private String text;// ": "意外收入损失保险金",
        private ArrayList<ProtectItemOption> option;
        private int selected;// ": 63,
        private boolean showInList;// ": true,
        private int protectItemId;// ": 14

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public int getSelected() {
            return selected;
        }

        public boolean isShowInList() {
            return showInList;
        }

        public int getProtectItemId() {
            return protectItemId;
        }

        public ArrayList<ProtectItemOption> getOption() {
            return option;
        }

        public String sText;// 记录控件输入的字符串

    }

    /**
     * 保障项目选项
     */
    public static class ProtectItemOption {

        private int id;// ": 80,
        private String text;// ": "意外收入损失保险金",
        private float price;// ": 0,
        private String selected;// ": "1",(0或1)

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public float getPrice() {
            return price;
        }

        public String getSelected() {
            return selected;// (0或1)
        }

        /**
         * Nothing in this class sets this field, so it stays null until outside code assigns it.
         */
        public ConstraintUtil.TYPE state;// 按钮状态-已经拼接好的状态

    }

    /**
     * 总价描述
     */
    public static class PriceKeyValue {
        // Keys":"可选项","Value":"优惠（结算）；优惠（会员）；服务费"
        private String keys;
        private String value;

        public String getKeys() {
            return keys;
        }

        public String getValue() {
            return value;

        }

    }

    /**
     * 选项控件--按钮类型 控件
     */
    public static class PriceItemOption {
        private String MinV;// : 30,
        private String MaxVU;// : "Y", //Y, M
        private String Value;// : "13",
        private String IncU;// : "M",
        private String Inc;// : 10,//跳值（周岁用1, 1）
        private String Text;// : "30 周岁",
        private String MaxV;// : 70,
        private String MinVU;// : "Y" //Y, M
        private String addition;// : "13",//像购买人年龄,需要输入的传递给服务器时用

        public String getText() {
            return Text;
        }

        public String getValue() {
            return Value;
        }

        // 解析失败时返回0
        public int getUV(String value) {
            // The argument is parsed, not any field. Integer.parseInt rejects null, decimals such
            // as "30.00" and unit text such as "Y", and each of these gives 0 here.
            int result = 0;
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * The minimum time is built from the maximum bound. MaxV and MaxVU go through the lenient
         * parse and intValue, so a MaxV of "70.5" arrives as 70, and unit text that isn't a number
         * arrives as 0.
         */
        public long getMinTime() {
            int unit = getMaxVU().intValue();
            return DateUtil.getInsurantMinAgeDate(getMaxValue().intValue(), unit);
        }

        /**
         * Same as getMinTime, but it also passes the given date string after DateUtil.strToLong
         * turns it into a long.
         */
        public long getMinTime(String date) {
            int unit = getMaxVU().intValue();
            long old;
            old = DateUtil.strToLong(date);
            return DateUtil.getInsurantMinAgeDate(getMaxValue().intValue(), unit, old);
        }

        /**
         * Mirror of getMinTime: the maximum time is built from the minimum value and the minimum
         * unit, each truncated with intValue.
         */
        public long getMaxTime() {
            int unit = getMinVU().intValue();
            return DateUtil.getInsurantAgeDate(getMinValue().intValue(), unit);
        }

        /**
         * Variant of getMaxTime that also passes the date parsed by DateUtil.strToLong.
         */
        public long getMaxTime(String date) {
            int unit = getMinVU().intValue();
            long old;
            old = DateUtil.strToLong(date);
            return DateUtil.getInsurantAgeDate(getMinValue().intValue(), unit, old);
        }


        // 解析失败时返回0
        private BigDecimal getValue(String value) {
            // new BigDecimal throws for text such as "Y" and for null, and both cases are caught,
            // so the result is 0. Scale is kept, so "30.00" stays 30.00 rather than 30.
            BigDecimal numOne;
            try {
                numOne = new BigDecimal(value);
            } catch (Exception e) {
                numOne = new BigDecimal(0);
            }
            return numOne;
        }

        public BigDecimal getMinValue() {
            return getValue(MinV);
        }

        public BigDecimal getMaxValue() {
            return getValue(MaxV);
        }

        public BigDecimal getMinVU() {
            return getValue(MinVU);
        }

        public BigDecimal getMaxVU() {
            return getValue(MaxVU);
        }

        public String getAddition() {
            return addition;
        }

        /**
         * Only fills an empty addition, using the minimum value truncated to an int. A MinV of
         * "30.5" gives ":30", and a MinV that fails to parse gives ":0".
         */
        public void addDefaultAddition() {
            if (TextUtils.isEmpty(addition)) {
                addition = ":" + getMinValue().intValue();
            }
        }

        /**
         * The colon is prefixed here, so callers pass the bare value: setAddition("40") stores
         * ":40" and replaces any earlier addition.
         */
        public void setAddition(String value) {
            if (!TextUtils.isEmpty(value)) {
                addition = ":" + value; // 为空表示不变
            }
        }

        /**
         * With Value "13" and addition ":30" this returns "13:30". With no addition it returns
         * Value alone, which may be null.
         */
        public String getValueWithAddition() {
            if (!TextUtils.isEmpty(addition)) {
                return Value + addition;
            }
            return Value;
        }

        /**
         * splitOptions does not copy this field, so every option it creates starts with state
         * null.
         */
        public ConstraintUtil.TYPE state;// 按钮状态-已经拼接好的状态

        // 按跳值把最小值到最大值的区间切分为单个选项，区间无效时返回null
        public List<PriceItemOption> splitOptions() {
            List<PriceItemOption> array = null;
            // Example: MinV 30, MaxV 70, Inc 10 gives (70 - 30) % 10 == 0, so there is no extra step and
            // the options are 30, 40, 50, 60, 70. If MaxV equals MinV, or both fail to parse as 0,
            // null is returned.
            double lValue = getMaxValue().doubleValue();
            double sValue = getMinValue().doubleValue();
            if (lValue > sValue) {
                array = new ArrayList<>();
                double inc = getValue(Inc).doubleValue();
                boolean more = (lValue - sValue) % inc != 0;
                // 区间跨度不是跳值的整数倍时多走一步，最后一项取最大值
                double end = more ? lValue + inc : lValue;
                // Worked case with a remainder: MinV 30, MaxV 75 and Inc 10 give 45 % 10 = 5, so
                // more is true and end is 85. The loop emits 30, 40, 50, 60 and 70; then 80 is
                // past 75 and is emitted as 75, and 90 ends the loop.
                while (sValue <= end) {
                    String value;
                    // At most one step can land between lValue and end, because end is a single
                    // inc past lValue. That step is clamped so that the last option is exactly
                    // MaxV.
                    if (more && sValue > lValue) {
                        value = delDotZeroDouble(lValue);
                    } else {
                        value = delDotZeroDouble(sValue);
                    }
                    // Each new option is a single-point range: MinV and MaxV both become the step
                    // with ".00" appended, such as "40.00". Value, the units and Inc are copied
                    // from this option.
                    PriceItemOption price = new PriceItemOption();
                    // Text joins the step and IncU directly: 40 with IncU "M" gives "40M".
                    price.Text = String.format("%s%s", value, IncU);
                    price.Value = Value;
                    price.MaxV = String.format("%s%s", value, ".00");
                    price.MinV = price.MaxV;
                    price.MinVU = MinVU;
                    price.MaxVU = MaxVU;
                    price.Inc = Inc;
                    price.IncU = IncU;
                    // The addition becomes ":" plus the step, so getValueWithAddition on the new
                    // option returns Value followed by ":40".
                    price.setAddition(value);
                    array.add(price);
                    sValue += inc;
                }

            }
            return array;
        }

        /**
         * Drops a trailing ".0" from whole numbers by comparing the value with Math.ceil: 40.0
         * gives "40" and 40.5 gives "40.5". Zero is handled first and gives "0".
         */
        private String delDotZeroDouble(double d) {
            if (d == 0) {
                return "0";
            }
            double answer = Math.ceil(d);
            if (answer == d) {
                return String.valueOf((int) d);
            } else {
                return String.valueOf(d);
            }
        }

    }

    /**
     * 约束
     */
    public static class Constraint {
        private String item;// 被约束项
        // "Type": "0Target|1Value|2Condition" //0非约束项，1值约束，2有无条件约束
        private String type;
        // "ConstraintItem": "10001:10|10002:50;10008:10|10009:50" 约束项键值
        private String constraintItem;

        public String getItem() {
            return item;
        }

        public String getConstraintItem() {
            return constraintItem;
        }

        public String getType() {
            return type;
        }

    }

    /**
     * 选项控件--选择框类型控件
     */
    public static class PriceItem {
        private String interactionKey;// ":295,用来请求价格
        private String itemId;// 291,用来请求价格
        private String text;// ":"类型",//"类型","档次"
        private String ctrlType;// "Radio" //Select, Radio
        private String sText;// 记录控件输入的字符串

        // 记录输入的值
        public BigDecimal mNumWdigetValue = new BigDecimal("0");

        public String getItemId() {
            return itemId;
        }

        public String getText() {
            return text;
        }

        public String getInteractionKey() {
            return interactionKey;
        }

        public String getCtrlType() {
            return ctrlType;
        }

        public String getsText() {
            return sText;
        }

        public void setSText(String value) {
            sText = value;
        }

    }

}
