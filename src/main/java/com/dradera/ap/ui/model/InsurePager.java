/*
 * A wizard page whose fragment is an InsurePersonFragment built from the page key; it adds no
 * entries to the review list.
 */
package com.dradera.ap.ui.model;

import android.support.v4.app.Fragment;

import com.dradera.ap.ui.fragment.InsurePersonFragment;
import com.dradera.ap.ui.wizard.ModelCallbacks;
import com.dradera.ap.ui.wizard.Page;
import com.dradera.ap.ui.wizard.ReviewItem;

import java.util.ArrayList;

public class InsurePager extends Page {
	public InsurePager(ModelCallbacks callbacks, String title) {
		super(callbacks, title);
	}

	@Override
	public Fragment createFragment() {
		// The fragment is created on the first call, and the same instance is returned on later
		// calls.
		if(mFragment == null){
			mFragment = InsurePersonFragment.create(getKey());
		}
		
		return mFragment;
	}

	@Override
	public void getReviewItems(ArrayList<ReviewItem> dest) {

	}

}
