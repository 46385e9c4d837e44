/*
 * Binds successful-referral rows in the same row layout as the reward list: a header on the first
 * row only, an HTML left text with the date and the referred partner's name, and an HTML insured
 * status on the right.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsSuccessUser;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class RecommendRegistSuccessAdapter extends
		MultiItemQuickAdapter<RpsSuccessUser.SuccessUserItem> {

	public RecommendRegistSuccessAdapter(Context context) {
		super(context, R.layout.adapter_getreward_item);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RpsSuccessUser.SuccessUserItem item) {
		helper.setVisible(R.id.view_title, helper.getPosition() == 0);
		helper.setText3(R.id.tv_left, Html.fromHtml(getLeftText(item)));
		helper.setText3(R.id.tv_right, Html.fromHtml(getRightText(item)));
	}

	private String getRightText(RpsSuccessUser.SuccessUserItem item) {
		// isInsure values 1 and 0 give a green and a red label; any other value returns an empty
		// string, leaving the right text blank.
		if (item.isInsure == 1) {
			return "<font color=#53d13f>已投保</font>";
		} else if (item.isInsure == 0) {
			return "<font color=#ff0000>未投保</font>";
		}
		return "";
	}

	private String getLeftText(RpsSuccessUser.SuccessUserItem item) {
		return "<font color=#666666>" + item.recommendDateTime
				+ "</font><br/><font color=#666666>成功推荐了</font>"
				+ "<font color=#ff0000>" + item.targetPartnerName + "</font>"
				+ "<font color=#666666>成为联盟会员<font>";
	}
}
