/*
 * Groups a heading attribute Model with its child option Models, forming one level of the product
 * attribute tree.
 */
package com.dradera.common.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 险种属性
 * 
 */
public class ModelItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public Model Model;//标题,case "产品名称","投保房屋坐落","玩乐期间","线程"...
	public List<Model> Childs;
}
