/*
 * Shows the partner's account balance and lets the user top it up. On the first qualifying resume
 * the balance is fetched from PartnerApi, and the refresh button fetches it again. The top-up
 * button hands the typed amount to a PayFacade, which is built in createViewed with the two
 * payment-method views. PayFacade reports back through a TaskListener whose success path fetches
 * the balance again, so the shown figure follows each completed top-up. The facade is released in
 * onDestroy.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsRefreshMoney;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.PayFacade;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.interfaces.TaskListener;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

public class ACE_MyAccount extends ACE_Base implements View.OnClickListener, DerivedMarker {

	@ViewInject(value = R.id.bt_okTopup)
	Button bt_okTopup;

	@ViewInject(value = R.id.account_tv_money)
	TextView account_tv_money;
	@ViewInject(value = R.id.ib_refresh_money)
	ImageButton ib_refresh_money;

	@ViewInject(value = R.id.et_moneyNumber)
	ClearableEditText et_moneyNumber;

	@ViewInject(value = R.id.tv_weixinPay)
	TextView tv_weixinPay;
	@ViewInject(value = R.id.tv_zhifubaoPay)
	TextView tv_zhifubaoPay;

	@ViewInject(value = R.id.sv_root)
	View sv_root;

	PayFacade inflationUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_myaccount;
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Menu.FIRST is the id that myOnOptionsItemSelected switches on to open the detail screen.
		MenuItem action2 = menu.add(Menu.NONE, Menu.FIRST, 0, getString(R.string.detail));
		MenuItemCompat.setShowAsAction(action2, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateSupportOptionsMenu(menu);
	}

	@Override
	public boolean myOnOptionsItemSelected(int item) {
		boolean isOnClick = true;
		switch (item) {
		case Menu.FIRST: {

			myStartActivitySafety(ACE_MyAccountDetail.class);

			break;
		}
		default: {
			// Any other id returns false, leaving the item unhandled here.
			isOnClick = false;
			break;
		}
		}
		return isOnClick;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {

		this.ib_refresh_money.setOnClickListener(this);
		this.bt_okTopup.setOnClickListener(this);
		initInflation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both flags come from the base activity. Clearing isInitData makes this automatic load
		// run only on the first qualifying resume; later balance loads come from the refresh
		// button or a successful top-up.
		if (isCheckPermission && isInitData) {
			isInitData = false;
			refreshMoeny();
		}
	}

	private void refreshMoeny() {
		PartnerApi.getInstance(this).getAccountMoneyByPartnerId(
				new RequestCallback<RpsRefreshMoney>() {

					@Override
					public void onPreExecute() {
						// isRequestFlag stays true from here until onFinished clears it, marking a
						// request in flight for the base activity.
						isRequestFlag = true;
						showLoadingView();
					}

					@Override
					public void onError(ApiError error) {
						showShortToast(error.getMessage());
					}

					@Override
					public void onResponse(RpsRefreshMoney t) {
						account_tv_money.setText(AppUtils.formatMoney(t.money));
						// In this class the root view is made visible only here, once a balance
						// has arrived.
						sv_root.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinished() {
						isRequestFlag = false;
						hideLoadingAndEmptyView();
					}

					@Override
					public TypeToken<RpsRefreshMoney> getTypeToken() {
						return null;
					}
				}, new int[] { ApApplication.getPartnerId() });

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_refresh_money:
			refreshMoeny();
			break;
		case R.id.bt_okTopup:

			// The trimmed text is passed as is; this class does no check on the amount.
			inflationUtils.getPaySign(AppUtils.getTrimmedText(et_moneyNumber));
			break;
		default:
			break;
		}
	}

	private void initInflation() {

		// The facade must exist before any top-up click reaches onClick, and it keeps references
		// to both payment-method views.
		inflationUtils = new PayFacade(this, tv_weixinPay, tv_zhifubaoPay);
		inflationUtils.setPayCallback(new TaskListener() {

			@Override
			public void onAlert(String message) {
				showShortToast(message);
			}

			@Override
			public void onPreExecute() {
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				hideLoadingAndEmptyView();
			}

			@Override
			public void onError(String message) {
				showShortToast(message);
			}

			@Override
			public void onSuccess(String message) {
				showShortToast("充值成功");
				// Fetching again after success keeps the displayed balance in step with the
				// top-up.
				refreshMoeny();
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Nulling the field after release keeps a second release from running on the same facade.
		if (inflationUtils != null) {
			inflationUtils.release();
			inflationUtils = null;
		}
	}
}
