/*
 * Lists search history strings, one per row, and hides the divider under the last row.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class SearchHistoryAdapter extends
		MultiItemQuickAdapter<String> {

	public SearchHistoryAdapter(Context context) {
		super(context, R.layout.item_search_history);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, String item) {
		try {
			helper.setText3(R.id.text, item);
			// getCount() - 1 is the last position, e.g. position 4 of 5 rows, so only that row's
			// line is GONE.
			helper.setVisibility2(R.id.line, helper.getPosition() == getCount() - 1 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			Log.d("SearchHistoryAdapter", e.toString(), e);
		}
	}

}
