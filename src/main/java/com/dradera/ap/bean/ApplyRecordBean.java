/*
 * Holds one withdrawal application record filled by JsonInject. getStateStr, getUserTypeStr and
 * getCreateTimeStr turn the raw state code, user type code and creation time into display text.
 * Because the int fields default to 0, a record missing State or UserType reads as not settled and
 * personal.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;
import com.dradera.ap.util.DateUtils;

public class ApplyRecordBean {
    @JsonInject(key = "ApplyFee")
    private String applyFee;// 申请费
    @JsonInject(key = "CreateTime")
    private String createTime;// 申请时间
    @JsonInject(key = "DeductTax")
    private String deductTax;// 扣税
    @JsonInject(key = "PayFee")
    private String payFee;// 实付款
    @JsonInject(key = "Range")
    private String range;// 范围
    /**
     * 0, 1 and 2 are stored codes. getStateStr also maps -1, which the trailing note does not
     * list.
     */
    @JsonInject(key = "State", style = Integer.class)
    private int state;// 状态 0 未结算 1 已结算 2 待结算
    @JsonInject(key = "UserType", style = Integer.class)
    private int userType;// 用户类型 0 ：个人 1： 企业

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getApplyFee() {
        return applyFee;
    }

    public void setApplyFee(String applyFee) {
        this.applyFee = applyFee;
    }

    public String getDeductTax() {
        return deductTax;
    }

    public void setDeductTax(String deductTax) {
        this.deductTax = deductTax;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Maps -1 to all, 0 to not settled, 1 to settled and 2 to awaiting settlement. Any other code,
     * such as 3, leaves stateStr null, so callers must handle a null label.
     */
    public String getStateStr() {
        String stateStr = null;
        switch (state) {
            case -1:
                stateStr = "全部";
                break;
            case 0:
                stateStr = "未结算";
                break;
            case 1:
                stateStr = "已结算";
                break;
            case 2:
                stateStr = "待结算";
                break;
            default:
                break;
        }
        return stateStr;
    }

    /**
     * Maps 0 to personal and 1 to enterprise. Any other value returns null.
     */
    public String getUserTypeStr() {
        String userTypeStr = null;
        switch (userType) {
            case 0:
                userTypeStr = "个人";
                break;
            case 1:
                userTypeStr = "企业";
                break;
            default:
                break;
        }
        return userTypeStr;
    }

    /**
     * Passes the raw createTime string unchanged to DateUtils.formatJSDate with the pattern
     * yyyy.MM.dd, so the parsing rules are those of that helper.
     */
    public String getCreateTimeStr() {
        return DateUtils.formatJSDate(createTime, "yyyy.MM.dd");
    }

}
