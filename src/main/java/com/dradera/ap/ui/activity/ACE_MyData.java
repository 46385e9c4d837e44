/*
 * Shows the partner's own profile and links to screens for the password, financial info and other
 * info. The profile is fetched once on the first qualifying resume, stored in rpsUserData and
 * rendered by updateView. isCheckBindMobile styles the mobile row either as a bind button or as
 * plain text. It does so both from the fetched profile and from a phone number delivered to
 * onNewIntent. A result code of 2 from the other-info screen triggers a new fetch.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsUserData;
import com.dradera.ap.common.Logger;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

public class ACE_MyData extends ACE_Base implements View.OnClickListener, DerivedMarker {

	@ViewInject(value = R.id.myData_tv_accountType)
	TextView myData_tv_accountType;
	@ViewInject(value = R.id.myData_tv_accountName)
	TextView myData_tv_accountName;
	@ViewInject(value = R.id.myData_tv_mobileNumber)
	TextView myData_tv_mobileNumber;
	@ViewInject(value = R.id.myData_tv_email)
	TextView myData_tv_email;
	@ViewInject(value = R.id.myData_tv_updatePsd)
	TextView myData_tv_updatePsd;
	@ViewInject(value = R.id.myData_tv_financeInfo)
	TextView myData_tv_financeInfo;
	@ViewInject(value = R.id.myData_tv_otherInfo)
	TextView myData_tv_otherInfo;

	/**
	 * Holds the last fetched profile so it can be passed to the other-info screen; it is null
	 * until the first response.
	 */
	RpsUserData rpsUserData;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_my_data;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {

		this.myData_tv_updatePsd.setOnClickListener(this);
		this.myData_tv_financeInfo.setOnClickListener(this);
		this.myData_tv_otherInfo.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (isCheckPermission && isInitData) {
			isInitData = false;

			getMyUserData();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log("onNewIntent");
		// The phone number arrives in the "data" extra; if the extra is missing the result is
		// null, which isCheckBindMobile treats as unbound.
		String bindPhone = intent.getStringExtra("data");
		isCheckBindMobile(bindPhone);
	}

	private void getMyUserData() {
		PartnerApi.getInstance(this).getPersonalPartnerInfo(

		new RequestCallback<RpsUserData>() {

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
			public void onResponse(RpsUserData t) {
				updateView(t);
			}

			@Override
			public void onFinished() {
				isRequestFlag = false;
				hideLoadingAndEmptyView();
			}

			@Override
			public TypeToken<RpsUserData> getTypeToken() {
				return null;
			}
		}, new int[] { ApApplication.getPartnerId() });
	}

	private void updateView(RpsUserData t) {
		rpsUserData = t;

		myData_tv_accountType.setText(t.personalchanneltypeName);
		myData_tv_accountName.setText(t.contactname);
		myData_tv_email.setText(t.email);

		isCheckBindMobile(t.tel);
	}

	/**
	 * createViewed gives the mobile row no click listener; only this method attaches or removes
	 * it.
	 */
	private void isCheckBindMobile(String t) {
		Logger.log("isCheckBindMobile-->" + t);
		// TextUtils.isEmpty is true for both null and an empty string, so either one shows the
		// bind button that opens ACE_BindMobile.
		if (TextUtils.isEmpty(t)) {
			myData_tv_mobileNumber.setOnClickListener(this);
			myData_tv_mobileNumber.setText(R.string.bindMobile);
			myData_tv_mobileNumber.setTextColor(getResources().getColor(R.color.font_white));
			myData_tv_mobileNumber.setBackgroundResource(R.drawable.btn_blue_bg);
		} else {
			myData_tv_mobileNumber.setText(t);
			myData_tv_mobileNumber.setOnClickListener(null);
			// A fully transparent color replaces the button background, so a bound number looks
			// like ordinary text.
			myData_tv_mobileNumber.setBackgroundColor(Color.parseColor("#00000000"));
			myData_tv_mobileNumber.setTextColor(getResources().getColor(R.color.font_gray));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myData_tv_mobileNumber:
			myStartActivitySafety(ACE_BindMobile.class);
			break;
		case R.id.myData_tv_updatePsd:
			startActivity(ACE_UpdatePsd.class);
			break;
		case R.id.myData_tv_financeInfo:
			startActivity(ACE_MyFinancialInfo.class);
			break;

		case R.id.myData_tv_otherInfo:
			// The stored profile is passed along as the "data" extra before the screen is started
			// for a result.
			putExtra("data", rpsUserData);
			myStartActivityForResultSafety(ACE_MyOtherInfo.class);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a non-null result intent with result code 2 reloads the profile; any other return
		// leaves the shown data unchanged.
		if (data != null && 2 == resultCode) {// 其他信息返回
			Logger.log("其他信息返回修改！");
			this.getMyUserData();
		}
	}
}
