/*
 * Accumulates validated attribute records while an application form is built, keyed by attribute
 * name in mAllItemResult. setData replaces all entries. addData and addSingeData merge, so a
 * duplicate key overwrites the earlier record. addInsurantData hands copying into the map to
 * InsureUtil.copySrcResult2Des. getData returns the live map itself, so changes by a caller show
 * up in this bean.
 */
package com.dradera.common.bean.insure;

import com.dradera.common.utils.InsureUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 险种属性, 属性生成时用到
 *
 */
public class ToFillInsureAttrBean implements Serializable {


	private static final long serialVersionUID = 1L;

	/**
	 * 缓存新增的属性记录
	 */
	private Map<String, CheckAttrReqBean> mAllItemResult = new HashMap<>();
	public boolean isSave = false;
	public int buyCount = 0; //购买份数
	public int groupId = -1;

	public ToFillInsureAttrBean(){
		mAllItemResult = new HashMap<>();
	}

	/**
	 * 新增属性信息
	 * @param attrs
	 */
	public void setData(Map<String, CheckAttrReqBean> attrs) {

		if (mAllItemResult == null) {
			mAllItemResult = new HashMap<>();
		}
		// Clearing first makes setData a full replacement rather than a merge.
		mAllItemResult.clear();
		mAllItemResult.putAll(attrs);

	}

	public void addData(Map<String, CheckAttrReqBean> attrs) {

		if (mAllItemResult == null) {
			mAllItemResult = new HashMap<>();
		}

		mAllItemResult.putAll(attrs);
	}

	public void addInsurantData(List<ModelItem> masterItems,Map<String, CheckAttrReqBean> attrs){

		InsureUtil.copySrcResult2Des(mAllItemResult,masterItems,attrs);
	}

	public void addSingeData(String name, CheckAttrReqBean attr) {

		if (mAllItemResult == null) {
			mAllItemResult = new HashMap<>();
		}
		mAllItemResult.put(name, attr);
	}

	public Map<String, CheckAttrReqBean> getData() {
		return mAllItemResult;
	}

}
