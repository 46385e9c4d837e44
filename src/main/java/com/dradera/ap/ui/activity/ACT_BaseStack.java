/*
 * Base for stack fragment activities; it clears the stored session before passing a login result
 * on to BaseStackFragmentActivity.
 */
package com.dradera.ap.ui.activity;

import com.dradera.ap.ApApplication;
import com.dradera.app.BaseStackFragmentActivity;

public abstract class ACT_BaseStack extends BaseStackFragmentActivity {

	@Override
	public void onLogined(String session, Object tag) {
		ApApplication.setSession("");
		super.onLogined(session, tag);
	}
}
