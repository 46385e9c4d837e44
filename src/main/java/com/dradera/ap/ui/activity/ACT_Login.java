/*
 * A login screen that fills the user-name field with ApApplication's stored user name and checks
 * the typed credentials before it hands them to doLogin. The commit button and the forgot-password
 * link share one click handler. The register menu item and the forgot-password link open child
 * screens for a result, and onActivityResult puts a returned user_name back into the field. After
 * a successful registration an alert can request CALL_PHONE through mPermissionHelper, whose grant
 * callback dials AppConfig.servicePhone. Leaving by back always sets RESULT_CANCELED first.
 */
package com.dradera.ap.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.internal.view.SupportMenuItem;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.config.AppConfig;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.app.BaseActivity;
import com.dradera.util.AlertUtils;
import com.dradera.common.utils.AndroidUtils;

@Deprecated
public class ACT_Login extends ACT_Base implements View.OnClickListener {

    @ViewInject(value = R.id.et_username)
    private EditText et_username;
    @ViewInject(value = R.id.et_password)
    private EditText et_password;
    @ViewInject(value = R.id.bt_commit)
    private Button bt_commit;
    @ViewInject(value = R.id.login_tv_forget_password)
    private TextView forget_password;
    private String username;
    private String password;
    private final static int REQUEST_CODE_REGISTER = 1;
    private final static int REQUEST_CODE_FINDPWD = 2;

    /**
     * Launches the screen without asking for a result, so the caller learns nothing about how it
     * was left.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, ACT_Login.class);
        activity.startActivitySafety(intent);
    }

    /**
     * The caller gets RESULT_CANCELED in onActivityResult when the user leaves by back, because
     * gotoBack sets it before finishing.
     */
    public static void startForResult(BaseActivity activity, int requestConstant) {
        Intent intent = new Intent(activity, ACT_Login.class);
        activity.startActivityForResultSafety(intent, requestConstant);
    }

    /**
     * Same as the two-argument form, plus a boolean "call" extra. Any exception from building or
     * starting the intent is only logged under the "ApApp" tag, so in that case the caller gets no
     * result at all.
     */
    public static void startForResult(BaseActivity activity, int requestConstant, boolean callFlag) {
        try {
            Intent intent = new Intent(activity, ACT_Login.class);
            intent.putExtra("call", callFlag);
            activity.startActivityForResultSafety(intent, requestConstant);
        } catch (Exception e) {
            Log.i("ApApp", e.toString(), e);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        bt_commit.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        // Wraps the label in an HTML <u> tag so the link is drawn underlined.
        forget_password.setText(Html.fromHtml("<u>" + getString(R.string.tv_findpassword) + "</u>"));

        et_username.setText(ApApplication.getUserName());
        // Selecting at the text length puts the caret after the last character of the filled-in
        // name.
        et_username.setSelection(et_username.getText().length());

        // The helper is created here, and onRequestPermissionsResult uses it without a null check,
        // so createViewed must have run before any permission result arrives.
        mPermissionHelper = PermissionRequester.forActivity(this, new PermissionRequester.PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode) {
                // Runs once CALL_PHONE is granted through the request made in
                // registerSuccessDialog.
                AndroidUtils.call(getActivity(), AppConfig.servicePhone);
            }

            @Override
            public void onPermissionsDenied(PermissionRetry retry) {
                PermissionRequester.showRetryDialog(getActivity(), retry,R.string.ask_call,null);
            }

            @Override
            public void onPermissionsAskAgain(int requestCode) {
                PermissionRequester.showPermissionTipDialog(getActivity(), null);
            }
        });
    }

    private PermissionRequester mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to the helper so it can choose which of the three callbacks
        // in createViewed to run.
        mPermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.text_action_nemu;
    }

    @Override
    protected int[] getMenuItemResIds() {
        return new int[]{R.id.menu_text};
    }

    @Override
    protected void onInitSupportMenuItem(SupportMenuItem supportMenuItem) {
        // The menu's action view is relabelled as the register entry. Its result comes back under
        // REQUEST_CODE_REGISTER, which makes onActivityResult show the registration alert.
        TextView tv = (TextView) supportMenuItem.getActionView().findViewById(R.id.menu_tv);
        tv.setText(R.string.regist);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ACT_Register.class);
                startActivityForResultSafety(intent, REQUEST_CODE_REGISTER);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Catches back on key-up and consumes it (returns true), so the screen closes with
        // RESULT_CANCELED instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        gotoBack();
        super.onBackPressed();
    }

    private void gotoBack() {
        // setResult must come before finish, or callers of startForResult would not see
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
                // doLogin runs only when every check in checkLoginInputInfo passes; otherwise the
                // user sees just the toast from that check.
                if (checkLoginInputInfo() == true) {
                    doLogin();
                }
                break;
            case R.id.login_tv_forget_password:
                // The child's result lands in the non-register branch of onActivityResult when it
                // returns RESULT_OK.
                startActivityForResultSafety(new Intent(getActivity(), ACT_FindPassword.class),
                        REQUEST_CODE_FINDPWD);
                break;
            default:
                break;
        }
    }

    /**
     * Spaces are removed from anywhere in the user name, but the password is only trimmed at both
     * ends. The checks run in order and only the first failure shows a toast. For example, "138
     * 0013 8000" with password "abc12" becomes "13800138000" and fails the length check (5 < 6)
     * before the name is tested as an email or mobile number.
     */
    private boolean checkLoginInputInfo() {
        boolean result = false;

        String mobile = et_username.getText().toString().trim().replace(" ", "");
        String pwd = et_password.getText().toString().trim();
        System.out.println(mobile);

        if (mobile.length() == 0 || pwd.length() == 0) {
            showLongToast(R.string.notice_et_null);
        } else if (pwd.length() < 6) {
            showLongToast(R.string.password_error);
        } else if (!ValidationUtils.isEmail(mobile) && !ValidationUtils.isMobile(mobile)) {
            showLongToast(R.string.input_error);
        } else {
            result = true;
        }

        return result;
    }

    private void doLogin() {
        // Uses the same normalisation as checkLoginInputInfo, so the stored values are exactly the
        // ones that were validated.
        username = et_username.getText().toString().trim().replace(" ", "");
        password = et_password.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK, a user_name extra from either child screen replaces the field. Any request
        // code other than REQUEST_CODE_REGISTER is treated as a successful password change. A
        // non-OK result under request code 1000 only closes the progress message.
        if (resultCode == Activity.RESULT_OK) {
            // 先设置用户名
            if (data != null && data.hasExtra("user_name")) {
                et_username.setText(data.getStringExtra("user_name"));
                et_username.setSelection(et_username.getText().length());
            }
            if (requestCode == REQUEST_CODE_REGISTER) {
                registerSuccessDialog();
            } else {
                showShortToast("修改密码成功");
            }
        } else if (requestCode == 1000) {
            toCloseProgressMsg();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerSuccessDialog() {
        // The listener passed here requests CALL_PHONE under request code 99, and the helper's
        // grant callback then dials the service phone.
        AlertUtils.showAlert(getActivity(), "注册成功", "将在1个工作日完成审核", R.drawable.ico_gougou, "致电客服", "我知道了",
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mPermissionHelper.requestPermissions(99, Manifest.permission.CALL_PHONE);
                    }
                }, null, null);
    }

}
