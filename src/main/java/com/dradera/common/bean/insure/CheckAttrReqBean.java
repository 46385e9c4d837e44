/*
 * Records whether one attribute passed validation, with the error message to show and the checked
 * attribute record.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 * 
 * 验证单个属性
 * 
 */
public class CheckAttrReqBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 记录该属性是否填写正确
	 */
	public boolean isCheckOK = false;
	/**
	 * 反馈的错误信息
	 */
	public String mCheckMsg;
	public AttrReqBean mCheckRec;
}
