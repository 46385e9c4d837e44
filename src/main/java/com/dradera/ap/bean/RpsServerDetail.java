package com.dradera.ap.bean;

/**
 * Figures for one month, identified by year and month together.
 */
public class RpsServerDetail {
    public int year;    //  年
    public int month;   // 月
    public double insure;    //保费
    public double income;    // 服务费（保费*服务费比例）
    public double award;   //奖励
    public double totalincome;   //总计(首次和续期的的服务费总额+奖励)
    public String settletype;//结算周期
}
