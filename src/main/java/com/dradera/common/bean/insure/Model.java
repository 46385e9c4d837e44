/*
 * Describes one product attribute or option: display name and value, its own id and parent id,
 * selection and default state, display order, control type, validation setting, whether it is
 * required, and the entity and field it binds to.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;

/**
 * 险种属性列表中的子项
 * 
 */
public class Model implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean IsSelected;
	public String Name;
	public String Value;
	public int ParentId;
	public String InitClass;
	public int Id;
	public String BindEntity;
	/**
	 * 0 默认起始，1.控件属性1，2.控件属性2
	 */
	public int ControlTypeId;
	public int DisplayOrder;
	/**
	 * 0 默认起始算法校验，1，不需要
	 */
	public int SettingTypeId;
	public boolean IsRequired;
	public boolean DefaultSelected;
	public String FieldName;

}
