/*
 * Runs the forgotten-password flow as a stack of fragments that share one RegisterData holder,
 * starting with FG_FindPassWordName. Fragments report back through onCallback. From any fragment
 * other than FG_FindPasswordReset, a single string argument goes to the code-verification step.
 * Any other argument count asks for a retrieval code, sent to the stored mobile number or, when
 * that is empty, to the email. A confirmation dialog can also be shown, and its button finishes
 * the activity.
 */
package com.dradera.ap.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.ui.fragment.FG_FindPassWordName;
import com.dradera.ap.ui.fragment.FG_FindPasswordReset;
import com.dradera.app.BaseFragment;
import com.dradera.app.BaseStackFragmentActivity;

public class ACT_FindPassword extends BaseStackFragmentActivity {

    /**
     * One instance is passed to the first pushed fragment, and onCallback later reads its mobile
     * and email fields, so whatever is stored there decides where the retrieval code goes.
     */
    private ACT_Register.RegisterData mRegisterData = new ACT_Register.RegisterData();

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void activityViewCreated(Bundle savedInstanceState) {
        setHeaderTitle(R.string.forget_password);
        pushFragmentToBackStack(FG_FindPassWordName.class, mRegisterData);
    }

    // 验证验证码
    private void findPasswordVerifyCode(String smsCode) {
    }

    @Override
    public void onCallback(BaseFragment f, Object result, String... strings) {
        // Callbacks from the reset fragment are ignored. The check compares simple class names,
        // not instances.
        if (!TextUtils.equals(f.getClass().getSimpleName(), FG_FindPasswordReset.class.getSimpleName())) {
            if (strings != null && strings.length == 1) {
                findPasswordVerifyCode(strings[0]);
            } else {
                // A non-empty mobile wins even when an email is also set. Only an empty mobile
                // falls back to the email.
                sendRetrieveCode(TextUtils.isEmpty(mRegisterData.mobile) ? mRegisterData.email : mRegisterData.mobile);
            }
        }

    }

    // 找回密码获取验证码
    private void sendRetrieveCode(String mobile) {
    }

    /**
     * 找回密码提示
     */
    private void showEmailSuccessDialog() {

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_pay, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_exit);
        tv.setText(getResources().getString(R.string.send_email_success_title));
        ((TextView) view.findViewById(R.id.tv_content)).setText(getResources().getString(R.string.send_email_success_message));
        ((TextView) view.findViewById(R.id.tv_left)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_rigth)).setText(getResources().getString(R.string.i_konw));
        Dialog rertieveSendSuccessDialog = new Dialog(getApplicationContext(), R.style.DradeRaDialog);

        rertieveSendSuccessDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Tapping the right button closes the dialog and also finishes the activity, which leaves
        // the whole flow.
        view.findViewById(R.id.tv_rigth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rertieveSendSuccessDialog.dismiss();
                ACT_FindPassword.this.finish();
            }
        });
        rertieveSendSuccessDialog.show();
    }
}
