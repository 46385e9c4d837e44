/*
 * Replaces the support action bar's title with a centered custom view inflated from a layout, and
 * routes setHeaderTitle calls to that view's text. initActionBar copies the activity title into
 * the view and shows only the up arrow. When there is no support action bar, mTitleView stays null
 * and the title setters do nothing.
 */
package com.dradera.ap.ui.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.app.BaseActionBarFragmentActivity;
import com.dradera.common.utils.AndroidUtils;

/**
 * 自定义了actionbar的baseactivity
 *
 */
public abstract class ACT_CustomBase extends BaseActionBarFragmentActivity {
	/**
	 * actionbar上面标题
	 */
	protected TextView mTitleView;

	@Override
	protected void initActionBar() {
		if (getSupportActionBar() != null) {

			View view = View.inflate(getApplicationContext(), R.layout.actionbar_custom, null);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Elevation can only be set from Lollipop on, so older devices keep the default
				// shadow.
				getSupportActionBar().setElevation(0);
			}
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			// Centers the custom view within the action bar.
			lp.gravity = Gravity.CENTER;
			getSupportActionBar().setCustomView(view, lp);
			mTitleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
			CharSequence title = getTitle();
			if (!TextUtils.isEmpty(title)) {
				mTitleView.setText(title);
			}
			// Hides the built-in title and icon so only the custom title and the up arrow appear.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected Fragment getFragment() {
		// No fragment is hosted by default.
		return null;
	}

	@Override
	public void onBackPressed() {
		// Hides the soft keyboard first so it does not stay open over the previous screen.
		AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
		super.onBackPressed();
	}

	@Override
	protected final void setHeaderTitle(CharSequence title) {
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	@Override
	protected final void setHeaderTitle(int title) {
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	protected final void setHeaderTitleTextColor(int color) {
		// Unlike the setters above, this assumes initActionBar found an action bar.
		mTitleView.setTextColor(color);
	}

}
