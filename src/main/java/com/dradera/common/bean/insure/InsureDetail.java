/*
 * Describes an insurance product's attribute settings as received in JSON: limits, flags, the
 * attribute tree in productAttributeAll, the selectable jobs and the allowed regions. The regions
 * arrive as a JSON array string in insureArea. getInsureArea parses that string on first use and
 * caches the resulting list in insureAreaList for later calls.
 */
package com.dradera.common.bean.insure;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.common.bean.JobBaseBean;
import com.dradera.common.bean.RegionBaseBean;
import com.dradera.ap.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 险种属性
 *
 */
public class InsureDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * adultInsurant : true
	 * insureDeclareStr :
	 * deadline : Meet0.5m Once
	 * maxPeople : 1
	 * needUnderWriting : true
	 * insurantTypeId : 1
	 * insurantTypeValue : 工利员工
	 * haveDestinationCountry : true
	 * beneficiaryTypeId : 1
	 * productAttributeAll : []
	 * insureJob : [{"JobId":1,"JobLevel":1,"JobNum":"1","JobText":"职业1类"},{"JobId":2,"JobLevel":2,"JobNum":"2","JobText":"职业2类"},{"JobId":3,"JobLevel":3,"JobNum":"3","JobText":"职业3类"},{"JobId":4,"JobLevel":4,"JobNum":"4","JobText":"职业4类"},{"JobId":5,"JobLevel":5,"JobNum":"5","JobText":"职业5类"},{"JobId":6,"JobLevel":6,"JobNum":"6","JobText":"职业6类"},{"JobId":7,"JobLevel":7,"JobNum":"7","JobText":"职业7类"},{"JobId":1,"JobLevel":null,"JobNum":"9","JobText":"无法判断"},{"JobId":36629,"JobLevel":null,"JobNum":"31","JobText":"蒸汽车司机"},{"JobId":260607,"JobLevel":3,"JobNum":"17","JobText":"移动服"},{"JobId":37363,"JobLevel":null,"JobNum":"","JobText":"家庭保姆"},{"JobId":70007,"JobLevel":3,"JobNum":"","JobText":"交通警察"},{"JobId":70079,"JobLevel":3,"JobNum":"","JobText":"交通仲裁人员"},{"JobId":70244,"JobLevel":3,"JobNum":"","JobText":"停车场管理人员"},{"JobId":70170,"JobLevel":3,"JobNum":"","JobText":"行政执法人员"},{"JobId":36465,"JobLevel":3,"JobNum":"","JobText":"专家"},{"JobId":40376,"JobLevel":null,"JobNum":"","JobText":"投资家"},{"JobId":70254,"JobLevel":3,"JobNum":"","JobText":"看车员"},{"JobId":61156,"JobLevel":2,"JobNum":"","JobText":"花匠"},{"JobId":46380,"JobLevel":3,"JobNum":"","JobText":"小工"},{"JobId":36578,"JobLevel":3,"JobNum":"","JobText":"小贩"},{"JobId":36580,"JobLevel":3,"JobNum":"","JobText":"小贩"}]
	 * insureArea : [{"ProvCityId":310000,"ProvCityNum":"","ProvCityText":"北京市"}]
	 * propertyAddress : 湖北省,武汉市,江岸区
	 * theLatestOfDate : 1
	 * selectGroup : true
	 * isOnlyCountry : false
	 * firstOfDate : 0
	 */
	public boolean adultInsurant;
	public String insureDeclareStr;
	public String deadline;
	public int maxPeople;
	public boolean needUnderWriting;
	public int insurantTypeId;
	public String insurantTypeValue;
	public int haveDestinationCountry;
	public int beneficiaryTypeId;
	public String propertyAddress;
	public int theLatestOfDate;
	public boolean selectGroup;
	public boolean isOnlyCountry;
	public int firstOfDate;
	public List<ModelItem> productAttributeAll;
	public ArrayList<JobBaseBean> insureJob;
	/**
	 * Raw JSON array text of regions; getInsureArea turns it into a typed list.
	 */
	public String insureArea;

	/**
	 * Parsed cache of insureArea. It stays null until getInsureArea has parsed a non-empty string.
	 */
	private List<RegionBaseBean> insureAreaList;

	public List<RegionBaseBean> getInsureArea() {

		// Parses only when the string is non-empty and nothing is cached yet. A null or empty
		// insureArea with no cache gives null. Once the list is cached, later changes to
		// insureArea are not reflected.
		if(!TextUtils.isEmpty(insureArea) && insureAreaList == null){
			// The anonymous TypeToken subclass keeps the generic List<RegionBaseBean> type at
			// runtime, so Gson can build RegionBaseBean elements instead of generic maps.
			insureAreaList = GsonUtil.fromJson(insureArea,new TypeToken<List<RegionBaseBean>>() {});
		}
		return insureAreaList;
	}
}
