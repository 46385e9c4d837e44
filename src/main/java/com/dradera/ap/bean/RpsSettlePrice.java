/*
 * Requested and payable settlement amounts, with the channel type code.
 */
package com.dradera.ap.bean;

public class RpsSettlePrice {

    public double applyfee; //申请的打款总额
    public double payfee;   //实际可打款总额
    public int personalChannelType;//渠道类型
}
