/*
 * About screen that shows the app name and current version name as styled HTML, and routes taps on
 * the introduction and user agreement entries to their screens. createViewed fills the version
 * text and registers this activity as the click listener for both entries, and onClick picks the
 * target screen by view id.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.common.utils.AndroidUtils;

public class ACE_About extends ACE_Base implements View.OnClickListener {
	@ViewInject(value = R.id.tv_version)
	TextView tv_version;
	@ViewInject(value = R.id.tv_introduce)
	TextView tv_introduce;
	@ViewInject(value = R.id.tv_userAgreement)
	TextView tv_userAgreement;

	@Override
	protected int getLayoutId() {
		return R.layout.ace_about;
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		// The version name replaces %s; Html.fromHtml then turns the font and big tags into spans,
		// so a large black name line sits above a grey version line.
		String version = String.format("<font color=#000000><big><big><big>" + "示例平台</big></big></big></font><br>" + "<font color=#999999>V%s</font>",
				AndroidUtils.getCurrentAppVersionName(this.getApplicationContext()));

		tv_version.setText(Html.fromHtml(version));

		tv_introduce.setOnClickListener(this);
		tv_userAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_userAgreement:
				// putExtra stores the flag on the shared mIntent, which myStartActivitySafety then
				// points at ACE_RegistDeal and starts.
				putExtra("flag", "用户协议");
				myStartActivitySafety(ACE_RegistDeal.class);
				break;
			case R.id.tv_introduce:
				ACT_AppIntro.start(this);
				break;

		}
	}
}
