/*
 * Base screen for SMS verification codes. It wires up a send button, a code input and a status
 * line, and runs a 60-second countdown on the send button. Subclasses supply initView and btClick;
 * ACE_BindMobile2's btClick calls sendCheckCode, whose outcome goes to isSendCheckCodeSuccess,
 * which updates the status line and starts or stops the countdown. An entered code is trimmed by
 * getCode and checked locally by getCodeAndcheckCode, which rejects an empty code or one shorter
 * than six characters. checkCode then asks the server to verify it and calls the checkCodeSuccess
 * hook on success, and onDestroy cancels the timer.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

/**
 * 获取验证码 抽象类
 */
public abstract class ACE_BaseCheckCode extends ACE_Base {
    /**
     * Status line that shows whether sending succeeded, with the phone number highlighted and a
     * matching icon on its left.
     */
    private TextView tv_checkCode;//验证码提示语
    private Button bt_getCheckCode;//获取验证码
    private ClearableEditText et_content;//内容
    /**
     * Countdown length in milliseconds, so 60000 gives 60 seconds before the send button is
     * enabled again.
     */
    private long millisInFuture = 60000;
    /**
     * Tick period in milliseconds. onTick turns the remaining time into seconds by dividing by
     * this value and then by 10, so that text is only right while this stays 100.
     */
    private long countDownInterval = 100;
    /**
     * Null until the first startTimeCount; stopTimeCount cancels it and sets it back to null, so
     * the next start builds a new timer.
     */
    private TimeCount timeCount;
    private String correctCode;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_base_checkcode;
    }

    /**
     * Final, so subclasses cannot skip the view lookups and click wiring; they do their own setup
     * in initView, which runs after both.
     */
    @Override
    protected final void createViewed(Bundle savedInstanceState) {
        tv_checkCode = (TextView) findViewById(R.id.tv_checkCode);
        et_content = (ClearableEditText) findViewById(R.id.et_content);
        bt_getCheckCode = (Button) findViewById(R.id.bt_getCheckCode);
        bt_getCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btClick(v);
            }
        });
        initView();
    }

    /**
     * 发送后处理
     *
     * @param isSuccess   是否成功
     * @param mobilNumber 手机号码
     */
    public void isSendCheckCodeSuccess(boolean isSuccess, String mobilNumber) {
        // Success starts the countdown, which keeps the send button disabled until it finishes.
        // Failure cancels any running countdown.
        if (isSuccess) {
            tv_checkCode.setText(Html.fromHtml("验证码已发送 <font color=#3db9f0>" + mobilNumber + "</font>"));
            AppUtils.setLeftDrawable(this, tv_checkCode, R.drawable.dradera_grenn_ok);
            //判断倒计时
            startTimeCount();

        } else {
            tv_checkCode.setText(Html.fromHtml("验证码发送失败 <font color=#3db9f0>" + mobilNumber + "</font>"));
            AppUtils.setLeftDrawable(this, tv_checkCode, R.drawable.dradera_warn);
            stopTimeCount();
        }
    }

    /**
     * 发送验证码
     *
     * @param send_type   发送类型
     * @param mobileNumber 手机号码
     */
    public void sendCheckCode(SEND_TYPE send_type, final String mobileNumber) {
        // Back is blocked while the send request runs. Only a true response is shown as sent; a
        // false response or onError counts as a failure.
        PartnerApi.getInstance(this).sendMobile(new RequestCallback<Boolean>() {
            @Override
            public void onPreExecute() {
                //loading加载开始
                isAllowBack = false;
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public TypeToken<Boolean> getTypeToken() {
                return null;
            }

            @Override
            public void onFinished() {
                //loading加载结束
                isAllowBack = true;
                isRequestFlag = false;
                hideLoadingAndEmptyView();
            }

            @Override
            public void onError(ApiError error) {
                showShortToast(error.getMessage());
                isSendCheckCodeSuccess(false, mobileNumber);
            }

            @Override
            public void onResponse(Boolean result) {
                Logger.log("短信发送状态-->" + result);
                // A null result is also treated as a failure, so a missing body never shows the
                // sent message.
                isSendCheckCodeSuccess(result != null && result, mobileNumber);
            }
        }, mobileNumber, send_type.getType());
    }

    /**
     * 校验验证码
     *
     * @param mobilNumber 手机号
     */
    public void checkCode(final String mobilNumber) {
        // getCodeAndcheckCode has already shown a toast when it returns null, so an invalid code
        // just skips the request.
        String NumberAndCheckCode = getCodeAndcheckCode(getCode());
        if (!TextUtils.isEmpty(NumberAndCheckCode)) {
            PartnerApi.getInstance(this).checkMobileCode(new RequestCallback<Boolean>() {
                @Override
                public void onPreExecute() {
                    // Unlike sendCheckCode, this request sets isRequestFlag but leaves isAllowBack
                    // unchanged.
                    isRequestFlag = true;
                    showLoadingView();
                }

                @Override
                public TypeToken<Boolean> getTypeToken() {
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
                public void onResponse(Boolean result) {
                    // Only a true result reaches the checkCodeSuccess hook; false shows a generic
                    // wrong-code toast.
                    if (result) {
                        //校验成功做后续处理
                        checkCodeSuccess();
                    } else {
                        showShortToast(R.string.error_checkCode);
                    }
                }
            }, NumberAndCheckCode, mobilNumber);
        }
    }

    /**
     * 获取验证码
     *
     * @param checkCode 验证码
     * @return 校验通过的验证码，否则为null
     */
    public String getCodeAndcheckCode(String checkCode) {
        // For example, "12345" fails the length check (5 < 6), shows the length toast and returns
        // null, while "123456" is returned unchanged.
        if (TextUtils.isEmpty(checkCode)) {
            showShortToast(R.string.error_codeIsNotNull);
            return null;
        } else if (checkCode.length() < 6) {
            showShortToast(R.string.error_codeLenthNot);
            return null;
        }
        return checkCode;
    }

    /**
     * 校验成功，做后续处理
     */
    protected void checkCodeSuccess() {
    }

    /**
     * 发送类型
     */
    public static enum SEND_TYPE {
        /**
         * Each constant carries the numeric code passed to the server through getType, for example
         * BIND_MOBILE sends 2.
         */
        FIND_PWD(0),//找回密码
        REGIST(1),//注册
        BIND_MOBILE(2),//添加绑定手机号码
        UNBIND_MOBILE(3);//解绑手机号
        private int type;

        private SEND_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 按钮事件
     *
     * @param view 被点击的按钮
     */
    public abstract void btClick(View view);

    /**
     * 页面显示初始
     */
    public abstract void initView();

    /**
     * Text of the code input with surrounding whitespace trimmed.
     */
    public String getCode() {
        return AppUtils.getTrimmedText(et_content);
    }

    /**
     * 开始倒计时
     */
    public void startTimeCount() {
        // Reuses the existing timer if one is held, instead of creating a second one.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    /**
     * 停止倒计时
     */
    public void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops further onTick and onFinish calls from touching the
        // button after the screen is gone.
        stopTimeCount();
        super.onDestroy();
    }

    /**
     * 倒计时类
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the plain label and enables the button again so the user can ask for a new
            // code.
            bt_getCheckCode.setText(R.string.getCheckCode);
            bt_getCheckCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_getCheckCode.setEnabled(false);
            // For example, with 59950 ms left: 59950 / 100 = 599, and 599 / 10 = 59 with integer
            // division, so the label ends in "(59秒)".
            bt_getCheckCode.setText(getString(R.string.getCheckCode) + "(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }
}
