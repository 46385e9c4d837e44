/*
 * Company record whose public fields are filled from a JSON string by the inherited AbsBean.parse,
 * given this class.
 */
package com.dradera.ap.models.productdetail;

import com.dradera.ap.models.AbsBean;

public class ProtectCompany extends AbsBean {
	public String PolicyDownloadUrl; // 保单下载URL
	public String SimpName; // 保险公司简称
	public int CompanyId;
	public String ImgLogo;
	public String ImgSmallLogo;

	protected static ProtectCompany parse(String jsonStr) {
		return parse(jsonStr, ProtectCompany.class);
	}
};
