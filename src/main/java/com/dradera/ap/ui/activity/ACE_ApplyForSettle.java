/*
 * Settlement application screen for a partner. On the first resume after the login check passes,
 * it fetches the partner's financial account info; if an account is set, it lists the account
 * details and then fetches the settlement amounts, otherwise it shows the unbound-account panel.
 * The amounts response decides whether the partner is treated as a company, which needs an invoice
 * number, or a personal channel, which shows pre- and post-tax amounts and hides the invoice
 * fields. Submitting validates the invoice number, posts the settlement and returns to the home
 * screen, and each request raises isRequestFlag so ACE_Base handles back presses while it runs.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsFinanInfo;
import com.dradera.ap.bean.RpsSettlePrice;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.view.ClearableEditText;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ACE_ApplyForSettle extends ACE_Base implements View.OnClickListener, DerivedMarker {
	@ViewInject(value = R.id.ll_bindAccount_root)
	LinearLayout ll_bindAccount_root;
	@ViewInject(value = R.id.ll_account_body)
	LinearLayout ll_account_body;

	@ViewInject(value = R.id.tv_serviceBalance)
	TextView tv_serviceBalance;
	@ViewInject(value = R.id.ll_unBindAccount_root)
	LinearLayout ll_unBindAccount_root;
	@ViewInject(value = R.id.sv)
	View sv;
	@ViewInject(value = R.id.tv_mark)
	TextView tv_mark;
	@ViewInject(value = R.id.ll_fapiaoNumber)
	LinearLayout ll_fapiaoNumber;
	@ViewInject(value = R.id.div_fapiaoNumber)
	View div_fapiaoNumber;
	@ViewInject(value = R.id.ll_remark)
	LinearLayout ll_remark;
	@ViewInject(value = R.id.div_remark)
	View div_remark;
	@ViewInject(value = R.id.tv_more)
	TextView tv_more;
	@ViewInject(value = R.id.tv_settleRule)
	TextView tv_settleRule;
	@ViewInject(value = R.id.et_fapiaoNumber)
	ClearableEditText et_fapiaoNumber;
	@ViewInject(value = R.id.et_remark)
	ClearableEditText et_remark;
	@ViewInject(value = R.id.bt_settle)
	Button bt_settle;
	@ViewInject(value = R.id.tv_pre_tax_price)
	TextView tv_pre_tax_price;//预核算金额
	@ViewInject(value = R.id.tv_after_tax_price)
	TextView tv_after_tax_price;//实核算金额
	@ViewInject(value = R.id.ll_callServiceMobile)
	LinearLayout ll_callServiceMobile;

	/**
	 * Last financial info response. The tv_more entry hands it to ACE_MyFinancialInfo, and it
	 * stays null until getFinancialInfo succeeds.
	 */
	private RpsFinanInfo accountInfo;
	/**
	 * Starts true and becomes false only when the settlement price response reports
	 * personalChannelType 0; while it is true, commitSettleInfo requires an invoice number.
	 */
	boolean isCompany = true;
	/**
	 * Created on the first service phone tap and reused for later taps.
	 */
	private ServiceTelDialog serviceTelUtil;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_applyfor_settle;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ACE_Base.onResume runs first and sets isCheckPermission; isInitData makes the fetch
		// happen once instead of on every return to this screen.
		if (isCheckPermission) {
			if (isInitData) {
				isInitData = false;
				getFinancialInfo();
			}
		}
	}

	private void getFinancialInfo() {
		PartnerApi.getInstance(this).getPartnerFinancialInfo(new RequestCallback<RpsFinanInfo>() {
			@Override
			public void onPreExecute() {
				// Raising isRequestFlag with the loading view lets ACE_Base intercept the back key
				// until onFinished clears it.
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public TypeToken<RpsFinanInfo> getTypeToken() {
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
			public void onResponse(RpsFinanInfo response) {
				updateView(response);
			}
		}, ApApplication.getPartnerId());
	}

	private void updateView(RpsFinanInfo response) {
		accountInfo = response;
		// Any account type other than UNSETTINGS means an account is bound: its rows are shown and
		// the amounts are requested next, so the second request starts only after this one has
		// answered.
		if (response.accounttype != ACE_MyFinancialInfo.ACCOUNT_TYPE.UNSETTINGS.type) {
			setAccountType(ll_account_body, response);
			//获取金额信息
			getSettlePrice();
		} else {
			// With no bound account, hide the balance, the mark and the account panel, and show
			// the bind prompt instead.
			tv_serviceBalance.setVisibility(View.GONE);
			tv_mark.setVisibility(View.GONE);
			ll_bindAccount_root.setVisibility(View.GONE);
			ll_unBindAccount_root.setVisibility(View.VISIBLE);
			sv.setVisibility(View.VISIBLE);
		}
	}

	private void getSettlePrice() {
		PartnerApi.getInstance(this).getAccountInfo(new RequestCallback<RpsSettlePrice>() {
			@Override
			public void onPreExecute() {
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public TypeToken<RpsSettlePrice> getTypeToken() {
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
			public void onResponse(RpsSettlePrice response) {
				updateView(response);
			}
		}, ApApplication.getPartnerId());
	}

	private void updateView(RpsSettlePrice response) {
		// personalChannelType 0 marks a personal channel: isCompany is cleared, both amounts are
		// shown and the invoice and remark inputs are hidden; any other value keeps the company
		// layout.
		if (response.personalChannelType == 0) {
			isCompany = false;
			tv_pre_tax_price.setText(Html.fromHtml("￥<big>" + AppUtils.formatMoney(response.applyfee) + "</big>"));
			tv_after_tax_price.setText(Html.fromHtml("￥<big>" + AppUtils.formatMoney(response.payfee) + "</big>"));
			hideCompanyInfo();
		}
		// The balance comes from the double extra "data" passed to this screen, not from the
		// response, and is 0 when that extra is absent.
		String servicebalance = "服务费余额：<font color=#ff0000>￥<big>" + AppUtils.formatMoney(getIntent().getDoubleExtra("data", 0)) + "</big></font>";
		tv_serviceBalance.setText(Html.fromHtml(servicebalance));
		sv.setVisibility(View.VISIBLE);
	}

	private void hideCompanyInfo() {
		ll_fapiaoNumber.setVisibility(View.GONE);
		div_fapiaoNumber.setVisibility(View.GONE);
		ll_remark.setVisibility(View.GONE);
		div_remark.setVisibility(View.GONE);
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		bt_settle.setOnClickListener(this);

		tv_more.setOnClickListener(this);
		tv_settleRule.setOnClickListener(this);
		ll_callServiceMobile.setOnClickListener(this);
	}

	private void setAccountType(LinearLayout container, RpsFinanInfo response) {
		// LinkedHashMap keeps insertion order, so rows appear as they are put: the type row first,
		// then the account fields.
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
		if (response.accounttype == ACE_MyFinancialInfo.ACCOUNT_TYPE.BANK.type) {
			hashMap.put("账户类型", "银行账户");
			hashMap.put("账号", response.bankaccount);
			hashMap.put("开户名", response.bankaccountname);
			hashMap.put("开户行", response.bankname);
			hashMap.put("分行支行", response.bankbranchname);
			hashMap.put("地址", response.bankprovince + response.bankcity);
		} else if (response.accounttype == ACE_MyFinancialInfo.ACCOUNT_TYPE.ZHIFUBAO.type) {
			hashMap.put("账户类型", "支付宝");
			hashMap.put("真实姓名", response.alipayaccountname);
			hashMap.put("支付宝账户名", response.alipayaccount);
		} else if (response.accounttype == ACE_MyFinancialInfo.ACCOUNT_TYPE.VIP.type) {
			// Member accounts show only the type row.
			hashMap.put("账户类型", "会员账号");
		}
		// Each entry adds a label/value row followed by a divider line.
		Iterator iterator = hashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			View childView = View.inflate(ACE_ApplyForSettle.this, R.layout.dyna_text_view, null);
			TextView tv_left = (TextView) childView.findViewById(R.id.tv_left);
			TextView tv_right = (TextView) childView.findViewById(R.id.tv_rigth);
			tv_left.setText((String) entry.getKey());
			tv_right.setText((String) entry.getValue());
			container.addView(childView);
			container.addView(View.inflate(ACE_ApplyForSettle.this, R.layout.dyna_line_view, null));
		}
		// Drops the trailing divider: a bank account adds six rows and six dividers, and this
		// leaves the six rows with five dividers between them.
		container.removeViewAt(container.getChildCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_settleRule:
				// Extras go onto ACE_Base's single reused mIntent, so keys set for one target stay
				// on it for later launches unless they are overwritten.
				putExtra("data", getString(R.string.settleRuleContent));
				putExtra("intent_title", "结算规则说明");
				myStartActivitySafety(ACE_RecommendRegistRule.class);
				break;
			case R.id.tv_more:
				// putExtra ignores a null value, so before the info request succeeds no account is
				// put on the intent.
				putExtra("data", accountInfo);
				myStartActivitySafety(ACE_MyFinancialInfo.class);
				break;
			case R.id.bt_settle:
				commitSettleInfo();
				break;
			case R.id.ll_callServiceMobile:
				getServiceTel();
				break;
		}
	}

	private void commitSettleInfo() {
		String fapiaoCode = "";
		// Only company accounts need an invoice number; personal accounts submit an empty string.
		if (isCompany) {
			fapiaoCode = AppUtils.getTrimmedText(et_fapiaoNumber);
			if (TextUtils.isEmpty(fapiaoCode)) {
				showShortToast("请输入发票号");
				return;
			} else {
				// Length is checked on the trimmed text and must be 6 to 20 characters: 5 fails, 6
				// and 20 pass, and 21 fails.
				int inCount = fapiaoCode.length();
				if (inCount < 6 || inCount > 20) {
					showShortToast("请输入6-20位发票号");
					return;
				}
			}
		}

		PartnerApi.getInstance(this).submitSettlement(new RequestCallback<Void>() {
			@Override
			public void onPreExecute() {
				// With isAllowBack false, ACE_Base consumes the back key without cancelling, so
				// the submission keeps running; onFinished restores it.
				isRequestFlag = true;
				isAllowBack = false;
				showLoadingView();
			}

			@Override
			public TypeToken<Void> getTypeToken() {
				return null;
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				isAllowBack = true;
				hideLoadingAndEmptyView();
			}

			@Override
			public void onError(ApiError error) {
				showShortToast(error.getMessage());
			}

			@Override
			public void onResponse(Void response) {
				showShortToast("申请成功");
				Intent intent = new Intent(ACE_ApplyForSettle.this, ACT_Home.class);
				// CLEAR_TOP reuses an ACT_Home already in the task and finishes the activities
				// above it, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivitySafety(intent);
			}
		}, ApApplication.getPartnerId(), fapiaoCode);
	}

	private void getServiceTel() {
		if (serviceTelUtil == null) {
			// The listener follows the same loading and flag handling as the request callbacks,
			// and dials the number the dialog reports as tapped.
			serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {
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
				public void onError(String errorMsg) {
					showShortToast(errorMsg);
				}

				@Override
				public void onItemClick(String telephone) {
					AndroidUtils.call(ACE_ApplyForSettle.this, telephone);
				}
			}, this);
		}
		serviceTelUtil.show();
	}
}
