/*
 * Shows the user's income: an animated figure for this month's service cost, a curve chart, the
 * withdrawable balance and the current month. It also opens the income detail screen or the
 * cash-apply screen. getInCome runs on every onResume, injects the response into a MyIncomeBean
 * and passes it to updataView. updataView refreshes the views and enables the withdraw button only
 * when the balance reaches 100.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.MyIncomeBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.view.RiseNumberTextView;
import com.dradera.ap.view.YunChartView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ACT_MyIncome extends YunActivity {

	@ViewInject(R.id.tv_income_detail)
	TextView tv_income_detail;
	@ViewInject(R.id.btn_payment)
	Button btn_payment;
	@ViewInject(R.id.rtv_income_price)
	RiseNumberTextView rtv_income_price;
	@ViewInject(R.id.ycv_income)
	YunChartView ycv_income;
	@ViewInject(R.id.tv_income_prices)
	TextView tv_income_prices;
	@ViewInject(R.id.tv_income_date)
	TextView tv_income_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_income;
	}

	public static void start(Activity activity) {
		Intent home = new Intent(activity, ACT_MyIncome.class);
		activity.startActivity(home);
	}

	@Override
	public void init() {
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("我的收益");
		// Starts disabled until updataView finds a balance of at least 100.
		btn_payment.setEnabled(false);
		btn_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ACT_ApplyCash.class);
			}
		});
		tv_income_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ACT_MyIncomeDetail.class);
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloading on each resume refreshes the figures after the user returns from the
		// withdrawal or detail screens.
		getInCome();
		super.onResume();
	}

	public void getInCome() {
		toShowProgressMsg("正在加载...");
		MyModuleApi.getInstance(this).getMyIncome(new NetCallBack() {

			public void onSuccess(final BaseBean bBean) {
				MyIncomeBean bean = new MyIncomeBean();
				Hson hson = new Hson();
				hson.inject(bBean.getData(), bean);
				// setCurSelect runs before updataView, which reads getCurSelect to pick the
				// chart's selected point.
				bean.setCurSelect();
				updataView(bean);
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			@Override
			public void onFailed(BaseBean bBean) {
			}
		});
	}

	private void updataView(MyIncomeBean bean) {
		rtv_income_price.withNumber(
				Float.parseFloat(bean.getcMonthServicesCost())).start();
		ycv_income.setData(bean.getmCurveList());
		ycv_income.setSelectIndex(bean.getCurSelect());
		String price=getResources().getString(R.string.income_prices,
				bean.getServiceCostBlance());
		tv_income_prices.setText(Html.fromHtml(price));
		try {
			// The month label comes from the device clock, not from the response.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
			tv_income_date.setText(getResources().getString(
					R.string.income_moth, sdf.format(new Date())));
			// A balance of 99.5 keeps the button off and 100 turns it on. If the value does not
			// parse, the exception is swallowed after the date has been shown, and the button
			// keeps its earlier state.
			float fprice = Float.valueOf(bean.getServiceCostBlance());
			// 余额满100才可申请提现
			btn_payment.setEnabled(fprice >= 100 ? true : false);
		} catch (Exception e) {
		}
	}
}
