/*
 * First registration step. It has fields for a mobile number, email and password, plus an
 * agreement link that opens in a browser screen. onEnter stores the RegisterData shared across the
 * steps, and onChangeData pushes the verification-code fragment with the data it receives.
 * checkInputUserCommonInfo checks the fields in order and toasts the first failure.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.ui.activity.ACT_Browse;
import com.dradera.ap.ui.activity.ACT_Register;
import com.dradera.app.BaseStackFragment;
import com.dradera.common.utils.Logcat;
import com.dradera.view.ClearableEditText;

/** 用户名和邮箱的填写  */
public class FG_RegistUserName extends BaseStackFragment {
	@ViewInject(R.id.et_username)
	private ClearableEditText et_username;
	@ViewInject(R.id.et_email)
	private ClearableEditText et_email;
	@ViewInject(R.id.et_password)
	private ClearableEditText et_password;
	@ViewInject(R.id.cb_checkbox)
	private CheckBox cb_checkbox;
	@ViewInject(R.id.notice)
	private TextView notice;
	private ACT_Register.RegisterData mRegisterData;

	@Override
	protected int getLayoutId() {
		return R.layout.fg_regist_username;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setHasOptionsMenu(true);
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
		setHeaderTitle(getResources().getString(R.string.register_step, 1,3));
		// The agreement text is underlined with an HTML u tag so it reads as a link.
		notice.setText(Html.fromHtml("<u>" + getString(R.string.dradera_agreement) + "</u>"));
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ACT_Browse.start(getContext(), getResources().getString(R.string.register_notice),
						"http://insurer.example/Help/protocol.htm", 0);
			}
		});
	}

	@Override
	public void onChangeData(Object data) {
		// The received data is passed unchanged to the next step.
		pushFragmentToBackStack(FG_MobileVerifyCode.class, data);
	}

	@Override
	public void onStart() {
		Logcat.d(TAG, "onStart -----------");
		super.onStart();
	}

	@Override
	public void onEnter(Object data) {
		mRegisterData = (ACT_Register.RegisterData) data;
	}

	@Override
	public void onBack() {
		// Restores the step 1 of 3 title when returning here, since later steps set their own
		// header title.
		setHeaderTitle(getResources().getString(R.string.register_step, 1,3));
		super.onBack();
	}

	private boolean checkInputUserCommonInfo(String username, String email, String password) {
		boolean isCheckOk = false;
		// The empty checks use trimmed values, while the format checks get the raw strings; the
		// username must pass ValidationUtils.isMobile.
		if (TextUtils.isEmpty(username.trim())) {
			showShortToast(R.string.mobile_err_empty);
		} else if (!ValidationUtils.isMobile(username)) {
			showShortToast(R.string.mobile_error);
		} else if (TextUtils.isEmpty(email.trim())) {
			showShortToast(R.string.email_err_empty);
		} else if (!ValidationUtils.isEmail(email)) {
			showShortToast(R.string.email_error);
		} else if (TextUtils.isEmpty(password.trim())) {
			showShortToast(R.string.password_err_empty);
		} else if (!ValidationUtils.isValidPassword(password)) {
			showShortToast(R.string.password_error);
		} else {
			isCheckOk = true;
		}
		return isCheckOk;
	}


}
