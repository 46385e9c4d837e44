/*
 * Fills each row of an apply-record list from one ApplyRecordBean. The base adapter is given the
 * item_act_apply_record layout and a new ViewHolder. initHolder looks up seven TextViews in the
 * row once, and loadData writes one bean's values into them. Amount, state, fee, tax, period,
 * target and date each go to their own view. The fee and tax lines are built from formatted string
 * resources.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.ApplyRecordBean;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;
import com.dradera.ap.util.StringUtils;

/**
 * 申请记录适配器
 */
public class MyApplyRecordAdapter extends YunBaseAdapter<ApplyRecordBean> {

	public MyApplyRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int postion) {
		return R.layout.item_act_apply_record;
	}

	@Override
	public YunViewHolder<ApplyRecordBean> getNewHolder(int position) {
		return new ViewHolder();
	}

	/**
	 * Holds the row's views between initHolder and loadData. loadData reads these fields, so they
	 * are null until initHolder has run on the same holder.
	 */
	class ViewHolder extends YunViewHolder<ApplyRecordBean> {

		TextView tv_apply_record_price;
		TextView tv_apply_record_riqi;
		TextView tv_apply_record_shuiqian;
		TextView tv_apply_record_shuifei;
		TextView tv_apply_record_zhouqi;
		TextView tv_apply_record_duixiang;
		TextView tv_apply_record_state;

		@Override
		public void initHolder(View convertView, int position) {
			tv_apply_record_price = (TextView) convertView
					.findViewById(R.id.tv_apply_record_price);
			tv_apply_record_state = (TextView) convertView
					.findViewById(R.id.tv_apply_record_state);
			tv_apply_record_shuiqian = (TextView) convertView
					.findViewById(R.id.tv_apply_record_shuiqian);
			tv_apply_record_shuifei = (TextView) convertView
					.findViewById(R.id.tv_apply_record_shuifei);
			tv_apply_record_zhouqi = (TextView) convertView
					.findViewById(R.id.tv_apply_record_zhouqi);
			tv_apply_record_duixiang = (TextView) convertView
					.findViewById(R.id.tv_apply_record_duixiang);
			tv_apply_record_riqi = (TextView) convertView
					.findViewById(R.id.tv_apply_record_riqi);
		}

		@Override
		public void loadData(ApplyRecordBean recordBean, int position) {
			// StringUtils formats the paid amount with the holder's context. The apply fee is put
			// into the apply_record_shuiqian resource here but is shown two lines below.
			tv_apply_record_price.setText(StringUtils.getMoneyFormat(mContext, recordBean.getPayFee()));
			String result = mContext.getResources().getString(
					R.string.apply_record_shuiqian, recordBean.getApplyFee());
			tv_apply_record_state.setText(recordBean.getStateStr());
			// Html.fromHtml lets the fee and tax resources carry markup. The period, target and
			// date lines are set as plain text.
			tv_apply_record_shuiqian.setText(Html.fromHtml(result));
			result = mContext.getResources().getString(
					R.string.apply_record_shui, recordBean.getDeductTax());
			tv_apply_record_shuifei.setText(Html.fromHtml(result));
			result = mContext.getResources().getString(
					R.string.apply_record_zhouqi, recordBean.getRange());
			tv_apply_record_zhouqi.setText(result);
			tv_apply_record_duixiang.setText(mContext.getResources()
					.getString(R.string.apply_record_duixiang,
							recordBean.getUserTypeStr()));
			tv_apply_record_riqi.setText(mContext.getResources().getString(
					R.string.apply_record_riqi, recordBean.getCreateTimeStr()));
		}
	}

}
