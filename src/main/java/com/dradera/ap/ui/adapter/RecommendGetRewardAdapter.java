/*
 * Binds reward rows with a header shown only above the first row, an HTML left text of date plus
 * content in a darker color, and the formatted reward amount with a currency suffix.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsReward;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class RecommendGetRewardAdapter extends
		MultiItemQuickAdapter<RpsReward.RewardItem> {

	public RecommendGetRewardAdapter(Context context) {
		super(context, R.layout.adapter_getreward_item);

	}

	@Override
	protected void convert(BaseAdapterHelper helper, RpsReward.RewardItem item) {
		// Uses GONE rather than INVISIBLE, so later rows reserve no space for the header.
		helper.setVisibility2(R.id.view_title,
				helper.getPosition() == 0 ? View.VISIBLE : View.GONE);
		helper.setText3(R.id.tv_left, Html.fromHtml(getLeftText(item)));
		helper.setText3(R.id.tv_right, AppUtils.formatMoney(item.reward) + "元");
	}

	private String getLeftText(RpsReward.RewardItem item) {
		return item.recommendDateTime
				+ " <font color=#333333>" + item.content + "</font>";
	}
}
