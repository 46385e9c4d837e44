/*
 * One protection item with name, price and ordering fields, filled from a JSON string by the
 * inherited AbsBean.parse given this class; ProtectPlanDetail groups these by Id and sorts them by
 * Price.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

public class ProtectItem extends AbsBean {
	private static final String TAG = "ProtectItem";
	public int Id;
	public String Name;
	public String Remark;
	public double Price;
	public String Text;

	public int ProtectPLanId;
	public int ProtectItemId;
	public String TypeName;
	public int TypeQueue;
	public int ProtectItemQueue;
	public int NumeralDictionaryId;
	public int Queue;
	public boolean ShowInList;
	public boolean Selected;

	static ProtectItem parse(String jsonStr) {
		return parse(jsonStr, ProtectItem.class);
	}

}
