/*
 * Hosts the insurance payment step, first showing InsuranceBayFragment and, once it reports
 * success, swapping in the nested PaySuccessFragment. An order summary for the success screen is
 * built in onCreate from the "detail" object in the "data" bundle. Leaving through back, by press
 * or by key-up, goes through showPayAlert. After success, that closes this screen together with
 * the product detail and insure screens; before success, it asks for confirmation. mBueSuccess and
 * mOrderFrom decide which way leaving goes, and onDestroy also asks AppManager to finish the
 * "plan" and "detail" entries.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.models.AllOrderBean;
import com.dradera.ap.models.InsurePayDetail;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.InsuranceBayFragment;
import com.dradera.ap.ui.fragment.YunFragment;

public class InsuranceBayActivity extends YunActivity implements InsuranceBayFragment.PayFragmentCallback {

	private InsuranceBayFragment mInsuranceBayFragment;

	private Bundle mBundle;

	private AllOrderBean mAllOrderBean = new AllOrderBean();

	InsurePayDetail mInsurePayDetail;

	/**
	 * Taken from the "order" extra. When true, abandoning payment does not open the unpaid order
	 * list.
	 */
	private boolean mOrderFrom = false;

	/**
	 * Set once the success fragment is shown, after which back closes the screen without a dialog.
	 */
	private boolean mBueSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendBroadcast(new Intent("com.dradera.intent.ACTION_UPDATE_COLLECT"));
		showTitleText("支付成功");
		// The fragment is built from the "data" bundle only on first creation. After recreation
		// the fragment manager restores it and the field is looked up again. The order summary
		// is rebuilt from the "data" bundle every time.
		mBundle = getIntent().getBundleExtra("data");
		if (savedInstanceState == null) {
			mInsuranceBayFragment = new InsuranceBayFragment();
			mInsuranceBayFragment.setArguments(mBundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment_toot, mInsuranceBayFragment)
					.commit();
		} else {
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_fragment_toot);
			if (restored instanceof InsuranceBayFragment) {
				mInsuranceBayFragment = (InsuranceBayFragment) restored;
			}
		}
		// mBundle must hold a "detail" object on every creation, since the summary fields are
		// copied from it each time.
		mInsurePayDetail = (InsurePayDetail) mBundle.getSerializable("detail");
		mAllOrderBean.setProductName(mInsurePayDetail.ProductName);
		mAllOrderBean.setInsurenum(Long.valueOf(mInsurePayDetail.InsureNum));
		mAllOrderBean.setTotalNum(mInsurePayDetail.BuyNum);
		mAllOrderBean.setPrice(mInsurePayDetail.Prem);
		mOrderFrom = getIntent().getBooleanExtra("order", false);
		showRightText("订单详情").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens order details only when setStartActivity(true) returns true.
				if (setStartActivity(true)) {
					OrderDetailActivity.start(getActivity(), mInsurePayDetail);
				}
			}
		});
	}

	@Override
	public void init() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fragment_root;
	}

	@Override
	public void callback(Fragment fragment) {
		// Only a report from InsuranceBayFragment means payment succeeded. Any other fragment is
		// passed back to it through changePayWayView.
		if (fragment instanceof InsuranceBayFragment) {
			PaySuccessFragment f;
			mBueSuccess = true;
			showTitleText("支付成功");
			// The order-details button is emptied and hidden, so only the success fragment's own
			// buttons remain.
			showRightText("").setVisibility(View.GONE);
			f = PaySuccessFragment.getInstance(mAllOrderBean);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment_toot, f).commit();
		} else {
			mInsuranceBayFragment.changePayWayView(fragment);
		}
	}

	/**
	 * Receives the order summary as the "order_info" argument, which getInstance must set before
	 * onCreate reads it.
	 */
	public static class PaySuccessFragment extends YunFragment implements View.OnClickListener {

		private TextView mMsgTV;

		private Button mOrderViewBtn;

		private Button mAayAgainBtn;

		private String mOrderNumStr = "";

		private AllOrderBean mAllOrderBean;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mAllOrderBean = (AllOrderBean) this.getArguments().getSerializable("order_info");
			// The order number shown is the summary's insurenum as text.
			mOrderNumStr = String.valueOf(mAllOrderBean.getInsurenum());
		}

		public static PaySuccessFragment getInstance(AllOrderBean bean) {
			PaySuccessFragment fm = new PaySuccessFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("order_info", bean);
			fm.setArguments(bundle);
			return fm;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_pay_success, null, false);
			initView(view);
			initListener();
			initData();
			return view;
		}

		@Override
		protected void initView(View view) {
			mMsgTV = (TextView) view.findViewById(R.id.success_msg);
			mOrderViewBtn = (Button) view.findViewById(R.id.order_view);
			mAayAgainBtn = (Button) view.findViewById(R.id.pay_again);
		}

		@Override
		protected void initListener() {
			mOrderViewBtn.setOnClickListener(this);
			mAayAgainBtn.setOnClickListener(this);
		}

		@Override
		protected void initData() {
			// The pay_success string takes the order number as its format argument and is rendered
			// as HTML.
			mMsgTV.setText(Html.fromHtml(getResources().getString(R.string.pay_success, mOrderNumStr)));
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The back and order-view ids share one path: close the product detail and insure
			// screens, set the state description and open order details from the summary.
			case R.id.title_btn_back:
			case R.id.order_view:
				ProDetailActivity.stop();
				InsureActivity.stop();
				mAllOrderBean.setStateDescription("待出单");
				OrderDetailActivity.start(getActivity(), mAllOrderBean);
				break;
			case R.id.pay_again:
				// Closes the same two screens and then the host activity, which ends the purchase
				// flow.
				ProDetailActivity.stop();
				InsureActivity.stop();
				getActivity().finish();
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		showPayAlert();
	};

	public void showPayAlert() {
		// The order of calls matters here: the other two screens are stopped before this one
		// finishes.
		if (mBueSuccess) {
			ProDetailActivity.stop();
			InsureActivity.stop();
			finish();
		} else {
			View v = View.inflate(this, R.layout.zhuxiao, null);
			TextView tv_left = (TextView) v.findViewById(R.id.cancel);
			TextView tv_rigth = (TextView) v.findViewById(R.id.confim);
			tv_left.setText("返回订单列表");
			tv_rigth.setText("继续支付");
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText("订单尚未支付,返回将放弃支付,稍后在“订单管理-未支付”中继续完成支付");
			final Dialog zhuxiaoDialog = new Dialog(this, R.style.dialog);
			zhuxiaoDialog.setContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The left button closes the dialog and the flow. It opens the unpaid order list only
			// when the screen was not started from orders.
			tv_left.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					zhuxiaoDialog.dismiss();
					ProDetailActivity.stop();
					InsureActivity.stop();
					if (!mOrderFrom){
						OrderListActivity.startOrderListActivity(InsuranceBayActivity.this, R.string.order_no_pay);
					}
					finish();
				}
			});
			// The right button only dismisses the dialog, so payment continues on this screen.
			tv_rigth.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zhuxiaoDialog.dismiss();
				}
			});
			zhuxiaoDialog.show();
			System.out.println("---------");
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed here and routed to showPayAlert; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPayAlert();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the superclass teardown, asking AppManager to finish the activities
		// registered as "plan" and "detail".
		AppManager.getInstance().finshActivity("plan");
		AppManager.getInstance().finshActivity("detail");
	}
}
