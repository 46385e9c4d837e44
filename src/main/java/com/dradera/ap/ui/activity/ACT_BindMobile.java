/*
 * Runs a two-step phone binding flow inside one activity. The first page checks the account
 * password and the number, and the second page takes a six-digit code sent to that number. Both
 * pages are fragments from the layout, and each page switch hides one fragment and shows the
 * other. The right-hand menu's tag and mCurrentPage together record the active page, so the same
 * menu button first calls sendCode and later bind. The number read by sendCode is reused for
 * resends, for the bind request and as the "mobile" result extra.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.YunFragment;
import com.dradera.ap.util.DES;
import com.dradera.ap.util.ShowToast;
import com.dradera.ap.util.StringUtils;

public class ACT_BindMobile extends YunActivity implements View.OnClickListener {

    /**
     * Replaced in init by a fragment-manager lookup on the same id, so the injected value is never
     * the one used.
     */
    @ViewInject(R.id.regist_fragment_mobileCode)
    private Fragment mMobileCodeFragment;
    @ViewInject(R.id.regist_fragment_mobile)
    private Fragment mMobileFragment;
    /**
     * Line on the code page that states which number the code went to; filled in getCode's success
     * callback.
     */
    private TextView tv_mobile_receiveCode;
    private Button bt_timer;
    /**
     * Created anew by showTimer on each successful send; null until the first send, which back()
     * checks before cancelling.
     */
    private TimeCount timer;

    private UserApi mUserApi;
    /**
     * 0 while the password/number page is shown, 1 while the code page is shown; back() branches
     * on it.
     */
    private int mCurrentPage = 0;
    /**
     * Set by sendCode before any request, so getCode, the resend button and bind all use the last
     * number typed on the first page.
     */
    private String mobile;
    /**
     * Menu view whose Integer tag selects the action: 0 sends a code, 1 binds.
     */
    private View mMenu;

    @Override
    public void init() {
        mUserApi = new UserApi(this);
        showBackBtn(this);
        showTitleText("绑定手机(1/2)");
        mMenu = showRightText("下一步");
        // The tag must be set before the first click because the listener unboxes it, and a null
        // tag would throw.
        mMenu.setTag(0);
        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                if (index == 0) {
                    sendCode();
                } else {
                    bind();
                }
            }
        });

        // The code page starts hidden so only the first page is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mMobileFragment = getSupportFragmentManager().findFragmentById(R.id.regist_fragment_mobile);
        mMobileCodeFragment = getSupportFragmentManager().findFragmentById(R.id.regist_fragment_mobileCode);
        ft.hide(mMobileCodeFragment);
        ft.commit();

        // These lookups need the code fragment's view to exist already when init runs, since
        // getView() returns null before the fragment creates its view.
        tv_mobile_receiveCode = (TextView) mMobileCodeFragment.getView().findViewById(
                R.id.tv_mobile_receiveCode);
        bt_timer = (Button) mMobileCodeFragment.getView().findViewById(
                R.id.bt_mobileCode_timeCounts);
        bt_timer.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On the first page this finishes with RESULT_OK; on the code page it stops the countdown and
     * returns to the first page with the menu tag reset to 0.
     */
    private void back() {
        if (mCurrentPage == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (timer != null) {
                timer.cancel();
            }
            mCurrentPage = 0;
            mMenu.setTag(0);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mMobileCodeFragment);
            ft.show(mMobileFragment);
            ft.commit();
        }
    }

    /**
     * Checks run in order: empty password, wrong password, empty number, invalid number. Each
     * failure shows a toast and stops, and only when all pass is getCode called.
     */
    private void sendCode() {
        View view = mMobileFragment.getView();
        String pwd = ((EditText) view.findViewById(R.id.et_password)).getText().toString();
        mobile = ((EditText) view.findViewById(R.id.et_mobile)).getText().toString();
        String saveString;
        // Trimming is used only for the emptiness test, so a password of spaces counts as empty,
        // but the comparison below uses the untrimmed text.
        if (TextUtils.isEmpty(pwd.trim())) {
            ShowToast.showToastShort(this, "密码不能为空");
        } else {
            // 验证密码是否正确
            DES des = new DES();
            // The stored password is encoded with DES.authcode and Constant.UNKEY, and the typed
            // text must equal that encoded string exactly.
            saveString = des.authcode(ApApplication.getPassword(), DES.Operation.ENCODE, Constant.UNKEY);
            if (!TextUtils.equals(pwd, saveString)) {
                ShowToast.showToastShort(this, "密码输入错误");
            } else {
                if (TextUtils.isEmpty(mobile.trim())) {
                    ShowToast.showToastShort(this, "手机号码不能为空");
                } else {
                    // 判断手机号码
                    if (StringUtils.checkMobile(mobile)) {
                        getCode();
                    } else {
                        ShowToast.showToastShort(this,
                                getResources().getString(R.string.mobile_error));
                    }
                }
            }
        }
    }

    /**
     * Used both for the first send and for the resend button. On success it moves to the code page
     * and restarts the countdown. An exception thrown while issuing the request is only printed.
     */
    private void getCode() {
        try {
            mUserApi.bindingMobileSendMobile(new NetCallBack() {

                @Override
                public void onSuccess(BaseBean bBean) {
                    toCloseProgressMsg();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(mMobileFragment);
                    ft.show(mMobileCodeFragment);
                    ft.commit();
                    tv_mobile_receiveCode.setText(Html.fromHtml(getResources().getString(
                            R.string.message_to_mobile, mobile)));
                    mMenu.setTag(1);
                    showTitleText("绑定手机(2/2)");
                    showRightText("绑定");
                    // With the page set to 1, back() returns to the first page instead of
                    // finishing.
                    mCurrentPage = 1;
                    showTimer();
                }

                @Override
                public void onPreExecute() {
                    toShowProgressMsg("正在发验证码");
                }

                @Override
                public void onFinished() {
                    toCloseProgressMsg();
                }

                @Override
                public void onFailed(BaseBean bBean) {
                    showToast(bBean.getMsg());
                }
            }, mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only emptiness and a length of exactly six characters are checked before the request; the
     * server decides whether the code matches.
     */
    public void bind() {
        EditText et = (EditText) mMobileCodeFragment.getView().findViewById(R.id.et_mobileCode);
        String code = et.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (code.length() != 6) {
            showToast("请输入6位验证码");
        } else {
            mUserApi.bindingMobileCheckCode(new NetCallBack() {
                @Override
                public void onSuccess(BaseBean bBean) {
                    // The bind is reported to StatisticsApi before the number is handed back to
                    // the caller.
                    StatisticsApi.getDefault().addBindMobile(mobile);
                    Intent intent = new Intent();
                    intent.putExtra("mobile", mobile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onPreExecute() {
                    toShowProgressMsg("正在绑定");
                }

                @Override
                public void onFinished() {
                    toCloseProgressMsg();
                }

                @Override
                public void onFailed(BaseBean bBean) {
                    showToast(bBean.getMsg());
                }
            }, mobile, code);
        }
    }

    private void showTimer() {
        // 60 000 ms in total with 1 000 ms ticks.
        timer = new TimeCount(60 * 1000, 1000);
        timer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bindmobile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mobileCode_timeCounts:
                getCode();
                break;
        }
    }

    /**
     * Keeps the resend button disabled while it runs, then re-enables it with the plain label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_timer.setText("重新获取验证码");
            bt_timer.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_timer.setEnabled(false);
            // Integer division drops the fraction, e.g. 59 400 ms left shows 59 seconds.
            bt_timer.setText("重新获取验证码(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Inflates fragment_bind_mobile1 without a parent, so the layout root is not attached to the
     * container.
     */
    public static class BindMobileFristFragment extends YunFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_bind_mobile1, null);
            return view;
        }

    }

}
