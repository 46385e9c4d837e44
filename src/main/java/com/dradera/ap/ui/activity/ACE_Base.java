/*
 * Shared base for these screens. It gates first data loading behind a login check, builds launch
 * intents on one reused Intent, and blocks or cancels back navigation while a request is running.
 * Subclasses set isRequestFlag and isAllowBack around their requests, and check isCheckPermission
 * and isInitData in their own onResume after calling super.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dradera.ap.ApApplication;
import com.dradera.ap.interfaces.Marker;
import com.dradera.ap.interfaces.DerivedMarker;
import com.dradera.request.RequestManager;

import java.io.Serializable;

public abstract class ACE_Base extends ACT_Base {
	protected boolean isAllowBack = true;
	protected boolean isRequestFlag;
	protected boolean isInitData = true;
	protected boolean isCheckPermission;
	protected Intent mIntent;
	private boolean isSwapLogin;

	@Override
	protected void onResume() {
		super.onResume();
		// Only screens that are both Marker and DerivedMarker need a login on their first load. A
		// plain Marker does nothing here until isInitData is cleared, and every other screen
		// passes at once.
		if (this instanceof Marker && isInitData) {
			if (this instanceof DerivedMarker) {
				permissionLogin();
			}
		} else {
			isCheckPermission = true;
		}
	}

	/**
	 * 权限登录
	 */
	private void permissionLogin() {
		if (ApApplication.isLoggedIn() == false) {
			// The first resume while logged out opens the login screen; if the user comes back
			// still logged out, this screen finishes.
			if (isSwapLogin == false) {
				isSwapLogin = true;
				myStartActivitySafety(ACE_Login.class);
			} else {
				finish();
			}
		} else {
			isCheckPermission = true;
		}
	}

	public void putExtra(String name, Object value) {
		initIntent(null);
		// Null names or values are ignored. Integer and String are matched before the Serializable
		// check, so they use their typed overloads.
		if (mIntent != null && name != null && value != null) {
			if (value instanceof Integer) {// 等于整型
				mIntent.putExtra(name, (Integer) value);
			} else if (value instanceof String) {
				mIntent.putExtra(name, (String) value);
			} else if (value instanceof Serializable) {
				mIntent.putExtra(name, (Serializable) value);
			} else if (value instanceof Boolean) {
				mIntent.putExtra(name, (Boolean) value);
			} else if (value instanceof Long) {
				mIntent.putExtra(name, (Long) value);
			} else if (value instanceof Double) {
				mIntent.putExtra(name, (Double) value);
			}
		}
	}

	public void initIntent(Class<? extends Activity> cls) {
		// mIntent is created once and kept, so extras build up across putExtra calls and launches.
		if (mIntent == null) {
			mIntent = new Intent();
		}
		if (cls != null) {
			mIntent.setClass(this, cls);
		}
	}

	/**
	 * 跳转到下一页
	 */
	public boolean myStartActivitySafety(Class<? extends Activity> cls) {
		initIntent(cls);
		return startActivitySafety(mIntent);
	}

	public void myStartActivityForResultSafety(Class<? extends Activity> cls) {
		initIntent(cls);
		startActivityForResultSafety(mIntent, 0);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a request runs, back is consumed: with isAllowBack it cancels this activity's
		// requests and hides loading, otherwise nothing happens and the screen stays.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && isRequestFlag) {
			if (isAllowBack) {
				pressBackKey();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pressBackKey() {
		// The flag is cleared first, so a second back press falls through to normal handling.
		isRequestFlag = false;
		hideLoadingAndEmptyView();
		RequestManager.getInstance().cancelRequests((Object) this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		/**
		 * 点击左上角时
		 */
		if (id == android.R.id.home && isRequestFlag) {
			if (isAllowBack) {
				pressBackKey();
				return isRequestFlag;
			}
			return isAllowBack;
		} else if (isRequestFlag) {
			return isRequestFlag;
		} else if (myOnOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 页面内菜单项点击事件，已处理时返回true
	 */
	public boolean myOnOptionsItemSelected(int id) {
		return false;
	}

	/**
	 * 页面内菜单项点击事件，已处理时返回true
	 */
	public boolean myOnOptionsItemSelected(MenuItem item) {
		return myOnOptionsItemSelected(item.getItemId());
	}
}
