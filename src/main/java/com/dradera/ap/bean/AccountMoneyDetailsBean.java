/*
 * Holds one income or expense entry, with each field filled from the JSON key named in its
 * JsonInject annotation and kept as received. The no-argument constructor gives an empty object
 * for the injector to fill, while the five-argument one builds an entry directly from values.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

public class AccountMoneyDetailsBean {
    @JsonInject(key = "TypeName")
    private String typeName;// 收入支出类型
    /**
     * This is the only field here whose annotation names Integer.class as its style, which matches
     * its int type.
     */
    @JsonInject(key = "Type", style = Integer.class)
    private int type;// 收支类型
    @JsonInject(key = "TradeTime")
    private String tradeTime;// 时间
    @JsonInject(key = "TradeMemo")
    private String tradeMemo;// 说明
    @JsonInject(key = "Money")
    private String money;// 金额

    public AccountMoneyDetailsBean() {
    }

    /**
     * Takes the int type as the last argument, after the four strings, so callers must pass it at
     * the end.
     */
    public AccountMoneyDetailsBean(String typeName, String tradeTime, String tradeMemo, String money, int type) {
        this.typeName = typeName;
        this.tradeTime = tradeTime;
        this.tradeMemo = tradeMemo;
        this.money = money;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeMemo() {
        return tradeMemo;
    }

    public void setTradeMemo(String tradeMemo) {
        this.tradeMemo = tradeMemo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
