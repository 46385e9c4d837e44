/*
 * Main screen with three tabs in a RadioGroup, each backed by a fragment held in a field and
 * swapped in main_content by hiding and showing. mCurTabId records the chosen tab; it is saved
 * with the instance state and reapplied when the activity is recreated. A fragment can ask through
 * onCallback to return to the first tab, and an intent carrying "type" has the same effect on the
 * next resume. Back must be pressed twice within three seconds to finish.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradera.ap.ApApplication;
import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.BaseSherlockFragmentActivity;
import com.dradera.ap.ui.fragment.FG_Home;
import com.dradera.ap.ui.fragment.OrderFragment;
import com.dradera.ap.ui.fragment.TabFragment;
import com.dradera.ap.ui.fragment.UserFragment;
import com.dradera.ap.util.UpdateManager;

public class HomeActivity extends BaseSherlockFragmentActivity implements TabFragment.FragmentCallback {

	private RadioGroup mTabs;

	// 主界面分类
	private Fragment mProductFragment = new FG_Home(); // 首页
	private Fragment mOrderFragment = new OrderFragment(); // 保单
	private Fragment mUserFragment = new UserFragment(); // 我的

	/**
	 * -1 means no tab switch is pending; onNewIntent sets it to 1 and onResume consumes it.
	 */
	private int mType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A missing key gives -1, which keeps the default product tab.
			mCurTabId = savedInstanceState.getInt("tab_id", -1);
		}
		ApApplication.setHomeActivity(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setContentView(R.layout.activity_home_sherlock);
		initView();
		initListener();
		checkUpdate();

		// -1 keeps the product tab from initView; 0 maps to home, 1 to order, and any other value
		// to user.
		if (mCurTabId != -1) {
			changeFragment(R.id.main_content, mCurTabId == 0 ? mProductFragment : mCurTabId == 1 ? mOrderFragment : mUserFragment);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the "type" extra queues the switch, which onResume then carries out.
		if (intent.hasExtra("type")) {
			mType = 1;
		} else if (intent.getBooleanExtra("mult_login", false) && intent.getBooleanExtra("call", false)) {
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("tab_id", mCurTabId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mType != -1) {
			mType = -1;
			// Action 1 makes onCallback click the product tab.
			onCallback(null, 1, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		mTabs = (RadioGroup) findViewById(R.id.main_tabs);
		// The product fragment is attached once here; the other two are added on first selection
		// through changeFragment.
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, mProductFragment).commit();
		RadioButton tab_produect = (RadioButton) mTabs.findViewById(R.id.tab_produect);
		// This runs before initListener sets the listener, so checking the button fires no change
		// event and nothing is added twice.
		tab_produect.setChecked(true);
	}

	private void initListener() {
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i) {
				case R.id.tab_produect:
					mCurTabId = 0;
					changeFragment(R.id.main_content, mProductFragment);
					break;
				case R.id.tab_order:
					mCurTabId = 1;
					changeFragment(R.id.main_content, mOrderFragment);
					break;
				case R.id.tab_user:
					mCurTabId = 2;
					changeFragment(R.id.main_content, mUserFragment);
					break;
				}
			}
		});
	}

	/**
	 * 切换到指定的Fragment
	 * 
	 * @param view
	 * @param fragment
	 * 
	 */
	private void changeFragment(int view, Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// Runs pending commits, such as the add from initView, so getFragments lists those
		// fragments before the hide and show decisions are made.
		fm.executePendingTransactions();
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null) {
			// Every managed fragment except the target is hidden and the target is shown, then
			// added to the container if not yet attached; a null fragment commits nothing.
			for (Fragment f : fm.getFragments()) {
				if (f == fragment) {
					ft.show(f);
				} else {
					ft.hide(f);
				}
			}
			if (!fragment.isAdded()) {
				ft.add(view, fragment);
			}
			ft.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Post-increment: the first press (0) toasts and schedules a reset to 0 after 3000 ms,
			// and a second press within that window (1) finishes.
			switch (mKeyBackPressCount++) {
			case 0:
				showToast("再按一次退出");
				mHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						mKeyBackPressCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHander = new Handler();
	private int mKeyBackPressCount = 0;
	private int mCurTabId = -1;

	@Override
	protected void onDestroy() {

		// Clears application-level state before the super call, and calls AppManager exit after
		// it.
		ApApplication.clearPartnered();
		super.onDestroy();
		AppManager.getInstance().exit();
	}

	private void checkUpdate() {
		UpdateManager.getDefault().check(this, false);
	}

	@Override
	public void onCallback(Fragment fragment, int action, int value) {
		// Only action 1 is acted on; fragment and value are ignored.
		if (action == 1) {
			((RadioButton) mTabs.findViewById(R.id.tab_produect)).performClick();
		}
	}
}
