/*
 * Shows the signed-in user's profile rows and routes taps to editing screens. init fills
 * placeholder texts, wires the click listeners, calls getInfo and registers on the default
 * EventBus. getInfo injects the response into mBean, and updataView writes it to the rows. The
 * finance and other-info screens receive mBean as an extra, and they open only after it has
 * loaded. Returning from other-info with RESULT_OK reloads the profile, and returning from phone
 * binding shows the masked number. Logout asks for confirmation in a dialog before clearing stored
 * credentials.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.PersonalBasicInfoBean;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.StringUtils;
import com.dradera.ap.view.SummaryTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ACT_MyInfoDetail extends YunActivity implements OnClickListener{
		
	@ViewInject(R.id.stv_email)
	SummaryTextView stv_email;
	@ViewInject(R.id.stv_phone)
	SummaryTextView stv_phone;
	@ViewInject(R.id.stv_finance_info)
	SummaryTextView stv_finance_info;
	@ViewInject(R.id.stv_other)
	SummaryTextView stv_other;
	@ViewInject(R.id.btn_logout)
	Button btn_logout;
	@ViewInject(R.id.stv_account_type)
	SummaryTextView stv_account_type;

	@ViewInject(R.id.stv_modify_pwd)
	SummaryTextView stv_modify_pwd;
	
	PersonalBasicInfoBean mBean;
	
	/**
	 * Becomes 1 once a loaded account type differs from "个人", and nothing here sets it back to 0.
	 */
	private int mAccountType=0;
	
	public static void start(Activity activity) {
		Intent home = new Intent(activity, ACT_MyInfoDetail.class);
		activity.startActivity(home);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_info_detail;
	}

	@Override
	public void init() {
		finishWithLeftAnim();
		showBackBtn(this);
		showTitleText("我的信息");
		
		stv_account_type.setBaseInfo("账户类型", "个人", 4);
		stv_email.setBaseInfo("电子邮件", "", 4);
		stv_phone.setBaseInfo("手机号", "未绑定", 0);
		stv_finance_info.setBaseInfo("财务信息", "", 0);
		stv_other.setBaseInfo("其他信息", "", 0);
		
		stv_phone.setOnClickListener(this);
		stv_finance_info.setOnClickListener(this);
		stv_other.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		
		stv_modify_pwd.setBaseInfo("修改密码","", 0);
		stv_modify_pwd.setOnClickListener(this);
		
		getInfo();
		
		 // Paired with the unregister in onDestroy; registering is what lets onEventMainThread
		 // receive Integer events.
		 EventBus.getDefault().register(this);
	}

	public void onEventMainThread(Integer type){
		// An Integer event of 1 closes this screen; other values are ignored.
		if(type==1){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	public void updataView(){
		if(mBean!=null){
			if(!TextUtils.equals("个人", mBean.getAccountType().trim())){
				mAccountType=1;
			}
			stv_account_type.setSummaryText(mBean.getAccountType());
			stv_email.setSummaryText(mBean.getEmail());
			String p = mBean.getTelephone();
			if(TextUtils.isEmpty(p) || TextUtils.equals("null", p)){
				stv_phone.setSummaryText("未绑定");
				// An unbound phone gets its own listener, which opens the bind screen with request
				// code 100. A bound phone keeps the listener from init, which onClick has no case
				// for, so tapping it does nothing.
				stv_phone.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						startActivityForResult(ACT_BindMobile.class, 100);
					}
				});
				
			}else
			{
				stv_phone.setSummaryText(getHideTel(p));
			}
		}
	}
	
	private static String getHideTel(String oldString) {
		String newString = null;
		if (oldString == null) {
			newString = "";
		}else{
			String bao = "****";
			// A number that StringUtils.checkMobile accepts keeps all but its last 8 characters,
			// then the mask, then the last 4. An 11-digit number therefore becomes its first 3
			// digits, "****" and its last 4.
			if (StringUtils.checkMobile(oldString)) {
				newString = oldString.substring(0, oldString.length()-8)+bao+oldString.substring(oldString.length()-4);
			}else {
				// Any other text keeps only its first and last character, so "abc" becomes
				// "a****c".
				newString = oldString.substring(0, 1)+bao+oldString.substring(oldString.length()-1);
			}
		}
		return newString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stv_modify_pwd:
			startActivity(ACT_ModifyPasswod.class);
			break;
		case R.id.stv_finance_info:
			// Both detail screens need mBean as an extra, so taps made before getInfo succeeds are
			// ignored.
			if(mBean!=null){
				startActivity("finance_info", mBean, ACT_FinanceInfo.class);
				
				if(mBean==null)
					return ;
			}
			break;
		case R.id.stv_other:
			if(mBean!=null){
				// onActivityResult matches request code 10 to reload the profile after edits.
				startActivityForResult("personal_info", mBean, ACE_MyOtherInfo.class, 10);
			}
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	public void getInfo() {
		toShowProgressMsg("正在加载...");
		MyModuleApi.getInstance(this).getPersonalBasicInfo(new NetCallBack() {

			@Override
			public void onSuccess(BaseBean bBean) {
				// A response with no data leaves mBean and the rows as they were.
				if(bBean.getData()!=null){
					mBean = new PersonalBasicInfoBean();
					Hson hson = new Hson();
					hson.inject(bBean.getData(), mBean);
					updataView();
				}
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
				Logcat.d(bBean.getCode() + "<>"+ bBean.getMsg());
			}
		});
	}

	private void logout() {
		View layout = View.inflate(this, R.layout.zhuxiao, null);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		TextView confim = (TextView) layout.findViewById(R.id.confim);

		final Dialog logoutDialog = new Dialog(this, R.style.dialog);
		logoutDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		logoutDialog.show();

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});

		confim.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "logout");
				logoutDialog.dismiss();
				
				// Clears the stored password and partner state, then broadcasts the logout action
				// before opening LoginActivity and closing this screen.
				ApApplication.clearPassword();
				ApApplication.clearPartnered();
				sendBroadcast(new Intent("com.dradera.intent.ACTION_LOGOUT"));
				startActivity(LoginActivity.class);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==10&&resultCode==RESULT_OK){
			//其他信息返回
			getInfo();
		}else if(resultCode==RESULT_OK){
			//绑定手机返回
			
			if(data!=null){
				// Any other request code with RESULT_OK is treated as the phone-binding result.
				// The returned "mobile" extra is masked, and the row is made unclickable so it
				// stops responding to taps.
				stv_phone.setSummaryText(getHideTel(data.getStringExtra("mobile")));
				stv_phone.setClickable(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
