/*
 * Lists the account's income or expense records in a pull-to-refresh list and shows totals for
 * both above it. requestNetData sends PartnerApi the partner id, the selected tab and the paging
 * fields inherited from the list base class. It then hands the page to notifyDataSetChanged and
 * the totals to setInputStatistics. Switching tabs updates the adapter and the tab highlight, then
 * calls autoRefresh.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsGoldDetail;
import com.dradera.ap.common.Logger;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.ui.adapter.AccountDetailAdapter;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.pull.PullToRefreshListView;

/**
 * 我的账户 - 收支明细
 */
public class ACE_MyAccountDetail extends APBaseListActivity implements View.OnClickListener, DerivedMarker {

	@ViewInject(value = R.id.myPullListView)
	PullToRefreshListView myPullListView;

	@ViewInject(value = R.id.tv_money)
	TextView tv_money;

	@ViewInject(value = R.id.tv_moneyInput)
	TextView tv_moneyInput;

	@ViewInject(value = R.id.tv_moneyOutput)
	TextView tv_moneyOutput;

	/**
	 * false selects the income tab and true the expense tab; the value is sent unchanged as the
	 * second request parameter.
	 */
	boolean isSelectMoneyInput;

	AccountDetailAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_myaccount_detail;
	}

	@Override
	public void requestNetData() {
		PartnerApi.getInstance(this).getGoldDetail(
				new RequestCallback<RpsGoldDetail>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onError(ApiError error) {
						Logger.log("onError");

						// Errors go to the list base class through setPullFailed instead of a
						// toast.
						setPullFailed(error.getMessage());
					}

					@Override
					public void onResponse(RpsGoldDetail t) {

						setInputStatistics(t.statistics);
						notifyDataSetChanged(t.pagination.data, t.pagination.total);
					}

					@Override
					public void onFinished() {

						setPullOver();
					}

					@Override
					public TypeToken<RpsGoldDetail> getTypeToken() {
						return null;
					}
				}, new Object[] { ApApplication.getPartnerId(), isSelectMoneyInput,
				mRows, mCurrentPage });

	}

	private void setInputStatistics(RpsGoldDetail.InputStatistics t) {
		// Counts and totals for both income and expense are shown whichever tab is selected, with
		// the amounts in red through Html.fromHtml.
		String html = "收入 (" + t.inCount + "笔) ：<font color=#ff0000>￥" + t.totalInGold + "</font><br/>" + "支出 ("
				+ t.outCount + "笔) ：<font color=#ff0000>￥" + t.totalOutGold + "</font>";

		tv_money.setText(Html.fromHtml(html));

	}

	@Override
	public View getPullListView() {
		return myPullListView;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		super.createViewed(savedInstanceState);
		this.tv_moneyInput.setOnClickListener(this);
		this.tv_moneyOutput.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		if (isCheckPermission && isInitData) {
			isInitData = false;
			// The adapter must exist before setSelectMoneyInput, which dereferences mAdapter; at
			// this point isSelectMoneyInput still holds its default of false.
			mAdapter = new AccountDetailAdapter(this, isSelectMoneyInput);
			setAdapter(mAdapter);
			// Starting on the income tab also fires the first load, since setSelectMoneyInput ends
			// in autoRefresh.
			setSelectMoneyInput(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_moneyInput:
			setSelectMoneyInput(false);
			break;
		case R.id.tv_moneyOutput:
			setSelectMoneyInput(true);
			break;

		default:
			break;
		}
	}

	private void setSelectMoneyInput(boolean isInput) {
		this.isSelectMoneyInput = isInput;

		// true here is the expense tab, while the adapter takes true for income.
		mAdapter.setIsInput(!isInput);

		tv_moneyInput.setSelected(!isInput);
		tv_moneyOutput.setSelected(isInput);

		// autoRefresh runs after the field is updated, so requestNetData sends the newly selected
		// tab.
		autoRefresh();
	}
}
