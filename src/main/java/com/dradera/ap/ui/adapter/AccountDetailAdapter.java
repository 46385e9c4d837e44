/*
 * Binds account gold-detail rows with date, amount and memo, showing either the incoming or the
 * outgoing amount depending on a flag set at construction or through setIsInput.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsGoldDetail;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class AccountDetailAdapter extends
		MultiItemQuickAdapter<RpsGoldDetail.Pagination.GoldDetailItem> {

	boolean isInput;

	public AccountDetailAdapter(Context context, boolean isInput) {
		super(context, R.layout.adapter_account_detail_item);
		this.isInput = isInput;
	}

	@Override
	protected void convert(BaseAdapterHelper helper,
			RpsGoldDetail.Pagination.GoldDetailItem item) {
		helper.setText3(R.id.tv_date, item.swapTime());
		// isInput picks ingold or outgold for the amount; the other field is not shown in this
		// row.
		helper.setText3(
				R.id.tv_money,
				"￥"
						+ (isInput ? AppUtils.formatMoney(item.ingold) : AppUtils
								.formatMoney(item.outgold)));
		helper.setText3(R.id.tv_mark, item.tradememo);
	}

	/**
	 * Takes effect the next time rows are bound.
	 */
	public void setIsInput(boolean isInput) {
		this.isInput = isInput;
	}

}
