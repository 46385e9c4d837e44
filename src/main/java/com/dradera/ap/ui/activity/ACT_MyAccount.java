/*
 * Lets the user view their account balance and top it up through Alipay or WeChat Pay. init
 * restores the saved payment choice, wires the buttons and loads the balance through getMoney,
 * while the radio group listener keeps saveType and the stored setting in step. addMoney validates
 * the amount and calls submitMoneyFromWX, whose server response carries gateway data that goes to
 * alipay or wechatPay depending on saveType. Alipay results come back through aliPayHandler and
 * WeChat results through an EventBus WXPayEvent, and both paths use showPayOver for success. The
 * EventBus registration made in init is released in onDestroy.
 */
package com.dradera.ap.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.android.bay.PayByAliPay;
import com.alipay.android.bay.Result;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.GetMoneyBean;
import com.dradera.ap.bean.HzWeChatBean;
import com.dradera.ap.config.SettingConfig;
import com.dradera.ap.event.WXPayEvent;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.GsonUtil;
import com.dradera.ap.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class ACT_MyAccount extends YunActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Used to create and register the WeChat API in onCreate and as the appId of every PayReq, so
	 * all three uses share one value.
	 */
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	@ViewInject(R.id.pay_group)
	private RadioGroup mPayGroup;
	@ViewInject(R.id.pay_line)
	private View mPayLineView;
	@ViewInject(R.id.tv_account_balance)
	TextView tv_account_balance;
	@ViewInject(R.id.ibtn_refresh)
	ImageButton ibtn_refresh;
	@ViewInject(R.id.et_money)
	EditText et_money;
	@ViewInject(R.id.btn_top_up_now)
	Button btn_top_up_now;
	/**
	 * 0 selects Alipay and any other value WeChat; addMoney reads it to pick the server pay type,
	 * and the submit callback reads it to pick the payment SDK.
	 */
	int saveType = 0;

	/**
	 * Created and registered in onCreate; sendPayReq needs it to be set.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APP_ID,
				false);
		api.registerApp(WECHAT_APP_ID);
	}

	public static void start(Activity activity) {
		Intent home = new Intent(activity, ACT_MyAccount.class);
		activity.startActivity(home);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_account;
	}

	@Override
	public void init() {
		EventBus.getDefault().register(this);
		mPayGroup.setOnCheckedChangeListener(this);
		// The stored choice defaults to 0 (Alipay) when nothing has been saved. The listener is
		// attached first, so when restoring the check changes the selection, onCheckedChanged
		// writes the same value back.
		saveType = SettingConfig.getDefault(getActivity()).getPayWay(0);
		mPayLineView.setVisibility(View.GONE);
		if (saveType == 0) {
			((RadioButton) mPayGroup.findViewById(R.id.ch_alipay))
					.setChecked(true);
		} else {
			((RadioButton) mPayGroup.findViewById(R.id.ch_wx)).setChecked(true);
		}
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("我的账户");
		showRightText("明细").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ACT_AccountDetail.class);
			}
		});
		ibtn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getMoney();
			}
		});
		btn_top_up_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoney();
			}
		});
		// Loads the balance once when the screen opens; the refresh button repeats the same call.
		getMoney();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in init so events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Fetches the account, injects its data into a GetMoneyBean and shows its price, formatted, as
	 * the balance. The progress dialog is closed in onFinished, and on failure the balance shown
	 * before stays in place.
	 */
	public void getMoney() {
		toShowProgressMsg("正在加载...");
		MyModuleApi.getInstance(this).getMyAccount(new NetCallBack() {

			public void onSuccess(final BaseBean bBean) {
				GetMoneyBean bean = new GetMoneyBean();
				Hson hson = new Hson();
				hson.inject(bBean.getData(), bean);
				tv_account_balance.setText(StringUtils.getMoneyFormat(
						mContext, bean.getPrice()));
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			@Override
			public void onFailed(BaseBean bBean) {

			}
		});
	}

	/**
	 * Receives the string result that PayByAliPay posts back, and its code picks the reaction.
	 * 9000 opens the success dialog; 4000, 6001 and 6002 show the text Result gives for that code;
	 * any other code shows a generic failure toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler aliPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			int code_result = Result.getResultCode(result);
			switch (code_result) {
			case 4000:
				showToast(Result.getResult("4000"));
				break;
			case 9000:
				showPayOver();
				break;
			case 6001:
				showToast(Result.getResult("6001"));
				break;
			case 6002:
				showToast(Result.getResult("6002"));
				break;

			default:
				showToast("支付失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called by EventBus on the main thread for each posted WXPayEvent. Response code 0 shows the
	 * success dialog, -2 reuses the message Result gives for code 6001, and anything else shows a
	 * long failure toast.
	 */
	public void onEventMainThread(WXPayEvent type) {
		if (type.getResCode() == 0) {
			showPayOver();
		} else if (type.getResCode() == -2) {
			showToast(Result.getResult("6001"));
		} else {
			showToastLong("支付失败");
		}
	}

	/**
	 * 提交充值增加余额
	 */
	private void addMoney() {
		String money = et_money.getText().toString().trim();
		double value;
		try {
			// An empty or unparseable entry becomes 0, so it fails the range check below instead
			// of throwing; for example "abc" yields 0 and the range toast.
			value = money.length() == 0 ? 0 : Double.parseDouble(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		// Checks run in order: empty first, then the range 0.01 to 99999, then at most two digits
		// after the first dot. "0.001" fails the range check, "12.345" passes it but leaves "345"
		// after the dot and is refused, and "12.34" is submitted.
		if (money.length() == 0) {
			showToast("不能为空");
		} else if (value > 99999
				|| value < 0.01) {
			showToast("充值金额范围在0.01-99999");
		} else if (money.contains(".")
				&& (money.substring(money.indexOf(".") + 1, money.length())
						.length() > 2)) {
			showToast("充值金额，只精确到小数点后2");
		} else {
			// saveType 0 maps to server pay type 1 and anything else to 21; the keyboard is hidden
			// only once a request has been sent.
			submitMoneyFromWX(saveType == 0 ? 1 : 21,
					Double.parseDouble(money));
			AndroidUtils.hideKeyboardForCurrentFocus(this);
		}

	}

	/**
	 * Serves both gateways, whatever its name. The server returns gateway data that onSuccess
	 * routes by saveType as it stands when the response arrives, not when the request was sent. A
	 * missing body, missing data or a bean that fails to parse drops the response without any
	 * message.
	 */
	public void submitMoneyFromWX(int payWay, double money) {
		MyModuleApi.getInstance(this).submitAddMoney2(
				new HzWeChatBean(payWay, money), new NetCallBack() {
					@Override
					public void onSuccess(final BaseBean bBean) {
						if (bBean != null && bBean.getData() != null) {
							HzWeChatBean bean = GsonUtil.fromJson(
									bBean.getData(), HzWeChatBean.class, true);
							if (bean != null) {
								String data = bean.getGatewayData();
								if (saveType == 0) {
									alipay(data);
								} else {
									wechatPay(data);
								}
							}
						}
					}

					@Override
					public void onPreExecute() {
						toShowProgressMsg("正在加载...", false);
					}

					@Override
					public void onFinished() {
						toCloseProgressMsg();
					}

					@Override
					public void onFailed(BaseBean bBean) {
						toCloseProgressMsg();
						showToast(bBean.getMsg());
					}
				});
	}

	/**
	 * Hands the gateway data string straight to the Alipay SDK, whose outcome comes back through
	 * aliPayHandler; an empty string shows a retry toast instead.
	 */
	private void alipay(String data) {
		if (!TextUtils.isEmpty(data)) {
			PayByAliPay.pay(data, getActivity(), aliPayHandler);
		} else {
			showToast("支付失败，请重试");
		}
	}

	private void wechatPay(String data) {
		if (!TextUtils.isEmpty(data)) {
			// For WeChat the gateway data is itself JSON, parsed into GatewayData before
			// sendPayReq builds the request from it.
			sendPayReq(GsonUtil.fromJson(data, HzWeChatBean.GatewayData.class));
		} else {
			showToast("支付失败，请重试");
		}
	}

	/**
	 * 微信支付
	 */
	private void sendPayReq(HzWeChatBean.GatewayData result) {
		// Catches gateway data that did not parse into GatewayData.
		if (result == null) {
			showToast("支付数据错误");
			return;
		}
		PayReq req = new PayReq();
		req.appId = WECHAT_APP_ID;
		req.partnerId = result.getPartnerId();
		req.prepayId = result.getPrepayId();
		req.nonceStr = result.getNoncestr();
		req.timeStamp = result.getTimestamp();
		req.packageValue = result.getPkg();
		req.sign = result.getAppSignature();
		// The request is sent only when WeChat is installed. A false from sendReq means the
		// request was not accepted; otherwise the outcome arrives later as a WXPayEvent.
		if (!api.isWXAppInstalled()) {
			showToast("请安装微信客户端");
		} else {
			if (!api.sendReq(req)) {
				showToastShort("支付失败，应用没有成功注册到微信支付中，请联系客服！");
			}
		}
	}

	/**
	 * Builds the success dialog from dialog_pay, hiding the exit text and showing the notice icon.
	 * The left button dismisses the dialog and dials the customer service number, and the right
	 * button only dismisses it.
	 */
	private void showPayOver() {
		// 加载对话框布局
		View v = View.inflate(this, R.layout.dialog_pay, null);
		TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
		tv_exit.setVisibility(View.GONE);
		ImageView dialog_notice_iv = (ImageView) v
				.findViewById(R.id.dialog_notice_iv);
		dialog_notice_iv.setVisibility(View.VISIBLE);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_content.setText("恭喜您充值成功,如有其它疑问请致电客服。");
		// 致电客服
		final TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
		tv_left.setText("致电客服");
		// 确定
		final TextView tv_rigth = (TextView) v.findViewById(R.id.tv_rigth);
		tv_rigth.setText("我知道了");
		// 创建Dialog并且设置Style
		final Dialog zhuxiaoDialog = new Dialog(this, R.style.dialog);
		// 设置显示View
		zhuxiaoDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zhuxiaoDialog.dismiss();
				AndroidUtils.call(v.getContext(), "4000000000");
			}
		});
		tv_rigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zhuxiaoDialog.dismiss();
			}
		});
		// 显示
		zhuxiaoDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two pay buttons return early, so nothing is stored for them.
		switch (checkedId) {
		case R.id.ch_alipay:
			saveType = 0;
			break;
		case R.id.ch_wx:
			saveType = 1;
			break;
		default:
			return;
		}
		// Persisting the choice here lets init restore it on the next visit.
		SettingConfig.getDefault(getActivity()).setPayWay(saveType);
	}
}
