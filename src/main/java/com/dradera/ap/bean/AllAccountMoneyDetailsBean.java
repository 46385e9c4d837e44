/*
 * Holds account totals filled by JsonInject: overall income and spending, plus this month's income
 * and spending, all kept as strings.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

public class AllAccountMoneyDetailsBean {
    @JsonInject(key = "InMoney")
    private String InMoney;// 总收入
    @JsonInject(key = "OutMoney")
    private String OutMoney;// 总支出
    @JsonInject(key = "InTotal")
    private String InTotal;// 本月收入
    @JsonInject(key = "OutTotal")
    private String OutTotal;// 本月支出

    public String getOutMoney() {
        return OutMoney;
    }

    public void setOutMoney(String outMoney) {
        // Each field name starts with a capital letter, so a parameter does not shadow it and the
        // assignment needs no this.
        OutMoney = outMoney;
    }

    public String getOutTotal() {
        return OutTotal;
    }

    public void setOutTotal(String outTotal) {
        OutTotal = outTotal;
    }

    public String getInMoney() {
        return InMoney;
    }

    public void setInMoney(String inMoney) {
        InMoney = inMoney;
    }

    public String getInTotal() {
        return InTotal;
    }

    public void setInTotal(String inTotal) {
        InTotal = inTotal;
    }
}
