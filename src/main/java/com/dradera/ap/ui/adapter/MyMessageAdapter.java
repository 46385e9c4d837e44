/*
 * Binds message rows. initHolder finds the title and date TextViews, and loadData copies a
 * MyMsgBean's title and date into them.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.MyMsgBean;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;

/**
 * 我的信息适配器
 */
public class MyMessageAdapter extends YunBaseAdapter<MyMsgBean> {

	public MyMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public int getConvertViewId(int postion) {
		return R.layout.item_act_my_mesage;
	}

	@Override
	public YunViewHolder<MyMsgBean> getNewHolder(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends YunViewHolder<MyMsgBean> {

		TextView tv_my_msg_title;
		TextView tv_my_msg_date;

		@Override
		public void initHolder(View convertView, int position) {
			tv_my_msg_title = (TextView) convertView
					.findViewById(R.id.tv_my_msg_title);
			tv_my_msg_date = (TextView) convertView
					.findViewById(R.id.tv_my_msg_date);

		}

		/**
		 * Relies on initHolder having filled both fields on this holder. Values are shown as the
		 * bean returns them, with no formatting.
		 */
		@Override
		public void loadData(MyMsgBean bean, int position) {
			tv_my_msg_title.setText(bean.getTitle());
			tv_my_msg_date.setText(bean.getDate());

		}
	}

}
