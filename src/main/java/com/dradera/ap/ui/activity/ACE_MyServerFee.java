/*
 * Fetches the partner's service-fee summary on the first resume that passes the permission check.
 * It shows four totals through AppUtils.formatMoney and a monthly chart when the response has
 * income details. updateView keeps the response in serverFee, which the apply button needs, so a
 * tap on it does nothing before the summary arrives. The two text links open the fee detail screen
 * and the settlement record screen.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsServerFee;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.widget.YunChartView;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

/**
 * 我的--服务费收入. Shows the service-fee totals and the monthly curve, and leads to the fee
 * details, the settlement records and the settlement application.
 */
public class ACE_MyServerFee extends ACE_Base implements View.OnClickListener, DerivedMarker {

	@ViewInject(value = R.id.tv_serviceCostBalance)
	TextView tv_serviceCostBalance;//服务费余额
	@ViewInject(value = R.id.tv_monthServicesCost)
	TextView tv_monthServicesCost;
	@ViewInject(value = R.id.tv_settlement)
	TextView tv_settlement;//已结算服务费
	@ViewInject(value = R.id.tv_historyIncome)
	TextView tv_historyIncome;//历史收入
	@ViewInject(value = R.id.ycv_serverFee)
	YunChartView ycv_serverFee;
	@ViewInject(value = R.id.tv_serverFeeDetail)
	TextView tv_serverFeeDetail;
	@ViewInject(value = R.id.tv_settleRecode)
	TextView tv_settleRecode;
	@ViewInject(value = R.id.bt_applySettle)
	Button bt_applySettle;
	@ViewInject(value = R.id.sv)
	View sv;

	/**
	 * The last summary shown; null until the first non-null response.
	 */
	private RpsServerFee serverFee;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_myserver_fee;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		tv_serverFeeDetail.setOnClickListener(this);
		tv_settleRecode.setOnClickListener(this);
		bt_applySettle.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isInitData is cleared so the summary is fetched only once, not on each return to this
		// screen.
		if (isCheckPermission && isInitData) {
			isInitData = false;
			getServerFee();
		}
	}

	private void getServerFee() {
		PartnerApi.getInstance(this).getMyServiceDetail(new RequestCallback<RpsServerFee>() {

			@Override
			public void onPreExecute() {
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public TypeToken<RpsServerFee> getTypeToken() {
				return null;
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				hideLoadingAndEmptyView();
			}

			@Override
			public void onError(ApiError error) {
				showShortToast(error.getMessage());
			}

			@Override
			public void onResponse(RpsServerFee response) {
				// A null response leaves sv hidden, so the screen stays empty.
				if (response != null) {
					updateView(response);
				}
			}
		}, new int[] { ApApplication.getPartnerId() });
	}

	private void updateView(RpsServerFee response) {
		serverFee = response;
		tv_serviceCostBalance.setText(getString(R.string.server_fee_balance, AppUtils.formatMoney(response.serviceCostBlance)));
		tv_monthServicesCost.setText(getString(R.string.server_fee_month, AppUtils.formatMoney(response.cmonthservicescost)));
		tv_settlement.setText(getString(R.string.server_fee_settled, AppUtils.formatMoney(response.settlement)));
		tv_historyIncome.setText(getString(R.string.server_fee_history, AppUtils.formatMoney(response.historyIncome)));

		// swapFee and getMaxFee need a non-empty list; without one the chart is hidden.
		if (response.incomDetailList != null && !response.incomDetailList.isEmpty()) {
			ycv_serverFee.setData(response.swapFee());
			// The largest fee is rounded up to a whole number before it becomes the chart's
			// maximum; for example 12.3 becomes 13.
			ycv_serverFee.setMaxFee((int) Math.ceil(response.getMaxFee()));
			ycv_serverFee.setVisibility(View.VISIBLE);
			// invalidate() makes the chart redraw with the data just set.
			ycv_serverFee.invalidate();
		} else {
			ycv_serverFee.setVisibility(View.GONE);
		}

		sv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_serverFeeDetail:
			startActivity(ACE_MyServerFeeDetail.class);
			break;
		case R.id.tv_settleRecode:
			startActivity(ACE_MyServerFeeRecode.class);
			break;
		case R.id.bt_applySettle:
			// The tap is ignored until a summary has loaded, because the balance to pass comes
			// from it.
			if (serverFee != null) {
				// ACE_ApplyForSettle shows the balance it reads from the "data" double extra.
				putExtra("data", serverFee.serviceCostBlance);
				myStartActivitySafety(ACE_ApplyForSettle.class);
			}
			break;
		default:
			break;
		}
	}
}
