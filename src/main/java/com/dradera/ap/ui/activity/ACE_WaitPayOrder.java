/*
 * Lists unpaid orders in a pull-to-refresh list. It reuses the all-orders layout with its title
 * row hidden, gives ACE_OrderBase its list view and the UNPAY type, and refreshes as soon as the
 * screen is created.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.common.pull.PullToRefreshListView;

/**
 * 待支付订单
 */
public class ACE_WaitPayOrder extends ACE_OrderBase implements View.OnClickListener {
	
	public static final int ORDER_FLAG = 1;
	
	@ViewInject(value = R.id.ll_title)
	LinearLayout ll_title;
	
	@ViewInject(value = R.id.pullListView)
	PullToRefreshListView pullListView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.ace_all_order;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		// The base setup runs first, so autoRefresh below works on a prepared list.
		super.createViewed(savedInstanceState);
		
		ll_title.setVisibility(View.GONE);
		autoRefresh();
	}

	@Override
	public View getPullListView() {
		return pullListView;
	}

	@Override
	public ORDER_TYPE getType() {
		return ORDER_TYPE.UNPAY;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
