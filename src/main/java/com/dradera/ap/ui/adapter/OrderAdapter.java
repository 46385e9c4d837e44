/*
 * Binds order rows: convert passes each order to bindV2. That method loads the company logo and
 * fills the creation date, product and plan name, insured person, deadline, unit price, order
 * number, total and policy count. It also shows the payment state and adds a policy-state badge
 * when the policy type has one.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;
import com.dradera.image.ImageLoaderSingleton;
import com.dradera.common.utils.AndroidUtils;

public class OrderAdapter extends MultiItemQuickAdapter<RpsOrder> {

	int dimension;

	public OrderAdapter(Context context) {
		super(context, R.layout.adapter_order_item_v2);
		// Read once per adapter; getDimension gives a pixel value, truncated here to int.
		dimension = (int) context.getResources().getDimension(R.dimen.act_space_hor);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RpsOrder item) {
		boolean v2 = true;
		if (v2) {
			bindV2(helper, item);
		} else {
			bindV1(helper, item);
		}
	}

	private void bindV1(BaseAdapterHelper helper, RpsOrder item) {
		TextView view = (TextView) helper.findView(R.id.tv_content);
		LinearLayout leftItem = (LinearLayout) helper.findView(R.id.ll_root);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.bottomMargin = AndroidUtils.dip2px(view.getContext(), 8.0F);
			view.setLayoutParams(layoutParams);
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftItem.getLayoutParams();
		if (helper.getPosition() == 0) layoutParams.topMargin = 0;
		else layoutParams.topMargin = dimension;

		leftItem.setLayoutParams(layoutParams);

		helper.setText3(R.id.tv_productName, item.ProductName + " " + item.PlanName);
		ImageView iv_companyLogo = (ImageView) helper.findView(R.id.iv_companyLogo);
		ImageLoaderSingleton.getInstance().displayImage(iv_companyLogo, item.CompanyShareUrl, R.drawable.ico_company_default, R.drawable.ico_company_default);
		view.setText(getLeftText(item));
		boolean isInsure;
		if ("待支付".equals(item.StateDesc) && !item.qhxxb) {
			helper.setVisible(R.id.tv_state, false);
			helper.setVisible(R.id.tv_state2, true);
		} else {
			isInsure = item.qhxxb && TextUtils.equals("待支付", item.StateDesc);
			helper.setVisible(R.id.tv_state, true);
			helper.setVisible(R.id.tv_state2, false);
			helper.setText3(R.id.tv_state, "\n\n\n\n" + ((isInsure) ? "待支付-核保中" : item.StateDesc));
			helper.setTextColor2(R.id.tv_state, AppUtils.getStatusColor(item.StateDesc, isInsure));
		}
	}

	/**
	 * The label text around each value comes from string resources with format arguments, not from
	 * code.
	 */
	private void bindV2(BaseAdapterHelper helper, RpsOrder item) {
		ImageView iv_cpmpany = (ImageView) helper.findView(R.id.iv_companyLogo);
		// The same default drawable is passed for both fallback arguments.
		ImageLoaderSingleton.getInstance().displayImage(iv_cpmpany, item.CompanyShareUrl, R.drawable.ico_company_default, R.drawable.ico_company_default);
		helper.setText3(R.id.create_times, context.getString(R.string.order_create_date, item.CreateTimeDes));
		helper.setText3(R.id.tv_productName, item.ProductName + " " + item.PlanName);
		helper.setText3(R.id.insurances_name, item.Insurant);
		helper.setText3(R.id.insurances_times, item.getFormatDeadLine());
		helper.setText3(R.id.insure_money, context.getString(R.string.insure_money, item.BuySinglePrice));
		helper.setText3(R.id.order_number, context.getString(R.string.order_number, item.InsureNum));
		// The total is computed rather than read from the order: unit price times count, e.g. 120
		// × 3 = 360, then passed to formatMoney.
		helper.setText3(R.id.total_money, context.getString(R.string.insure_total_money, AppUtils.formatMoney(item.BuySinglePrice * item.TotalNum)));
		helper.setText3(R.id.pay_count, context.getString(R.string.insured_count, item.PolicyCount));

		// The state text depends only on IsPay; StateDesc and PolicyType are not consulted for it.
		helper.setText3(R.id.tv_state, item.IsPay ? "已支付" : "待支付");
		int icon = getInsureStateIcon(item.PolicyType);
		// A zero icon means no badge: the image is left as it is and the view is hidden, which
		// also hides any badge set by an earlier binding of the same view.
		if (icon > 0) helper.setImageResource2(R.id.ic_order_state, icon);
		helper.setVisible(R.id.ic_order_state, icon > 0);
	}

	private String getLeftText(RpsOrder item) {
		return "        总价：" + AppUtils.formatMoney(item.BuySinglePrice * item.TotalNum) + "\n"
				+ "        份数：" + item.TotalNum + "\n"
				+ "    投保人：" + item.Applicant + "\n"
				+ "被保险人：" + item.Insurant + "\n"
				+ "        时间：" + item.conversionCreateTimeDes();
	}

	/**
	 * Maps PolicyType to a badge drawable; types 5 and 8 share one, and any value outside 3 to 10
	 * returns 0, meaning no badge.
	 */
	private int getInsureStateIcon(int PolicyType) {
		int icon;
		switch (PolicyType) {
			case 3:
				icon = R.drawable.ic_order_daichudai;
				break;
			case 4:
				icon = R.drawable.ic_order_yichudan;
				break;
			case 5:
			case 8:
				icon = R.drawable.ic_order_yiguoqi;
				break;
			case 6:
				icon = R.drawable.ic_order_tuibaozhong;
				break;
			case 7:
				icon = R.drawable.ic_order_yituibao;
				break;
			case 9:
				icon = R.drawable.ic_order_hebaozhong;
				break;
			case 10:
				icon = R.drawable.ic_order_hebaoshibai;
				break;
			default:
				icon = 0;
				break;
		}
		return icon;
	}
}
