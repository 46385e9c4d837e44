/*
 * A wizard page that shows an InsuredPersonFragment tied to this page's key and adds no entries to
 * the review list.
 */
package com.dradera.ap.ui.model;

import android.support.v4.app.Fragment;

import com.dradera.ap.ui.fragment.InsuredPersonFragment;
import com.dradera.ap.ui.wizard.ModelCallbacks;
import com.dradera.ap.ui.wizard.Page;
import com.dradera.ap.ui.wizard.ReviewItem;

import java.util.ArrayList;

public class InsuredPager extends Page {
	public InsuredPager(ModelCallbacks callbacks, String title) {
		super(callbacks, title);
	}

	@Override
	public Fragment createFragment() {
		// The fragment is built once and kept in mFragment, so later calls return that same
		// instance.
		if(mFragment == null){
			mFragment = InsuredPersonFragment.create(getKey());
		}
		return mFragment;
	}

	@Override
	public void getReviewItems(ArrayList<ReviewItem> dest) {
	}
	

}
