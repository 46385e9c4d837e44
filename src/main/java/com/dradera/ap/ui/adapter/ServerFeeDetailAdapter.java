/*
 * Binds monthly service-fee rows as two HTML texts. The left one titles the row with year and
 * month and lists total premium, service fee and referral income, each through formatMoney. The
 * right one shows the month's total income and settlement type.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsServerDetail;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class ServerFeeDetailAdapter extends
		MultiItemQuickAdapter<RpsServerDetail> {

	public ServerFeeDetailAdapter(Context context) {
		super(context, R.layout.adapter_server_fee_recode_item);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RpsServerDetail item) {
		String leftText = getLeftText(item);
		String rightText = getRightText(item);
		helper.setText3(R.id.tv_left, Html.fromHtml(leftText));
		helper.setText3(R.id.tv_right, Html.fromHtml(rightText));
	}

	private String getRightText(RpsServerDetail item) {
		// totalincome is inserted as it is, without formatMoney, unlike the three amounts on the
		// left.
		return "￥<big>" + item.totalincome + "</big>"
				+ "<br/><font color=#999999>" + item.settletype + "</font>";
	}

	private String getLeftText(RpsServerDetail item) {
		return "<font color=#333333><big>" + item.year + "年" + item.month
				+ "月收益 (元)</big></font>" + "<br/><font color=#999999>总计保费："
				+ "</font><font color=#666666>" + "￥"
				+ AppUtils.formatMoney(item.insure) + "</font>"
				+ "<br/><font color=#999999>服务费用："
				+ "</font><font color=#666666>" + "￥"
				+ AppUtils.formatMoney(item.income) + "</font>"
				+ "<br/><font color=#999999>推荐收入："
				+ "</font><font color=#666666>" + "￥"
				+ AppUtils.formatMoney(item.award) + "</font>";
	}
}
