/*
 * Shows one message: its title and date in text views and its HTML body in a WebView, all read
 * from a MyMsgBean passed in the intent under INTENT_DATA.
 */
package com.dradera.ap.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.bean.MyMsgBean;
import com.dradera.ap.ui.activity.base.YunActivity;

public class ACT_MsgDetail extends YunActivity {
	public static final String INTENT_DATA = "msg_detail";

	@ViewInject(R.id.deal_tv_title)
	TextView deal_tv_title;
	@ViewInject(R.id.deal_tv_date)
	TextView deal_tv_date;
	@ViewInject(R.id.wb)
	WebView wb;
	@Override
	protected int getLayoutId() {
		return R.layout.act_my_msg_detail;
	}
 
	private WebSettings wstt;
	MyMsgBean mBean;
	@Override
	public void init() {
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("消息详情");
		// Callers must put a MyMsgBean under INTENT_DATA, because mFillData reads its fields
		// directly.
		mBean = (MyMsgBean) getIntent().getSerializableExtra(INTENT_DATA);
		mFillData();
	}

	private void mFillData() {
		deal_tv_title.setText(mBean.getTitle());
		deal_tv_date.setText(mBean.getDate());

		wstt = wb.getSettings();
		wstt.setSupportZoom(true);
		wstt.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		wstt.setJavaScriptEnabled(true);// 可用js 
		wstt.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The body is loaded as an HTML string in UTF-8 with no base URL.
		wb.loadDataWithBaseURL(null, mBean.getContent(), "text/html", "UTF-8", null);
	}
}
