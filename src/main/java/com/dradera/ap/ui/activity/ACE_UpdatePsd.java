/*
 * Lets the signed-in partner change the password from a menu action. The action reads the three
 * fields, validates them and sends the old and new passwords with the current partner id. While
 * the request runs, a loading view is shown and back navigation is blocked. On success the stored
 * partner id and session are cleared, and the login screen opens with a "flag" extra of 1.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RqsUpdatePsd;
import com.dradera.ap.common.AppUtils;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

/**
 * 修改密码
 */
public class ACE_UpdatePsd extends ACE_Base {
	
	@ViewInject(value = R.id.et_usedPsd)
	ClearableEditText et_usedPsd;// 旧密码
	
	@ViewInject(value = R.id.et_newPsd)
	ClearableEditText et_newPsd;// 新密码
	
	@ViewInject(value = R.id.et_commitNewPsd)
	ClearableEditText et_commitNewPsd;// 确认新密码

	@Override
	protected int getLayoutId() {
		return R.layout.ace_update_psd;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Item id 1 is the value onOptionsItemSelected matches to call over(), and the item is
		// always shown as an action rather than in the overflow menu.
		MenuItemCompat.setShowAsAction(
				menu.add(0, 1, 0, getString(R.string.over)),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateSupportOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// Only the item added in onCreateSupportOptionsMenu has id 1; every other item, such as
		// the home arrow, goes to the base class.
		if (1 == item.getItemId()) {
			//完成按钮
			over();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void over() {
		// 请求时传入的参数:
		RqsUpdatePsd csc = new RqsUpdatePsd();
		csc.oldPwd = AppUtils.getTrimmedText(et_usedPsd);
		csc.newPwd = AppUtils.getTrimmedText(et_newPsd);
		csc.commitNewPwd = AppUtils.getTrimmedText(et_commitNewPsd);

		// 参数校验失败时的提示信息
		String check = csc.check(this);
		// check returns an empty message when all fields pass. Any other message is shown as a
		// toast below and no request is sent.
		if (TextUtils.isEmpty(check)) {
			PartnerApi.getInstance(this).updatePwd(new RequestCallback<Void>() {

				@Override
				public void onPreExecute() {
					AppUtils.hideKeyboard(ACE_UpdatePsd.this);
					// These flags stay set only while the request is in flight; onFinished resets
					// both, whatever the outcome.
					isAllowBack = false;
					isRequestFlag = true;
					showLoadingView();
				}

				@Override
				public TypeToken<Void> getTypeToken() {
					// The callback's response type is Void, so no type token is supplied.
					return null;
				}

				@Override
				public void onFinished() {
					isAllowBack = true;
					isRequestFlag = false;
					hideLoadingAndEmptyView();
				}

				@Override
				public void onError(ApiError error) {
					showShortToast(error.getMessage());
				}

				@Override
				public void onResponse(Void response) {
					showShortToast("修改成功");
					//登录状态置为false
					ApApplication.setPartnerId(0);
					ApApplication.setSession("");
					putExtra("flag", 1);
					myStartActivitySafety(ACE_Login.class);
				}
			}, csc.oldPwd, csc.newPwd, ApApplication.getPartnerId());
		} else {
			showShortToast(check);
		}
	}
}
