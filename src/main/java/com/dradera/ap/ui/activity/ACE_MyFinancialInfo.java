/*
 * Shows the partner's financial details: the payout account and personal identity fields, or a
 * notice when no account is set. The data comes from a serialized "data" extra when the caller
 * provides one, otherwise from PartnerApi. Both paths go through updateView. setAccountType turns
 * the account into label-and-value rows inflated into the gathering-account container. A tap on
 * the service row opens a phone-number dialog, created once and reused, and the chosen number is
 * dialed.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsFinanInfo;
import com.dradera.ap.common.ServiceTelDialog;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.ap.interfaces.ItemTaskListener;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.utils.AndroidUtils;

import java.util.LinkedHashMap;
import java.util.Map;

// 我的--我的财务信息
public class ACE_MyFinancialInfo extends ACE_Base implements View.OnClickListener,
		DerivedMarker {

	/**
	 * Each constant carries the integer code compared against RpsFinanInfo.accounttype; the code
	 * only reads the int field, never the constant itself.
	 */
	public enum ACCOUNT_TYPE {

		BANK(0), ZHIFUBAO(1), UNSETTINGS(2), VIP(3);

		int type;

		private ACCOUNT_TYPE(int type) {
			this.type = type;
		}

	}

	@ViewInject(value = R.id.tv_gender)
	TextView tv_gender;
	@ViewInject(value = R.id.tv_name)
	TextView tv_name;
	@ViewInject(value = R.id.tv_cardNumber)
	TextView tv_cardNumber;
	@ViewInject(value = R.id.tv_location)
	TextView tv_location;
	@ViewInject(value = R.id.tv_workUnit)
	TextView tv_workUnit;
	@ViewInject(value = R.id.tv_postCode)
	TextView tv_postCode;

	@ViewInject(value = R.id.tv_unBindFinanceInfo)
	TextView tv_unBindFinanceInfo;

	@ViewInject(value = R.id.ll_gatheringAccount_Body)
	LinearLayout ll_gatheringAccount_Body;

	@ViewInject(value = R.id.ll_financeInfo)
	LinearLayout ll_financeInfo;
	@ViewInject(value = R.id.ll_callServiceMobile)
	LinearLayout ll_callServiceMobile;

	@ViewInject(value = R.id.sv)
	View sv;
	private ServiceTelDialog serviceTelUtil;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_my_financial_info;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {

		this.ll_callServiceMobile.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isCheckPermission && isInitData) {
			isInitData = false;

			// A bean passed in by the caller skips the network request; getFinancialInfo runs only
			// when the extra is absent.
			RpsFinanInfo bean = (RpsFinanInfo) getIntent().getSerializableExtra(
					"data");
			if (bean != null)
				updateView(bean);
			else
				getFinancialInfo();
		}
	}

	private void getFinancialInfo() {
		PartnerApi.getInstance(this).getPartnerFinancialInfo(

		new RequestCallback<RpsFinanInfo>() {

			@Override
			public void onPreExecute() {
				isRequestFlag = true;
				showLoadingView();
			}

			@Override
			public void onError(ApiError error) {
				showShortToast(error.getMessage());
			}

			@Override
			public void onResponse(RpsFinanInfo t) {
				updateView(t);
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				hideLoadingAndEmptyView();
			}

			@Override
			public TypeToken<RpsFinanInfo> getTypeToken() {
				return null;
			}

		}, new int[] { ApApplication.getPartnerId() });
	}

	private void updateView(RpsFinanInfo costomerInfo) {
		if (costomerInfo != null) {
			// Any code other than the UNSETTINGS value fills the details section and hides the
			// unbound notice.
			if (costomerInfo.accounttype != ACCOUNT_TYPE.UNSETTINGS.type) {

				setAccountType(ll_gatheringAccount_Body, costomerInfo);

				this.tv_name.setText(costomerInfo.realname);
				// A sex of 0 shows the female label; every other value, not only 1, shows the male
				// label.
				this.tv_gender.setText(costomerInfo.sex == 0 ? "女" : "男");
				this.tv_cardNumber.setText(costomerInfo.cardnumber);
				// Province and city are joined with no separator.
				this.tv_location.setText(costomerInfo.provinces
						+ costomerInfo.city);
				this.tv_workUnit.setText(costomerInfo.unit);
				this.tv_postCode.setText(costomerInfo.zipcode);

				ll_financeInfo.setVisibility(View.VISIBLE);
				this.tv_unBindFinanceInfo.setVisibility(View.GONE);

			} else {
				ll_financeInfo.setVisibility(View.GONE);
				this.tv_unBindFinanceInfo.setVisibility(View.VISIBLE);
			}
			// The scroll view is shown in both branches, but only once data is present.
			sv.setVisibility(View.VISIBLE);
		}
	}

	private void setAccountType(LinearLayout vParent, RpsFinanInfo costomerInfo) {
		// LinkedHashMap keeps insertion order, so the rows appear in the order the put calls run.
		Map<String, String> map = new LinkedHashMap<String, String>();

		if (costomerInfo.accounttype == ACCOUNT_TYPE.BANK.type) {

			map.put("账户类型", "银行账户");

			map.put("账号", costomerInfo.bankaccount);
			map.put("开户名", costomerInfo.bankaccountname);
			map.put("开户行", costomerInfo.bankname);
			map.put("分行支行", costomerInfo.bankbranchname);
			map.put("地址", costomerInfo.bankprovince + costomerInfo.bankcity);

		} else if (costomerInfo.accounttype == ACCOUNT_TYPE.ZHIFUBAO.type) {

			map.put("账户类型", "支付宝");

			map.put("真实姓名", costomerInfo.alipayaccountname);
			map.put("支付宝账户名", costomerInfo.alipayaccount);

		} else if (costomerInfo.accounttype == ACCOUNT_TYPE.VIP.type) {
			// Member accounts get only the type row.
			map.put("账户类型", "会员账号");
		}

		for (Map.Entry<String, String> entry : map.entrySet()) {

			View view = View.inflate(this, R.layout.dyna_text_view, null);

			TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
			TextView tv_rigth = (TextView) view.findViewById(R.id.tv_rigth);
			tv_left.setText(entry.getKey());
			tv_rigth.setText(entry.getValue());

			vParent.addView(view);
			// Each row is followed by a divider. Starting from an empty container, a bank account
			// yields six rows and six dividers, twelve children in all, and the removal below
			// leaves eleven, ending on a row.
			vParent.addView(View.inflate(this, R.layout.dyna_line_view, null));
		}
		// drop the trailing divider line
		vParent.removeViewAt(this.ll_gatheringAccount_Body.getChildCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_callServiceMobile:
			getServiceTel();
			break;

		default:
			break;
		}
	}

	private void getServiceTel() {

		if (serviceTelUtil == null) {

			// The dialog is built on the first tap and kept in serviceTelUtil, so later taps reuse
			// it together with its listener.
			serviceTelUtil = new ServiceTelDialog(new ItemTaskListener() {

				@Override
				public void onPreExecute() {
					isRequestFlag = true;
					showLoadingView();
				}

				@Override
				public void onError(String message) {
					showShortToast(message);
				}

				@Override
				public void onItemClick(String item) {
					// The number picked in the dialog is handed to AndroidUtils.call, with this
					// activity as the context.
					AndroidUtils.call(ACE_MyFinancialInfo.this, item);
				}

				@Override
				public void onFinished() {
					isRequestFlag = false;
					hideLoadingAndEmptyView();
				}
			}, this);

		}

		serviceTelUtil.show();
	}

}
