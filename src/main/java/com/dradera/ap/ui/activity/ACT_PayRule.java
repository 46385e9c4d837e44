/*
 * Static settlement-rules screen that shows the act_pay_rule layout with a back button and title,
 * and loads no data.
 */
package com.dradera.ap.ui.activity;

import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.YunActivity;

/**
 * 结算规则
 */
public class ACT_PayRule extends YunActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.act_pay_rule;
	}

	@Override
	public void init() {
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("结算规则");
	}

}
