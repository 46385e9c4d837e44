/*
 * Result returned after saving an insurance order. It holds the account balance, purchase count
 * and unit price, application and order numbers, a success flag, start time and premium. It also
 * carries a nested order detail and the product ids.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 * 
 * 保单返回的bean
 * 
 */
public class SaveInsureBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 *余额
	 */
	public double AccountAalance;  //(double)
	/**
	 * 购买份
	 */
	public int BuyNum; //(int)
	/**
	 * 购买时单价
	 */
	public double BuySinglePrice;
	/**
	 *投保单号
	 */
	public String InsureNum;
	/**
	 * 是否购买成功
	 */
	public boolean IsOperate; //(bool)
	/**
	 *本地订单号
	 */
	public String NativeOrderNum;
	/**
	 * 支付保险公司订单
	 */
	public String OrderNum; //(string)
	/**
	 * Kept as plain text rather than parsed into a date type.
	 */
	public String StartTime;
	public double Prem;
	/**
	 * QueryOrderNumDetailContent : [{"MainHeading":"基本信息","ContentDetail":[{"Item":"保险期间：","Content":"长期"},{"Item":"被保人免赔额：","Content":"2000"}]},{"MainHeading":"","ContentDetail":[{"Item":"财车保险基础险：","Content":"4"},{"Item":"车上人员责任计算险","Content":"1020.58"},{"Item":"车上人员责任不计免赔险","Content":"余额"}]}]
	 * IsElectronPolicy : true
	 * ProductName : 巨安家帅儿
	 */

	public OrderNumDetailResult OrderNumDetailResult;


	/**
	 *产品id
	 *
	 */
	public String ProductIds;
}
