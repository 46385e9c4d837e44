/*
 * Shows one row per monthly service-fee record. The header gives the month, total income and
 * state. A collapsible detail block lists the insured cost, service income, award amount and
 * month. initHolder caches the row's views, and loadData fills them and attaches a tap handler
 * that shows or hides the detail block.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.ServiceFeeOfStatusBean;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;
import com.dradera.ap.util.StringUtils;

/**
 * 收益详情适配器
 */
public class MyIncomeDetailAdapter extends YunBaseAdapter<ServiceFeeOfStatusBean> {

	public MyIncomeDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int postion) {
		return R.layout.item_act_my_income_detail;
	}

	@Override
	public YunViewHolder<ServiceFeeOfStatusBean> getNewHolder(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends YunViewHolder<ServiceFeeOfStatusBean> {
		TextView tv_date;
		TextView tv_price;
		TextView tv_result;
		TextView tv_all_price;
		TextView tv_serve_price;
		TextView tv_recommend_price;
		TextView tv_pay_date;
		LinearLayout llayout_detail;
		RelativeLayout rlayout_income;

		@Override
		public void initHolder(View convertView, int position) {
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
			tv_serve_price = (TextView) convertView.findViewById(R.id.tv_serve_price);
			tv_recommend_price = (TextView) convertView.findViewById(R.id.tv_recommend_price);
			tv_pay_date = (TextView) convertView.findViewById(R.id.tv_pay_date);

			llayout_detail = (LinearLayout) convertView.findViewById(R.id.llayout_detail);
			rlayout_income = (RelativeLayout) convertView.findViewById(R.id.rlayout_income);


		}

		@Override
		public void loadData(ServiceFeeOfStatusBean bean, int position) {


			// The month label gets a fixed suffix meaning income in yuan. The detail block shows
			// the same month again without it.
			tv_date.setText(bean.getYearAndMonth()+ "收益（元）");
			tv_price.setText(StringUtils.getMoneyFormat(mContext,
					bean.getTotalIncome()));
			tv_result.setText(bean.getStateStr());

			// Toggle the detail section when the income row is tapped
			rlayout_income.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isShown is true only when the block and all its ancestors are visible. A
					// hidden block becomes VISIBLE and a shown one becomes GONE, which also frees
					// its space in the row.
					if (llayout_detail.isShown()) {
						llayout_detail.setVisibility(View.GONE);
					} else {
						llayout_detail.setVisibility(View.VISIBLE);
					}

				}
			});

			// Each bind sets a new click listener, replacing the one from the row's previous item.
			// The detail block's visibility is never set here, so a reused row keeps the open or
			// closed state it last had.
			tv_all_price.setText(StringUtils.getMoneyFormat(mContext,
					bean.getInsureCost()));
			tv_serve_price.setText(StringUtils.getMoneyFormat(mContext,
					bean.getIncomeCost()));
			tv_recommend_price.setText(StringUtils.getMoneyFormat(mContext,
					bean.getAwardCost()));
			tv_pay_date.setText(bean.getYearAndMonth());

		}
	}

}
