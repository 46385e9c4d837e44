/*
 * Base activity that inflates a root layout and puts the subclass's fragment into its frame. A
 * fragment is added only on first creation, because on recreation the fragment manager restores
 * the one already there.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.BaseSherlockFragmentActivity;

public abstract class FragmentBaseActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fragment_root);
		
		Fragment fragment = getFragment();
		if (savedInstanceState == null && fragment != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment_toot, fragment).commit();
		}
	}

	/**
	 * Called on every onCreate after setContentView; returning null leaves the frame empty.
	 */
	protected abstract Fragment getFragment();

}
