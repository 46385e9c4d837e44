/*
 * Sets a tab page's view to VISIBLE or GONE to match its user-visible hint, and declares a
 * callback interface that fragments use to report a result with an event index.
 */
package com.dradera.ap.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class TabFragment extends BaseFragment {
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the view exists, super only stores the hint, and nothing is hidden.
		if (getView() != null) {
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}

	public interface FragmentCallback{
		
		public void onCallback(Fragment sender, int callbackResult, int eventIndex);
	}
	
}
