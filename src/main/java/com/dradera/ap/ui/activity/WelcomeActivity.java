/*
 * Shows a welcome image and opens ACT_Home after five seconds, or sooner when the image is tapped.
 * On resume, if a network is available and no login is in flight, it logs in with the saved
 * username and password. When the server answers, it stores the returned data and records a login
 * statistic before moving on. The five-second timer, the tap and the login callback all end in
 * gotoHomeActivity. That method removes the pending timer message and checks isFinishing, so only
 * the first of them opens the home screen. The back key is swallowed, and an "open" extra makes
 * onCreate count an app open.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.StaLoginBean;
import com.dradera.ap.bean.StatictivesBaseBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.LoginArgsBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.BaseSherlockFragmentActivity;
import com.dradera.ap.util.DES;
import com.dradera.ap.util.Logcat;
import com.dradera.ap.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseSherlockFragmentActivity implements
        View.OnClickListener {
    private ImageView mWelcomeBg;
    private UserApi api = new UserApi(this);
    /**
     * Guards onResume so a resume while a request is pending does not send a second login.
     */
    private boolean isAutoLogining = false;
    /**
     * Message what 0 is the five-second timer; any other code is ignored.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    gotoHomeActivity();
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_welcome);
        findViewsAndSetListener();
        // 5000 ms, so the home screen opens after five seconds unless a tap or the login result
        // gets there first.
        mHandle.sendEmptyMessageDelayed(0, 5000);
        Intent intent = getIntent();
        // Only the presence of the key matters, not its value; SplashActivity adds it when the
        // guide is skipped.
        if (intent.hasExtra("open")) {
            StatisticsApi.getDefault().addAppOpenNumberInfo(
                    new StatictivesBaseBean());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on this screen until it navigates to home
            // itself.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void findViewsAndSetListener() {
        mWelcomeBg = (ImageView) findViewById(R.id.iv_bg);
        mWelcomeBg.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        if (!isAutoLogining && NetUtil.checkNet(ApApplication.getContext())) {
            boolean autoLogin = autoLogin();
            if (autoLogin) {
                // Once a request is sent, taps no longer skip ahead; the timer message stays
                // queued and can still fire first.
                mWelcomeBg.setClickable(false);
            }
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 使用保存的账号密码自动登录，返回是否发起了登录请求
     */
    private boolean autoLogin() {
        String userName = ApApplication.getUserName().trim();
        String password = ApApplication.getPassword().trim();
        // Returns false without a request when either saved value is empty after trimming, so taps
        // stay enabled.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return false;
        }
        // Set before the request goes out and cleared in both callbacks.
        isAutoLogining = true;

        DES des = new DES();
        // The password is encoded with the DES helper and Constant.UNKEY before being sent.
        password = des.authcode(password, DES.Operation.ENCODE, Constant.UNKEY);
        api.login(new LoginArgsBean(userName, password),
                new HttpRequestListener() {

                    @Override
                    public void onException(HttpException ex) {
                        isAutoLogining = false;
                        // Error code 1006 never navigates from here. Other errors go home only
                        // when the timer message is no longer queued; otherwise the timer does it
                        // later.
                        if (ex.getErrorCode() != 1006
                                && !mHandle.hasMessages(0)) {
                            gotoHomeActivity();
                        }
                    }

                    @Override
                    public void onCompeled(String response) {
                        isAutoLogining = false;
                        parserRequestResult(response);
                    }
                });
        return true;
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bg: {
			gotoHomeActivity();
			break;
		}
        default:
            break;
		}
	}

	private void parserRequestResult(String response) {
		// An empty response skips parsing and statistics but still leads to the home screen.
		if (!TextUtils.isEmpty(response)) {
			Common comm = Common.parse(response);
			if (!comm.IsError) {
				// Only a response without IsError stores comm.Data and sends the login statistic.
				ApApplication.setPartnered(comm.Data);
				// 记录合伙人登录次数
				StaLoginBean bean = new StaLoginBean();
				StatisticsApi.getDefault().addLoginInfo(bean);
			}
		}
		gotoHomeActivity();
	}

	private void gotoHomeActivity() {
		// After the first call has finished the activity, later calls from the timer, tap or login
		// callback do nothing.
		if (!isFinishing()) {
			// Removing the timer message stops it from firing home a second time.
			mHandle.removeMessages(0);
			Logcat.e("-------------To Home--------------");
			Intent home = new Intent(this, ACT_Home.class);
			startActivity(home);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

}
