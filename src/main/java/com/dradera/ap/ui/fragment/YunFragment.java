/*
 * Base fragment that records the screen size, reports page start and end to the analytics agent
 * under the class name plus "Screen", and shows toasts through one reused Toast on the UI thread.
 * A flag, cleared in onResume, lets startActivity(Class), isCanStartActivity and
 * startActivityForResult launch only once until the fragment resumes again, so double taps don't
 * open two screens. Each startActivity(Intent) call, including the one made by
 * startActivity(Class), ends with a left-right slide transition.
 */
package com.dradera.ap.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.dradera.ap.R;
import com.dradera.common.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class YunFragment extends Fragment {

	/**
	 * Returned as is by getData, so callers change this same Bundle.
	 */
	protected Bundle mData = new Bundle();

	private Toast mToast;

	private boolean isStartActivity = false;

	protected int mScreenWidth;
	protected int mScreenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

	}

	@Override
	public void onResume() {
		// Cleared before the page is shown again, so the next launch request goes through.
		isStartActivity = false;
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName() + "Screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName() + "Screen");
	}

	protected void initView(View view) {
	}

	protected void initListener() {

	}

	protected void initData() {

	}

	/**
	 * 短吐司
	 * 
	 * @param msg
	 */
	protected final void showToast(final String msg) {
		// Null or empty messages are dropped; others are posted to the UI thread, so this may be
		// called from any thread.
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThreadSafety(new Runnable() {
				public void run() {
					showToast(msg, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/**
	 * 长吐司
	 * 
	 * @param msg
	 */
	protected final void showLongToast(final String msg) {
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThreadSafety(new Runnable() {
				public void run() {
					showToast(msg, Toast.LENGTH_LONG);
				}
			});
		}
	}

	private void showToast(String msg, int duration) {
		if (!TextUtils.isEmpty(msg)) {
			// The Toast is made once and then reused, so a new message replaces the one on screen
			// instead of queuing behind it.
			if (mToast == null) {
				mToast = Toast.makeText(getActivity(), msg, duration);
			} else {
				mToast.setText(msg);
				mToast.setDuration(duration);
			}
			mToast.show();
		}
	}

	protected void runOnUiThreadSafety(Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
	}

	public Bundle getData() {
		return mData;
	}

	protected final void startActivity(Class<?> cls) {
		// Only the first call between resumes starts the activity; later calls are ignored until
		// onResume clears the flag.
		if (!isStartActivity) {
			isStartActivity = true;
			Intent intent = new Intent(getActivity(), cls);
			startActivity(intent);
		}
	}
	
	/**
	 * Sets the flag as it answers, so a true result commits the caller to launching, and later
	 * calls return false until onResume.
	 */
	protected  boolean isCanStartActivity() {
		if (!isStartActivity) {
			isStartActivity = true;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out); // 使用左右切换
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Uses the same once-per-resume guard as startActivity(Class), but without the slide
		// transition.
		if (!isStartActivity) {
			isStartActivity = true;
			super.startActivityForResult(intent, requestCode);
		}
	}

}
