/*
 * A reduced attribute option holding only its id, name, value and selection state.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 * 
 * 险种属性列表中的子项
 * 
 */
public class ModelLite implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean IsSelected;
	public String Name;
	public String Value;
	public int Id;

}
