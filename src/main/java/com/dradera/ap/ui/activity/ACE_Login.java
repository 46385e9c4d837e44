/*
 * Runs the login screen. The button checks the name and password with RqsLogin.check, appends the
 * user-name field's hint and calls PartnerApi.login. On success it saves the account, updates
 * account settings, notifies other screens and sends statistics. The "flag" extra then decides how
 * the screen leaves: 2 sets RESULT_OK and finishes, 1 goes to ACT_Home, and any other value just
 * finishes. The screen also opens registration and password recovery, can be prefilled from the
 * "data" extra, and closes itself when the local FINISH_LOGIN broadcast arrives.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RpsLogin;
import com.dradera.ap.bean.RqsLogin;
import com.dradera.ap.bean.RqsMobileBaseInfo;
import com.dradera.ap.bean.RqsStatis4;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.values.BoolFlag;
import com.dradera.app.BaseActivity;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.widget.WithEmailHintEditText;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

public class ACE_Login extends ACE_Base implements View.OnClickListener {
    @ViewInject(id = R.id.et_userName)
    WithEmailHintEditText et_userName;
    @ViewInject(id = R.id.et_passWord)
    ClearableEditText et_passWord;
    @ViewInject(id = R.id.tv_forget_password)
    TextView tv_forget_password;
    @ViewInject(id = R.id.bt_login)
    Button bt_login;
    /**
     * Registered in createViewed and unregistered in onDestroy, so any local FINISH_LOGIN
     * broadcast sent while the screen exists closes it.
     */
    private BroadcastReceiver mFinishRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * flag 2 makes a successful login set RESULT_OK before finishing; the value passed as the
     * request code is who.
     */
    public static void startForResult(BaseActivity activity, int requestCode, int who) {
        Intent intent = new Intent(activity, ACE_Login.class);
        intent.putExtra("flag", 2);
        activity.startActivityForResultSafety(intent, who);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ace_login;
    }

    @Override
    protected void createViewed(Bundle bundle) {
        ApApplication.registerLocalReceiver(mFinishRec, new IntentFilter(
                "com.dradera.ap.action.FINISH_LOGIN"));
        tv_forget_password.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        et_userName.sethintText(getString(R.string.hint_login_username));
        // A "data" extra (sent back from recovery) takes priority and also triggers the source
        // dialog. Otherwise the saved user name is used, and if neither exists the field stays
        // empty and the keyboard is not forced open.
        String username = getIntent().getStringExtra("data");
        // Defaults to -1 when absent, which means ordinary back handling and finish after login.
        flag = getIntent().getIntExtra("flag", -1);
        if (TextUtils.isEmpty(username)) {
            username = ApApplication.getUserName();
            if (!TextUtils.isEmpty(username)) {
                et_userName.setText(username);
                AppUtils.focusAndShowKeyboard(et_passWord);
            }
        } else {
            et_userName.setText(username);
            AppUtils.focusAndShowKeyboard(et_passWord);
            showSourceDialog(getIntent().getStringExtra("intent_source"));
        }


    }

    @Override
    protected void onDestroy() {
        ApApplication.unregisterLocalReceiver(mFinishRec);
        super.onDestroy();
    }

    private void showSourceDialog(String source) {
        // Registration success records a statistics event and shows the success dialog;
        // "find_pwd_success" only shows a toast, and any other or null source does nothing.
        if ("regist_success".equals(source)) { // 注册成功显示
            StatisticsFacade.getInstance(this).sendStatistics("PartnerFacade.addRegisterInfo",
                    new RqsStatis4(this));
            showRegistSuccessDialog();
        } else if ("find_pwd_success".equals(source)) { //重置密码成功
            showShortToast("找回密码成功");
        }
    }

    private void showRegistSuccessDialog() {
        new ConfirmDialog(this).showSuccess(getString(R.string.regist_success),
                getString(R.string.regist_success_content),
                getString(R.string.callClientMobile), getString(R.string.understand),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The first button dials the number written here through
                        // AndroidUtils.call.
                        AndroidUtils.call(v.getContext(), "4000000000");
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The second button opens ACT_Home with intent_source "product", and this
                        // screen finishes 500 ms later rather than at once.
                        Intent intent = new Intent(ACE_Login.this, ACT_Home.class);
                        intent.putExtra("intent_source", "product");
                        startActivitySafety(intent);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                });
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 opens registration through myOnOptionsItemSelected.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.regist)), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    /**
     * Holds the "flag" extra: 1 routes back, up and login success to ACT_Home, and 2 returns a
     * result to the caller.
     */
    int flag;

    @Override
    public boolean myOnOptionsItemSelected(int itemId) {
        boolean isConsume = true;
        if (1 == itemId) {
            startActivity(ACE_Regist.class);
        } else if (android.R.id.home == itemId && 1 == flag) {
            resultHome();
        } else {
            isConsume = false;
        }
        return isConsume;
    }

    private void resultHome() {
        Intent intent = new Intent(ACE_Login.this, ACT_Home.class);
        // CLEAR_TOP finishes every activity above an existing ACT_Home, so this screen is closed
        // that way rather than by finish().
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.none, R.anim.from_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = true;
        // With flag 1 the back key also goes home instead of simply leaving; all other keys go to
        // the base class.
        if (1 == flag && KeyEvent.KEYCODE_BACK == keyCode) {
            resultHome();
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_forget_password: // 忘记密码
            startActivity(ACE_FindByPsd.class);
            break;
        case R.id.bt_login: // 登录
            login();
            break;
        }
    }

    private void login() {
        final RqsLogin bean = new RqsLogin();
        bean.userName = AppUtils.getTrimmedText(et_userName);
        bean.passWord = AppUtils.getTrimmedText(et_passWord);
        // check returns the error text, or an empty value when the input is valid.
        String checkErrorInfo = bean.check(this);
        if (TextUtils.isEmpty(checkErrorInfo)) {
            // The hint is appended only after validation, and the extended name is what gets sent,
            // saved and shown in the field.
            bean.userName += et_userName.getHint();
            et_userName.setText(bean.userName);
            PartnerApi.getInstance(this).login(new RequestCallback<RpsLogin>() {

                @Override
                public void onPreExecute() {
                    AppUtils.hideKeyboard(ACE_Login.this);
                    // Unlike the recovery screens, isAllowBack is not changed during login.
                    isRequestFlag = true;
                    showLoadingView();
                }

                @Override
                public TypeToken<RpsLogin> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    isRequestFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(RpsLogin vod) {
                    // The stored account uses the extended user name and the trimmed password
                    // together with the partnerId, session and email from the response.
                    ApApplication.saveAccount(bean.userName, bean.passWord, vod.partner.partnerId,
                            vod.session, vod.partner.email);
                    // settleType 0 maps to true; parentId above 0 marks a sub-account, so 0 gives
                    // a main account and 17 gives a sub-account.
                    ApApplication.getAccountConfig().setSettleType(vod.partner.settleType == 0);
                    ApApplication.getAccountConfig().setSubAccount(vod.partner.parentId > 0);
                    sendLoginResultBroadcast();
                    recodeLoginInfo();
                    // EventBus subscribers for BoolFlag receive TRUE after each successful login.
                    org.greenrobot.eventbus.EventBus.getDefault().post(BoolFlag.TRUE);
                    // With flag 2 the result is set and the screen finishes; with flag 1
                    // resultHome runs and finish is skipped; any other flag just finishes.
                    boolean isFinish = true;
                    if (2 == flag) {
                        setResult(RESULT_OK);
                    } else if (1 == flag) {
                        resultHome();
                        isFinish = false;
                    }
                    if (isFinish) {
                        finish();
                    }
                }
            }, bean.userName, bean.passWord);
        } else {
            showShortToast(checkErrorInfo);
        }
    }

    private void recodeLoginInfo() {
        RqsMobileBaseInfo bean = new RqsMobileBaseInfo(this);
        StatisticsFacade.getInstance(this).sendStatistics("LoginFacade.addLoginInfo", bean);
    }

    /**
     * Refreshes the "me" and "order" tabs and sends the local ACTION_LOGIN broadcast so other
     * listeners can react.
     */
    private void sendLoginResultBroadcast() {
        AppUtils.sendMeTabChanged(this);
        AppUtils.sendOrderTabChanged(this);
        ApApplication.sendLocalBroadcast(new Intent("com.dradera.ap.ACTION_LOGIN"));
    }
}
