/*
 * Order list screen for all orders, built on ACE_OrderBase, which gets the list view through
 * getPullListView and the order kind through getType. The title bar is hidden at creation, and
 * onResume attaches its click handler (opening order search) together with the first automatic
 * refresh once the permission check has passed.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.common.pull.PullToRefreshListView;

public class ACE_AllOrder extends ACE_OrderBase implements View.OnClickListener {
	public final static int ORDER_FLAG = 1;

	@ViewInject(value = R.id.pullListView)
	PullToRefreshListView pullListView;
	@ViewInject(value = R.id.ll_title)
	LinearLayout ll_title;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_all_order;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		super.createViewed(savedInstanceState);
		ll_title.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title:
				myStartActivitySafety(ACE_OrderSearch.class);
				break;
		}
	}

	@Override
	public View getPullListView() {
		return pullListView;
	}

	@Override
	public ORDER_TYPE getType() {
		return ORDER_TYPE.ALL;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isInitData is cleared so the listener and refresh run only on the first resume after
		// ACE_Base sets isCheckPermission; later resumes keep the list already loaded.
		if (isCheckPermission && isInitData) {
			isInitData = false;
			ll_title.setOnClickListener(this);
			autoRefresh();
		}
	}
}
