/*
 * Runs the login screen: it checks an email-or-mobile username and a password, sends them through
 * UserApi, and reports the outcome to the caller as RESULT_OK or RESULT_CANCELED. The network
 * callbacks post LOGIN_SUCCESS, LOGIN_FAILURE or SERVER_ERROR messages to the handler. The handler
 * closes the loading dialog first, then finishes, shows the failure dialog, or shows a toast.
 * doLogin writes the username and password fields and parserRequestResult reads them after the
 * reply, so the stored credentials are the ones that were submitted. A call flag can make the
 * screen dial customer service once it is shown.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.StaLoginBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.models.Common;
import com.dradera.ap.models.args.LoginArgsBean;
import com.dradera.ap.net.HttpException;
import com.dradera.ap.net.HttpRequestListener;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.util.BaseUtils;
import com.dradera.ap.util.DES;
import com.dradera.ap.util.GetMobileActionUtils;
import com.dradera.ap.util.ShowDialog;
import com.dradera.ap.util.ShowToast;
import com.dradera.ap.util.StringUtils;

public class LoginActivity extends YunActivity implements OnClickListener {

    private EditText et_username, et_password;
    private Button bt_regist, bt_commit;
    private String username, password;
    /**
     * Shared by doLogin, onException and the handler; each closer sets it to null after
     * cancelling, so a second close attempt is skipped.
     */
    private Dialog loadDialog;

    /**
     * 启动登录界面
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent home = new Intent(activity, LoginActivity.class);
        activity.startActivity(home);
    }

    /**
     * 跳转到登录界面要求返回结果
     *
     * @param activity
     * @param requestCode
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent home = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(home, requestCode);
        // The slide-in animation applies only to this variant and the call-flag variant below;
        // start() uses the default transition.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 跳转到登录界面要求返回结果，isCall 为 true 时在界面显示后拨打客服电话
     */
    public static void startForResult(Activity activity, int requestCode, boolean isCall) {
        try {
            // With no activity given, the home activity hosts the launch; if that is also null,
            // the resulting exception is caught and logged below and nothing opens.
            if (activity == null) {
                activity = ApApplication.getHomeActivity();
            }
            Intent home = new Intent(activity, LoginActivity.class);
            home.putExtra("call", isCall);
            activity.startActivityForResult(home, requestCode);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (Exception e) {
            Log.i("ApApp", e.toString(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewsAndSetListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        showTitleText("登录");
        showRightText("注册").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LoginActivity.this.startActivityForResult(RegistActiviyt.class, 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is removed before dialing, so a later resume of this same intent, such as
        // returning from the call, does not dial again.
        if (getIntent().getBooleanExtra("call", false)) {
            getIntent().removeExtra("call");
            toShowProgressMsg("正在联系客服");
            // The call goes out one second after the progress message appears. Request code 1000
            // matches the branch in onActivityResult that closes that message.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetMobileActionUtils.doCallForResult(Constant.PHONE_COMPANY, LoginActivity.this, 1000);
                }
            }, 1000);
        }
    }

    private void findViewsAndSetListener() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        TextView tv_forgetPassword = (TextView) findViewById(R.id.login_tv_forget_password);
        tv_forgetPassword.setOnClickListener(this);
        // Prefills the last stored username and puts the cursor at its end so the user can edit or
        // go straight to the password.
        et_username.setText(ApApplication.getUserName());
        et_username.setSelection(et_username.getText().length());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports RESULT_CANCELED, so a caller using startForResult can tell a
            // dismissal from a successful login.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_commit:
                boolean checkInputInfo = checkLoginInputInfo();
                if (checkInputInfo) {
                    doLogin();
                }
                break;

            case R.id.login_tv_forget_password:
                Intent intent_findpassword = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(intent_findpassword);
                break;

            case R.id.title_btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                break;

        }

    }

    /**
     * 检查登录输入信息
     *
     * @return
     */
    private boolean checkLoginInputInfo() {
        boolean isOk = false;
        // Spaces are removed everywhere, not only trimmed, so "138 0000 0000" is checked as
        // "13800000000"; doLogin applies the same cleanup so the validated and sent values match.
        String username = et_username.getText().toString().trim().replace(" ", "");
        String password = et_password.getText().toString().trim();
        System.out.println(username);
        if (username.length() == 0 || password.length() == 0) {
            ShowToast.showToastShort(LoginActivity.this, getResources().getString(R.string.notice_et_null));
        } else if (password.length() < 6) {
            ShowToast.showToastShort(LoginActivity.this, getResources().getString(R.string.password_error));
        } else if (!StringUtils.checkEmail(username) && !StringUtils.checkMobile(username)) {
            ShowToast.showToastShort(LoginActivity.this, getResources().getString(R.string.input_error));
        } else {
            isOk = true;
        }

        return isOk;
    }

    /**
     * 发出登录的请求
     */
    private void doLogin() {
        // Stored in fields because parserRequestResult needs the same values after the
        // asynchronous reply.
        username = et_username.getText().toString().trim().replace(" ", "");
        password = et_password.getText().toString().trim();
        loadDialog = ShowDialog.showLoadingDialog(this, loadDialog);
        UserApi api = new UserApi(this);
        api.login(new LoginArgsBean(username, password), new HttpRequestListener() {
            @Override
            public void onException(HttpException e) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
                // Error code 1006 produces no message to the handler at all. Codes of 2000 or more
                // carry a server text shown in the failure dialog; for example, 2003 posts
                // LOGIN_FAILURE with e.getMessage(). Any other code posts SERVER_ERROR and shows
                // the generic toast.
                if (e.getErrorCode() != 1006)
                    if (e.getErrorCode() >= 2000) {
                        Message message = new Message();
                        message.obj = e.getMessage();
                        message.what = LOGIN_FAILURE;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(SERVER_ERROR);
                    }
            }

            @Override
            public void onCompeled(String result) {
                parserRequestResult(result);
            }
        });
    }

    private void parserRequestResult(String result) {
        // An empty or null body is treated as a server error, not as a login failure.
        if (result == null || "".equals(result)) {
            handler.sendEmptyMessage(SERVER_ERROR);
            return;
        }
        Common comm = Common.parse(result);
        boolean isError = comm.IsError;
        if (isError) {
            Message message = new Message();
            message.obj = comm.ErrMsg;
            message.what = LOGIN_FAILURE;
            handler.sendMessage(message);
        } else {
            // Sent before the new user's data is stored, so receivers of this action run ahead of
            // the new session being set.
            sendBroadcast(new Intent("com.dradera.intent.ACTION_LOGOUT"));
            DES des = new DES();
            // The password field is replaced with the output of DES.authcode under
            // Constant.TEXT_DECODE and Constant.UNKEY; that output, not the typed text, goes to
            // setUserMeg.
            password = des.authcode(password, Constant.TEXT_DECODE, Constant.UNKEY);
            ApApplication.setUserMeg(username, password, comm.Data);
            StatisticsApi.getDefault().addLoginInfo(new StaLoginBean());
            // Success is reported only after the user data and login statistics have been
            // recorded.
            handler.sendEmptyMessage(LOGIN_SUCCESS);
        }
    }

    /**
     * Message codes shared by the network callbacks and the handler below.
     */
    final private int LOGIN_FAILURE = -1, LOGIN_SUCCESS = 0, SERVER_ERROR = -2;

    /**
     * Created as a field during activity construction, so it is bound to the main thread's looper
     * and all result handling runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Every message first closes the loading dialog, so each outcome, including server
            // errors, ends the spinner.
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.cancel();
                loadDialog = null;
            }
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case LOGIN_FAILURE:
                    // msg.obj holds the server or parsed error text set by the sender.
                    showLoginFailureDialog(msg.obj.toString());
                    break;
                case SERVER_ERROR:
                    ShowToast.showToastLong(LoginActivity.this, getResources().getString(R.string.server_error));
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 comes back from the registration screen; its optional user_name extra
        // prefills the field before the success notice is shown.
        if (resultCode == 100) {
            if (data != null && data.hasExtra("user_name")) {
                et_username.setText(data.getStringExtra("user_name"));
                et_username.setSelection(et_username.getText().length());
            }
            registCG(R.drawable.ico_gougou, "注册成功", "将在1个工作日完成审核", "#3bbc26");
        } else if (requestCode == 1000) {
            toCloseProgressMsg();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the dialog_pay layout with its exit view hidden. The left button dials
     * Constant.PHONE_COMPANY and the right button only dismisses; both close the dialog.
     */
    private void showLoginFailureDialog(String message) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
        tv_exit.setVisibility(View.GONE);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setText(message);
        TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_left.setText("致电客服");
        tv_left.setTextColor(getResources().getColor(R.color.gray));
        TextView tv_rigth = (TextView) v.findViewById(R.id.tv_rigth);
        tv_rigth.setText(getResources().getString(R.string.i_konw));
        tv_rigth.setTextColor(getResources().getColor(R.color.orange_unlcick));
        ImageView iv = (ImageView) v.findViewById(R.id.dialog_notice_iv);
        iv.setImageResource(R.drawable.notice_failure);
        final Dialog dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(v);
        tv_rigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GetMobileActionUtils.doCall(Constant.PHONE_COMPANY, LoginActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a notice with an icon, a coloured title and a body. The left button closes the notice
     * and dials a fixed number through BaseUtils.callTel; the right button only closes it.
     */
    private void registCG(int resId, String title, String text, String textColor) {
        View layout = View.inflate(this, R.layout.zc_sh_shsb, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv);
        iv.setImageResource(resId);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // textColor must be a format Color.parseColor accepts, such as "#3bbc26"; anything else
        // throws IllegalArgumentException.
        tv_title.setTextColor(Color.parseColor(textColor));
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        tv_content.setText(text);
        TextView tv_left = (TextView) layout.findViewById(R.id.tv_left);
        TextView tv_rigth = (TextView) layout.findViewById(R.id.tv_rigth);
        final Dialog zhuxiaoDialog = new Dialog(this, R.style.dialog);
        zhuxiaoDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        zhuxiaoDialog.show();
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuxiaoDialog.dismiss();
                BaseUtils.callTel(v.getContext(), "4000-123-456");
            }
        });
        tv_rigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuxiaoDialog.dismiss();
            }
        });
    }

}
