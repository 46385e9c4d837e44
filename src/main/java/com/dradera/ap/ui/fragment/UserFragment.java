/*
 * Shows the user tab and decides on each resume whether the user is logged in, using the partnered
 * value from ApApplication. Logged out, it shows the login button and the system-message label.
 * Logged in, it shows the user icon bar and the my-message label, and fetches the user's name,
 * area and logo through UserApi. Entry rows open the account, income, message and recommendation
 * screens; rows that need a login open LoginActivity for result instead while the login button is
 * showing. mUserApi is built in onActivityCreated, which runs before onResume, so it is set by the
 * time onResume calls getUserInfo.
 */
package com.dradera.ap.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.UserInfoBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACT_MyAccount;
import com.dradera.ap.ui.activity.ACT_MyIncome;
import com.dradera.ap.ui.activity.ACT_MyInfoDetail;
import com.dradera.ap.ui.activity.ACT_MyMessage;
import com.dradera.ap.ui.activity.ACT_RecomMain;
import com.dradera.ap.ui.activity.LoginActivity;
import com.dradera.ap.util.Logcat;
import com.dradera.view.CircleImageView;

public class UserFragment extends TabFragment implements View.OnClickListener {
	private Button mLoginBtn;
	private TextView mMsgTV;
	private View mUserIconBar;
	private UserApi mUserApi;
	private TextView user_name;
	private TextView location;
	private CircleImageView userCenter_iv_logo;
	/**
	 * Mirrors the state chosen in onResume and is passed to the message screen under the
	 * "is_login" key.
	 */
	private boolean isLogin = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Asking for an options menu here makes the host call onCreateOptionsMenu, which installs
		// the settings icon.
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		mUserApi = new UserApi(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout attributes are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.fragment_user_sherlock, null);
		initView(view);
		initLisenter();
		return view;
	}

	@Override
	protected void initView(View view) {

		mLoginBtn = (Button) view.findViewById(R.id.btn_login);

		view.findViewById(R.id.my_account).setOnClickListener(this);
		view.findViewById(R.id.my_gains).setOnClickListener(this);
		view.findViewById(R.id.my_consumer).setOnClickListener(this);
		view.findViewById(R.id.my_msg).setOnClickListener(this);
		view.findViewById(R.id.my_recommend).setOnClickListener(this);
		

		mMsgTV = (TextView) view.findViewById(R.id.u_msg);
		
		mUserIconBar = view.findViewById(R.id.user_icon_bar);
		user_name = (TextView) view.findViewById(R.id.user_name);
		location = (TextView) view.findViewById(R.id.location);
		userCenter_iv_logo = (CircleImageView) view.findViewById(R.id.userCenter_iv_logo);
		
	}
	
	@Override
	public void onResume() {
		// The icon bar listener is set again on each resume; onClick sends this view to the
		// profile detail screen.
		mUserIconBar.setOnClickListener(this);
		String partnered = ApApplication.getPartnered();
		// A null or empty value, or one equal to this fixed string, counts as logged out; any
		// other value shows the profile bar and requests the user info.
		if((!TextUtils.isEmpty(partnered)) && (!TextUtils.equals("12345", partnered))) {
			mLoginBtn.setVisibility(View.GONE);
			mUserIconBar.setVisibility(View.VISIBLE);
			getUserInfo();
			mMsgTV.setText(R.string.my_message);
			isLogin = true;
		}else {
			mLoginBtn.setVisibility(View.VISIBLE);
			mUserIconBar.setVisibility(View.GONE);
			mMsgTV.setText(R.string.system_message);
			isLogin = false;
		}
		super.onResume();
	}

	private void initLisenter() {
		mLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		// Clearing first keeps a repeated call from stacking a second copy of the settings item.
		menu.clear();
		inflater.inflate(R.menu.setting_action_menu, menu);

		// The settings item uses a custom action view, so clicks are caught on the image inside it
		// rather than through the menu item.
		View view = ((RelativeLayout) menu.findItem(
				R.id.setting).getActionView())
				.findViewById(R.id.iv_setting);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ACE_MySetting.class);
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	private boolean isNeedLogin() {
		// Login state is read from the login button's visibility, which onResume keeps in step
		// with the partnered value; a true result tells the caller not to open its own screen.
		if (mLoginBtn.isShown()) {
			// isCanStartActivity lets only the first tap through until the flag is cleared, so
			// repeated taps open a single login screen with request code 100.
			if(isCanStartActivity()){
				LoginActivity.startForResult(getActivity(),
						100);
				overridePendingTransition();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			startActivity(LoginActivity.class);
			break;
		case R.id.user_icon_bar:
			startActivity(ACT_MyInfoDetail.class);
			break;
		case R.id.my_account:
			// Account, income and recommendation rows need a login; the message row does not, and
			// passes isLogin on instead.
			if (!isNeedLogin()) {
				startActivity(ACT_MyAccount.class);
			}
			break;
		case R.id.my_gains:
			if (!isNeedLogin()) {
				startActivity(ACT_MyIncome.class);
			}
			break;
		case R.id.my_consumer:
			showToast("该功能未实现，敬请期待");
			break;
		case R.id.my_msg:
			startActivity("is_login", isLogin, ACT_MyMessage.class);
			break;

		case R.id.my_recommend:
			if (!isNeedLogin()) {
				startActivity(new Intent(getActivity(), ACT_RecomMain.class));
			}
			break;
		}

	}
	/**
	 * 获取用户在代理平台的信息 姓名和头像
	 */
	public void getUserInfo(){
		// The reply is parsed in two steps: the envelope into BaseBean, then, when its error flag
		// is false, its data part into UserInfoBean.
		mUserApi.getPartnerSiteLogo(new HttpRequestListener() {
			@Override
			public void onException(HttpException e) {
				
			}
			@Override
			public void onCompeled(String result) {
				Hson hson = new Hson();
				BaseBean bBean = new BaseBean();
				hson.inject(result, bBean);
				if(bBean != null){
					// An error reply shows its message as a toast and leaves the name, area and
					// logo as they were.
					if (bBean.getIsError()) {
						showToast(bBean.getMsg());
					}else {
						UserInfoBean bean = new UserInfoBean();
						hson.inject(bBean.getData(), bean);
						user_name.setText(bean.getName());
						location.setText(bean.getArea());
						try {
							// The logo loads at the image view's current size, with the default
							// avatar as both placeholder and error image; an exception here is
							// logged together with the URL.
							RequestManager.loadImage(bean.getSiteLogoUrl(),
									RequestManager.getImageListener(userCenter_iv_logo,
											ApApplication.getContext().getResources().getDrawable(R.drawable.user_defaut_img),
											ApApplication.getContext().getResources().getDrawable(R.drawable.user_defaut_img)),
											userCenter_iv_logo.getWidth(), userCenter_iv_logo.getHeight());
						}
						catch (Exception e) {
							Logcat.d("---->"+bean.getSiteLogoUrl());
							Log.i("ApApp", e.toString(), e);
						}
					}
				}
			}
		});
	}
}
