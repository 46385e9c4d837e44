/*
 * Lists insurance orders with recycled rows. The adapter keeps a list of AllOrderBean that callers
 * append to, trim, clear or replace, and each change calls notifyDataSetChanged. getView inflates
 * a row once and caches its views in a ViewHolder tag. It then fills product name, time, price,
 * state, order number, insured person, applicant and logo. The state text picks one of two
 * layouts, and the state-to-color map is reread from Constant.ORDERSTATE on every call.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderAllAdapter extends BaseAdapter {

	private Context ctx;
	private List<AllOrderBean> result = new ArrayList<AllOrderBean>();
	private Map<String, Integer> orderState;

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list are not
	 * seen. A null list gives an empty adapter.
	 */
	public OrderAllAdapter(Context ctx, List<AllOrderBean> result) {
		this.ctx = ctx;
		if (result != null) {
			this.result.addAll(result);
		}
	}

	/**
	 * With isClear the new items replace the old ones; otherwise they are appended. result must
	 * not be null, since addAll is called on it.
	 */
	public void addList(List<AllOrderBean> result, boolean isClear) {
		if (isClear) {
			this.result.clear();
		}
		this.result.addAll(result);
		notifyDataSetChanged();

	}

	public void removeItem(int position) {
		if (position >= 0 && position < getCount()) {
			this.result.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		result.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return result == null ? 0 : result.size();
	}

	@Override
	public AllOrderBean getItem(int arg0) {
		return result.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		orderState = Constant.ORDERSTATE;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.view__order_serach_item,
					null);
			holder.order_serach_tv_proderctName = (TextView) convertView
					.findViewById(R.id.order_serach_tv_proderctName);
			holder.order_serach_iv_logo = (ImageView) convertView
					.findViewById(R.id.order_serach_iv_logo);
			holder.order_serach_tv_btbname = (TextView) convertView
					.findViewById(R.id.order_serach_tv_btbname);
			holder.order_serach_tv_num = (TextView) convertView
					.findViewById(R.id.order_serach_tv_num);
			holder.order_serach_tv_date = (TextView) convertView
					.findViewById(R.id.order_serach_tv_date);
			holder.order_serach_tv_price = (TextView) convertView
					.findViewById(R.id.price);
			holder.stateLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.order_state1);
			holder.stateLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.order_state2);
			holder.order_serach_tv_tbname = (TextView) convertView
					.findViewById(R.id.order_serach_tv_tbname);
			holder.order_serach_tv_type = (TextView) convertView
					.findViewById(R.id.order_serach_tv_type);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AllOrderBean ab = result.get(position);
		String productName;
		// With no plan name only the product name is shown; otherwise the two names are joined
		// with no separator.
		if (ab.getPlanName() == null) {
			productName = ab.getProductName();
		} else {
			productName = ab.getProductName() + ab.getPlanName();
		}
		holder.order_serach_tv_proderctName.setText(productName);

		// Only the letter T is replaced, so text shaped like yyyy-MM-ddTHH:mm:ss shows as
		// yyyy-MM-dd HH:mm:ss.
		holder.order_serach_tv_date.setText(ab.getInsureTime().replace("T", " "));

		holder.order_serach_tv_price.setText(ctx.getResources().getString(
				R.string.money, ab.getPrice()));

		String state = ab.getStateDescription();
		// Unpaid or unknown states use the plain layout; others get a state-specific color
		if (state == null || "待支付".equals(state) || orderState == null) {
			// Both layouts' visibility is set on every bind because a recycled row may have shown
			// the other one.
			holder.stateLayout1.setVisibility(View.VISIBLE);
			holder.stateLayout2.setVisibility(View.GONE);
			TextView tv = (TextView) holder.stateLayout1
					.findViewById(android.R.id.text1);
			tv.setText(state);
		} else {
			holder.stateLayout1.setVisibility(View.GONE);
			holder.stateLayout2.setVisibility(View.VISIBLE);
			// -1 means no color was found. For a state missing from the map, get returns null,
			// color stays -1 and the text falls back to state_dcd.
			int color = -1;
			if (orderState.get(state) != null) {
				color = orderState.get(state);
			}
			TextView tv = (TextView) holder.stateLayout2
					.findViewById(android.R.id.title);
			if (color != -1) {
				tv.setTextColor(color);
			} else {
				tv.setTextColor(ApApplication.getContext().getResources()
						.getColor(R.color.state_dcd));
			}
			tv.setText(state);

		}

		// Appending an empty string makes the value text, so the CharSequence form of setText is
		// used rather than the resource-id form.
		holder.order_serach_tv_num.setText(ab.getInsurenum() + "");
		holder.order_serach_tv_btbname.setText(ab.getInsurant());
		holder.order_serach_tv_tbname.setText(ab.getApplicant());
		// Any exception is logged with the logo URL, and the row is still returned. The width and
		// height passed are the view's current size, which is 0 before layout.
		try {
			RequestManager.loadImage(
					ab.getImgSmallLogo(),
					RequestManager
							.getImageListener(
									holder.order_serach_iv_logo,
									ApApplication
											.getContext()
											.getResources()
											.getDrawable(R.drawable.bg_logo_meiyou),
									ApApplication
											.getContext()
											.getResources()
											.getDrawable(R.drawable.bg_logo_meiyou)),
					holder.order_serach_iv_logo.getWidth(),
					holder.order_serach_iv_logo.getHeight());

		} catch (Exception e) {
			Logcat.d("---->" + ab.getImgSmallLogo());
			Log.i("ApApp", e.toString(), e);
		}

		return convertView;
	}

	/**
	 * Unlike the constructor, this keeps the caller's list itself, so addList, removeItem and
	 * clear then change that same list.
	 */
	public void setData(List<AllOrderBean> result) {
		this.result = result;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView order_serach_tv_proderctName; // 产品名称
		ImageView order_serach_iv_logo; // 公司logo
		TextView order_serach_tv_btbname; // 被投保人
		TextView order_serach_tv_price; // 价格
		TextView order_serach_tv_num; // 订单号
		TextView order_serach_tv_date; // 投保时间
		TextView order_serach_tv_tbname;// 投保人
		TextView order_serach_tv_type;
		RelativeLayout stateLayout1;
		RelativeLayout stateLayout2;
	}
}
