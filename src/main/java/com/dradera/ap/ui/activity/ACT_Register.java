/*
 * Hosts registration as a fragment back stack that opens with the user-name step, passing it a
 * RegisterData held for the activity's lifetime. Fragments report back through onCallback, which
 * picks what to run from the reporting fragment's class name.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.text.TextUtils;

import com.dradera.ap.bean.RegistBean;
import com.dradera.ap.ui.fragment.FG_MobileVerifyCode;
import com.dradera.ap.ui.fragment.FG_RegistDetailsInfo;
import com.dradera.ap.ui.fragment.FG_RegistUserName;
import com.dradera.app.BaseFragment;

public class ACT_Register extends ACT_BaseStack {

	private RegisterData mData = new RegisterData();

	@Override
	protected int getLayoutId() {
		return super.getLayoutId();
	}

	@Override
	protected void activityViewCreated(Bundle savedInstanceState) {
		pushFragmentToBackStack(FG_RegistUserName.class, mData);
	}

	private void register() {

	}

	private void getCheckedCode() {

	}

	private void registerVerifyCode(String code) {

	}

	@Override
	public void onCallback(BaseFragment fragment, Object result, String... args) {
		String simpleName = fragment.getClass().getSimpleName();
		if (TextUtils.equals(simpleName, FG_RegistDetailsInfo.class.getSimpleName())) {
			register();
		} else if (TextUtils.equals(simpleName, FG_MobileVerifyCode.class.getSimpleName())
				&& args != null && args.length == 1) {
			registerVerifyCode(args[0]);
		} else {
			getCheckedCode();
		}
	}

	@Override
	protected void onInitSupportMenuItem(SupportMenuItem item) {
		super.onInitSupportMenuItem(item);
	}

	public static class RegisterData {
		public RegistBean registBean = new RegistBean();
		public String email;
		public String mobile;
		public String password;
	}
}
