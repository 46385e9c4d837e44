/*
 * One payout record: the date range, the amount applied for, the tax deduction and the amount
 * paid, with create time, service object, settlement type and state.
 */
package com.dradera.ap.bean;

public class RpsMoneyRecode {
    public String range;//时间范围
    public double applyfee;//打款总额
    public double deducttax;//扣税点
    public double payfee;//实得总额
    public long createtime;
    public String serverobject;
    public String settlementtype;
    public int state;

    /**
     * Lists every field for logging, quoting the strings and leaving the numbers bare.
     */
    @Override
    public String toString() {
        return "RpsMoneyRecode{" +
                "range='" + range + '\'' +
                ", applyfee=" + applyfee +
                ", deducttax=" + deducttax +
                ", payfee=" + payfee +
                ", createtime=" + createtime +
                ", serverobject='" + serverobject + '\'' +
                ", settlementtype='" + settlementtype + '\'' +
                ", state=" + state +
                '}';
    }
}
