/*
 * Drives a three-step password recovery: the user enters an email or mobile number, a code sent to
 * the mobile is verified, then a new password is submitted. The three steps are fragments declared
 * in the layout that are shown and hidden in place, and currentSelectPage records which one is
 * visible so the title bar's right button runs the matching step. Network callbacks turn server
 * results into Message codes posted to handler, which closes the shared loadingDialog and moves
 * the screen on. After each successful code send, a 60-second TimeCount locks the resend button.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.api.ResetPasswordApi;
import com.dradera.ap.api.SendEmailOrGetMobileCodeApi;
import com.dradera.ap.api.VerifyRegistMobileCodeApi;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.ResetPasswordArgsBean;
import com.dradera.ap.models.args.SendEmailOrGetMobileCodeBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.ShowDialog;
import com.dradera.ap.util.ShowToast;
import com.dradera.ap.util.StringUtils;

public class FindPasswordActivity extends YunActivity implements
		View.OnClickListener {
	/** 寻找密码 0 、电子邮件找回页面，1、手机验证码页面，2设置密码页面 */
	private int currentSelectPage = 0;
	private Fragment fragment_userName;
	private Fragment fragment_mobileCode;
	/**
	 * Null while no countdown runs; showTimer assigns a new TimeCount and stopTimer cancels it and
	 * sets it back to null.
	 */
	private TimeCount timer;
	private Fragment fragment_resetPassword;
	private EditText et_username;
	private TextView tv_mobile_receivedMobileCode;
	private Button bt_sendMobileCodeTimeCounts;
	private EditText et_mobileCode;
	private EditText et_newPassword;
	private EditText et_repeatPassword;
	/**
	 * Shared by every request: it is passed back into ShowDialog.showLoadingDialog each time,
	 * dismissed in error callbacks, and cancelled and nulled by handler.
	 */
	private Dialog loadingDialog;
	private String mGuid;
	private View mRightView;
	/**
	 * Set only when the username passes checkMobile; verifyRegistMobileCode sends this value, not
	 * whatever et_username holds at that moment.
	 */
	private String mMobile;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_findpassword;
	}

	@Override
	public void init() {
		showTitleText("忘记密码");
		mRightView = showRightText("下一步");
		mRightView.setTag(0);
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right button acts on the visible step: 0 sends the email or code, 1 verifies
				// the code, and 2 checks and submits the password exactly as the bt_commit path in
				// onClick does.
				switch (currentSelectPage) {
				case 0:
					next_username();
					break;
				case 1:
					verifyRegistMobileCode();
					break;
				case 2:
					String newPassword = et_newPassword.getText().toString()
							.trim();
					String repeatPassword = et_repeatPassword.getText()
							.toString().trim();
					boolean checkResult = checkPassword(newPassword,
							repeatPassword);
					if (checkResult) {
						loadingDialog = ShowDialog.showLoadingDialog(
								FindPasswordActivity.this, loadingDialog);
						commitToResetPassword(newPassword);
					}
					break;
				default:
					break;
				}
			}
		});
		findViewsAndSetListener();
		// 设置初始化fragment
		FragmentManager fm = getSupportFragmentManager();
		// The fragments come from the layout, so they are looked up by id rather than created; all
		// three stay attached and only their visibility changes.
		fragment_userName = fm.findFragmentById(R.id.findpassword_fragment_username);
		fragment_mobileCode = fm.findFragmentById(R.id.findpassword_fragment_mobileCode);
		fragment_resetPassword = fm.findFragmentById(R.id.findpassword_fragment_resetPassword);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only the username step stays visible, which matches currentSelectPage 0.
		ft.hide(fragment_mobileCode);
		ft.hide(fragment_resetPassword);
		currentSelectPage = 0;
		ft.commit();
	}

	/**
	 * 获取界面中的控件
	 */
	private void findViewsAndSetListener() {
		// 获取用户
		et_username = (EditText) findViewById(R.id.et_username);
		// 请输入手机接收的验证码
		tv_mobile_receivedMobileCode = (TextView) findViewById(R.id.tv_mobile_receiveCode);
		// 重新获取验证码
		bt_sendMobileCodeTimeCounts = (Button) findViewById(R.id.bt_mobileCode_timeCounts);
		// The activity's own onClick handles the resend button.
		bt_sendMobileCodeTimeCounts.setOnClickListener(this);
		// 验证码
		et_mobileCode = (EditText) findViewById(R.id.et_mobileCode);
		et_mobileCode.addTextChangedListener(new EditTextWatcher(
				R.id.et_mobileCode));
		// 新密码
		et_newPassword = (EditText) findViewById(R.id.et_password);
		// 重复密码
		et_repeatPassword = (EditText) findViewById(R.id.et_resetpassword);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	
	@Override
	public void onClick(View view) {
		// Handles the views that use this activity as their listener; a resend sends the current
		// text of et_username with isSendEmail false, so it always goes down the mobile-code path.
		switch (view.getId()) {
		case R.id.title_btn_back:
			onBack();
			break;
		case R.id.bt_commit:
			// 重置密码
			String newPassword = et_newPassword.getText().toString().trim();
			String repeatPassword = et_repeatPassword.getText().toString()
					.trim();
			boolean checkResult = checkPassword(newPassword, repeatPassword);
			if (checkResult) {
				loadingDialog = ShowDialog.showLoadingDialog(this,
						loadingDialog);
				commitToResetPassword(newPassword);
			}
			break;
		case R.id.bt_mobileCode_timeCounts:
			// 发送手机验证码
			sendEmailOrGetMobileCode(et_username.getText().toString().trim(),
					false);
			break;
		}
	}

	/**
	 * 验证输入的验证码是否正确
	 */
	private void verifyRegistMobileCode() {
		String mobileCode = et_mobileCode.getText().toString().trim();
		// An empty code stops here with a toast, before any dialog or request.
		if (mobileCode.isEmpty()) {
			showToast("请输入验证码");
			return;
		}
		loadingDialog = ShowDialog.showLoadingDialog(this, loadingDialog);
		VerifyRegistMobileCodeApi verifyApi = new VerifyRegistMobileCodeApi(this);
		try {
			verifyApi.verifyRetrievePwdCheckCode(new HttpRequestListener() {

				@Override
				public void onException(HttpException e) {
					loadingDialog.dismiss();
					// Errors with code 1006 only close the dialog and show no toast; every other
					// code shows the server message.
					if (e.getErrorCode() != 1006) {
						showToastLong(e.getMessage());
					}
				}

				@Override
				public void onCompeled(String result) {
					loadingDialog.dismiss();
					Common resultBean = Common.parse(result);
					Message message = new Message();
					// On error the screen stays on the code step with a toast; on success it
					// switches to the password step and relabels the right button "完成".
					if (resultBean.IsError) {
						showToast(resultBean.ErrMsg);
					} else {
						// 成功后，切换到重置密码界面
						currentSelectPage = 2;
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.hide(fragment_userName);
						ft.hide(fragment_mobileCode);
						ft.show(fragment_resetPassword);
						ft.commit();
						showRightText("完成");
					}
					// The countdown is stopped after either outcome; cancel skips onFinish, so
					// reSetTimesBtn is called from here.
					stopTimer();
					reSetTimesBtn();
					// This Message never gets a what value, so it is 0 and matches no case in
					// handler; handleMessage only cancels the loading dialog if it is still
					// showing.
					handler.sendMessage(message);
				}

			}, mMobile, mobileCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no countdown is running; clearing the field means the next showTimer
	 * starts from a fresh object.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 提交到服务器端重置密码
	 * @param result
	 */
	private void commitToResetPassword(String result) {
		// The account sent is the current email or mobile text and result is the new password; the
		// caller has already shown the loading dialog, and handler closes it.
		ResetPasswordArgsBean args = new ResetPasswordArgsBean(et_username
				.getText().toString().trim(), result);
		ResetPasswordApi resetPasswordApi = new ResetPasswordApi(this);
		resetPasswordApi.resetPassword(args, new HttpRequestListener() {

			@Override
			public void onException(HttpException e) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (e.getErrorCode() != 1006) {
					showToastLong(e.getMessage());
				}
			}

			@Override
			public void onCompeled(String result) {
				Common common = Common.parse(result);
				Message message = new Message();
				// On failure the ErrMsg travels in obj for handler's toast; on success handler
				// shows a toast and finishes the activity.
				if (common.IsError) {
					message.obj = common.ErrMsg;
					message.what = RESET_PASSWORD_FAILURE;
				} else {
					message.what = RESET_PASSWORD_SUCCESS;
				}
				handler.sendMessage(message);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity from any step, just as onBackPressed does, without stepping
		// back through the pages.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return false;
	}

	private void onBack() {
		this.finish();
	}

	private void next_username() {
		String userName = et_username.getText().toString().trim();
		// Empty input only toasts; otherwise the email check runs before the mobile check, so a
		// string that passes both is treated as an email.
		if (StringUtils.checkIsNull(userName)) {
			ShowToast.showToastShort(FindPasswordActivity.this,
					getResources().getString(R.string.notice_et_null));
		} else {
			if (StringUtils.checkEmail(userName)) {
				// 邮箱
				et_mobileCode.setText("");
				sendEmailOrGetMobileCode(userName, true);
			} else if (StringUtils.checkMobile(userName)) {
				// 手机接收的验证码
				et_mobileCode.setText("");
				// Remembering the number here ties verification to the number that was actually
				// sent a code.
				mMobile = userName;
				sendEmailOrGetMobileCode(userName, false);
			} else {
				ShowToast.showToastShort(FindPasswordActivity.this,
						getResources().getString(R.string.input_error));
			}
		}
	}

	/**
	 * 发送邮件或者获取手机验证码
	 * 
	 * @param username
	 */
	private void sendEmailOrGetMobileCode(String username,
			final boolean isSendEmail) {
		// send message to server
		loadingDialog = ShowDialog.showLoadingDialog(this, loadingDialog);
		SendEmailOrGetMobileCodeApi sendEmail = new SendEmailOrGetMobileCodeApi(
				this);
		SendEmailOrGetMobileCodeBean bean = new SendEmailOrGetMobileCodeBean(
				username);
		sendEmail.sendEmailOrGetMobileCode(bean, new HttpRequestListener() {
			@Override
			public void onException(HttpException e) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (e.getErrorCode() != 1006) {
					showToastLong(e.getMessage());
				}
			}

			@Override
			public void onCompeled(String result) {
				Common resultBean = Common.parse(result);
				Message message = new Message();
				// isSendEmail chooses among four codes: for example, a successful email send posts
				// SEND_EMAIL_SUCCESS (2), and a failed mobile send posts SEND_MOBILE_CODE_FAILURE
				// (-3) with ErrMsg.
				if (resultBean.IsError) {
					message.obj = resultBean.ErrMsg;
					if (isSendEmail) {
						message.what = SEND_EMAIL_FAILURE;
					} else {
						message.what = SEND_MOBILE_CODE_FAILURE;
					}
				} else {
					if (isSendEmail) {
						message.what = SEND_EMAIL_SUCCESS;
					} else {
						message.what = SEND_MOBILE_CODE_SUCCESS;
					}
				}
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 显示等待邮箱回复界面
	 */
	private void showEmailSuccessDialog() {
		// Reuses the dialog_pay layout with new title and message text and the left button hidden;
		// the right button dismisses the dialog and finishes the activity.
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_exit);
		tv_title.setText(getResources().getString(
				R.string.send_email_success_title));
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_content.setText(getResources().getString(
				R.string.send_email_success_message));
		TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		final TextView tv_rigth = (TextView) v.findViewById(R.id.tv_rigth);
		tv_rigth.setText(getResources().getString(R.string.i_konw));
		final Dialog dialog = new Dialog(this, R.style.dialog_loading);
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_rigth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Counts down on the resend button: each tick disables it and shows the seconds left, and
	 * onFinish re-enables it through reSetTimesBtn.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			reSetTimesBtn();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_sendMobileCodeTimeCounts.setEnabled(false);
			// Integer division truncates, so 59,400 ms left shows 59秒.
			bt_sendMobileCodeTimeCounts.setText("重新获取验证码("
					+ millisUntilFinished / 1000 + "秒)");
		}
	}

	private void reSetTimesBtn() {
		bt_sendMobileCodeTimeCounts.setText("重新获取验证码");
		bt_sendMobileCodeTimeCounts.setEnabled(true);
	}

	private void showTimer() {
		// 60,000 ms in total with a tick every 1,000 ms; each call assigns a new countdown to
		// timer.
		timer = new TimeCount(60000, 1000);
		timer.start();
	}

	/**
	 * 密码检测
	 * @param password
	 * @param repeatPassword
	 * @return
	 */
	private boolean checkPassword(String password, String repeatPassword) {
		// The checks run in order: length first (either field under 6 characters), then equality,
		// then checkNumAndString. Each failure toasts and returns false; for example, "abc12"
		// fails on length, and "abc123" against "abc124" fails on equality.
		boolean valid = false;
		if (password.length() < 6 || repeatPassword.length() < 6) {
			ShowToast.showToastShort(FindPasswordActivity.this,
					getResources().getString(R.string.password_error));
		} else if (!password.equals(repeatPassword)) {
			ShowToast.showToastShort(FindPasswordActivity.this,
					getResources().getString(R.string.pass_not_equals));
		} else {
			if (!StringUtils.checkNumAndString(password)) {
				ShowToast.showToastShort(FindPasswordActivity.this,
						getResources().getString(R.string.password_error));
			} else {
				valid = true;
			}
		}
		return valid;
	}

	private class EditTextWatcher implements TextWatcher {
		private int id;

		public EditTextWatcher(int id) {
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (id) {

			case R.id.et_mobileCode:
				String mobileCode = s.toString().trim();
				if (mobileCode.length() > 0) {
				}
				break;
			}
		}
	}

	/**
	 * Codes for handler: success codes are positive and failure codes negative, with the server
	 * error text carried in obj for failures.
	 */
	private final int SERVER_ERROR = -1;
	private final int SEND_EMAIL_FAILURE = -2;
	private final int SEND_EMAIL_SUCCESS = 2;
	private final int SEND_MOBILE_CODE_SUCCESS = 3;
	private final int SEND_MOBILE_CODE_FAILURE = -3;
	private final int RESET_PASSWORD_FAILURE = -4;
	private final int RESET_PASSWORD_SUCCESS = 4;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * network callbacks post here and the views are changed on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes any loading dialog still showing, whatever its code.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
			switch (msg.what) {
			case SEND_EMAIL_SUCCESS:
				showEmailSuccessDialog();
				break;
			case SEND_MOBILE_CODE_SUCCESS:
				// The first successful send moves to the code step and fills the prompt with the
				// username; a resend from that step skips the switch and only restarts the
				// countdown.
				if (currentSelectPage != 1) {
					currentSelectPage = 1;
					tv_mobile_receivedMobileCode.setText(Html
							.fromHtml(getResources().getString(
									R.string.message_to_mobile,
									et_username.getText().toString().trim())));
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.hide(fragment_userName);
					ft.show(fragment_mobileCode);
					ft.hide(fragment_resetPassword);
					ft.commit();
				}
				showTimer();
				break;
			case SEND_EMAIL_FAILURE:
				ShowToast.showToastShort(FindPasswordActivity.this, msg.obj
						.toString());
				break;
			case SEND_MOBILE_CODE_FAILURE:
				ShowToast.showToastShort(FindPasswordActivity.this, msg.obj
						.toString());
				break;
			case RESET_PASSWORD_FAILURE:
				ShowToast.showToastShort(FindPasswordActivity.this, msg.obj
						.toString());
				break;
			case RESET_PASSWORD_SUCCESS:
				ShowToast.showToastShort(FindPasswordActivity.this, "重置密码成功");
				finish();
				break;
			case SERVER_ERROR:
				ShowToast.showToastShort(FindPasswordActivity.this,
						getResources().getString(R.string.server_error));
				break;
			}
			super.handleMessage(msg);
		}
	};
}
