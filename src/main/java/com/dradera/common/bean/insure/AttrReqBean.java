/*
 * Pairs a selectable attribute Model with an untyped result value.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 *
 * 险种属性选择项
 *
 */
public class AttrReqBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public Model model;
	public Object result;

}
