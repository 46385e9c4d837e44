/*
 * Registration step in which the user enters the SMS code sent to their mobile number. The stack
 * host hands in RegisterData through onEnter, and the fragment passes results onward with
 * onCallback. A 60-second countdown keeps the resend button disabled; it restarts when the view is
 * created and whenever onChangeData arrives, and is cancelled on leave or back press. The "next"
 * menu text sends the data and the trimmed code onward only when the code is non-empty, while the
 * resend button sends only the data.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.internal.view.SupportMenuItem;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.ui.activity.ACT_Register;
import com.dradera.app.BaseStackFragment;
import com.dradera.view.ClearableEditText;

public class FG_MobileVerifyCode extends BaseStackFragment implements View.OnClickListener {


    /**
     * Set in onEnter and null until then, which is why viewCreated and updateHeaderTitle check it.
     */
    private ACT_Register.RegisterData mRegisterData;
    /**
     * 倒计时60秒，一次1秒
     */
    private TimeCount timer;

    /**
     * 手机号码验证码
     */
    @ViewInject(R.id.et_mobileCode)
    private ClearableEditText et_mobileCode;

    /**
     * 接收短信验证码提示
     */
    @ViewInject(R.id.tv_mobile_receiveCode)
    private TextView tv_mobile_receiveCode;

    /**
     * 重新获取验证码
     */
    @ViewInject(R.id.bt_mobileCode_timeCounts)
    private Button mRegetCodeBtn;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_mobilecode;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        updateHeaderTitle();

        if (mRegisterData != null) {
            // The message_to_mobile text is filled with the mobile number and rendered as HTML.
            tv_mobile_receiveCode.setText(Html.fromHtml(getResources().getString(R.string.message_to_mobile, this.mRegisterData.mobile)));
        }

        showTimer();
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
    protected void onInitSupportMenuItem(SupportMenuItem item) {
        TextView menuTxt = (TextView) item.getActionView().findViewById(R.id.menu_tv);
        menuTxt.setText(R.string.next);
        menuTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a code made only of spaces counts as empty and triggers the
                // notice_et_null toast.
                String mobileCode = et_mobileCode.getText().toString().trim();
                if (ValidationUtils.isEmpty(mobileCode)) {
                    showShortToast(R.string.notice_et_null);
                } else {
                    onCallback(mRegisterData, mobileCode);
                }
            }
        });
    }


    @Override
    public void onChangeData(Object data) {
        // The argument is ignored; any new data simply restarts the countdown.
        showTimer();
    }

    @Override
    public void onEnter(Object data) {
        // The value must be a RegisterData, or the cast throws.
        mRegisterData = (ACT_Register.RegisterData) data;
        super.onEnter(data);
    }

    @Override
    public void onBack() {
        updateHeaderTitle();
        super.onBack();
    }

    @Override
    public void onLeave() {
        // The timer is cancelled when leaving, so no tick updates the button afterwards.
        cancelTime();
        super.onLeave();
    }

    @Override
    public boolean processBackPressed() {
        cancelTime();
        return super.processBackPressed();
    }

    private void cancelTime() {
        // The null check makes repeated calls harmless, and clearing the field lets showTimer
        // start a new timer.
        if (timer != null) {
            this.timer.cancel();
            timer = null;
        }
    }

    private void updateHeaderTitle() {
        // The header reads "step 2 of 3" only when a password has already been collected.
        if (mRegisterData != null && !TextUtils.isEmpty(mRegisterData.password)) {
            setHeaderTitle(getResources().getString(R.string.register_step, 2, 3));
        }
    }


    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetTimerBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows whole seconds left; 59,500 ms remaining
            // shows 59.
            mRegetCodeBtn.setEnabled(false);
            mRegetCodeBtn.setText(getResources().getString(R.string.check_code_times, millisUntilFinished / 1000));
        }
    }

    private void showTimer() {
        // Cancelling first ensures that only one countdown drives the button.
        cancelTime();
        timer = new TimeCount(60000, 1000);
        timer.start();
    }

    private void resetTimerBtn() {
        mRegetCodeBtn.setText(R.string.check_code);
        mRegetCodeBtn.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_mobileCode_timeCounts:
                onCallback(mRegisterData);
                break;
        }
    }


}
