/*
 * Lets the user change the password. init passes the stored password through DES.authcode with
 * ENCODE and Constant.UNKEY, and modify compares the typed old password with that result. Checks
 * run in order: each field filled in, old password matching, new password accepted by
 * StringUtils.checkNumAndString, and confirmation equal. The first failing check shows a message
 * and stops. On success the stored partner and password data are cleared, the integer 1 is posted
 * on the default EventBus, and the login screen replaces this one.
 */
package com.dradera.ap.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.api.UserApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.ModifyPasswordBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.util.DES;
import com.dradera.ap.util.StringUtils;
import com.dradera.view.ClearableEditText;

import de.greenrobot.event.EventBus;

public class ACT_ModifyPasswod extends YunActivity {
    @ViewInject(R.id.et_old_password)
    private ClearableEditText mOldPwd;
    @ViewInject(R.id.et_new_password)
    private ClearableEditText mNewPwd;
    @ViewInject(R.id.et_new_password_ag)
    private ClearableEditText mNewPwdAg;

    /**
     * Result of the authcode call. The typed old password is compared with this value, not with
     * the raw stored one.
     */
    String mPassword;
    private UserApi mApi;

    @Override
    protected int getLayoutId() {
        return R.layout.act_modify_password;
    }

    @Override
    public void init() {
        showTitleText("修改密码");
        showRightText("确认").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
                modify();
            }
        });

        DES des = new DES();
        mPassword = ApApplication.getPassword().trim();
        mPassword = des.authcode(mPassword, DES.Operation.ENCODE,Constant.UNKEY);

        mApi = new UserApi(getActivity());
    }

    private void modify() {
        String oldPwdStr = mOldPwd.getText().toString().trim();
        String newPwdStr = mNewPwd.getText().toString().trim();
        String newPwdAgStr = mNewPwdAg.getText().toString().trim();

        // An empty field shows its own hint text as the message, so each hint also serves as the
        // prompt for that field.
        if (TextUtils.isEmpty(oldPwdStr)) {
            showToast(mOldPwd.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(newPwdStr)) {
            showToast(mNewPwd.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(newPwdAgStr)) {
            showToast(mNewPwdAg.getHint().toString());
            return;
        }
        // The old password is checked locally before any request is made, so a wrong old password
        // never reaches the server.
        if (!TextUtils.equals(oldPwdStr, mPassword)) {
            showToast(R.string.pwd_update_old_err);
            return;
        }

        if(!StringUtils.checkNumAndString(newPwdStr)){
            showToast(getResources().getString(R.string.password_error));
            return;
        }

        if (!TextUtils.equals(newPwdStr, newPwdAgStr)) {
            showToast(R.string.pwd_update_unequals);
            return;
        }

        mApi.modifyPassword(new NetCallBack() {

            @Override
            public void onSuccess(BaseBean bBean) {
                showToast(R.string.pwd_update_success);
                ApApplication.clearPartnered();
                ApApplication.clearPassword();
                EventBus.getDefault().post(1);
                LoginActivity.start(getActivity());
                finish();
            }

            @Override
            public void onPreExecute() {
                toShowProgressMsg(R.string.pwd_updateing);
            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(BaseBean bBean) {
                // Failure code 205 is reported as a network error; any other code gets the generic
                // update-failed message.
                showToast(bBean.getCode() == 205 ? R.string.network_err : R.string.pwd_update_fail);
            }
        }, new ModifyPasswordBean(oldPwdStr, newPwdStr));
    }

}
