/*
 * First registration step: collects an email, a mobile number and a password, requires the
 * agreement box to be ticked, and asks the server to check the mobile number and email. Tapping
 * the agreement text opens ACE_RegistDeal. On success the returned guid is stored in the RqsRegist
 * bean, which goes under the "data" extra to ACE_Regist2; that step forwards the same bean to
 * ACE_Regist3.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.bean.RpsGuid;
import com.dradera.ap.bean.RqsRegist;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.Logger;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.common.widget.WithEmailHintEditText;
import com.dradera.view.ClearableEditText;

/**
 * 注册时提交邮箱和手机号码
 */
public class ACE_Regist extends ACE_Base {
    @ViewInject(R.id.regist_et_email)
    WithEmailHintEditText regist_et_email;// 需要显示提示邮箱

    @ViewInject(R.id.regist_et_mobileNumber)
    ClearableEditText regist_et_mobileNumber;

    @ViewInject(R.id.regist_et_password)
    ClearableEditText regist_et_password;

    @ViewInject(R.id.regist_cb)
    CheckBox regist_cb;

    @ViewInject(R.id.regist_tv_xieyi)
    TextView regist_tv_xieyi;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_regist;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {

        // The email field shows a hint suffix, and next() later appends that hint to the typed
        // text.
        regist_et_email.setShowEmailHint(true);
        regist_et_email.sethintText(getString(R.string.hint_please_email));

        // The agreement name is coloured with an HTML font tag, so the whole text is rendered
        // through Html.fromHtml.
        String addTxt = "已阅读并同意" + "<font color=#3db9f0>" + "《示例网推广联盟合作协议》" + "</font>";
        regist_tv_xieyi.setText(Html.fromHtml(addTxt));

        regist_tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACE_RegistDeal.class);
            }
        });

        regist_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                regist_cb.setChecked(isChecked);
            }
        });
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the Next action, which myOnOptionsItemSelected routes to next().
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.next)), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean myOnOptionsItemSelected(int item) {
        boolean myOK = true;
        if (1 == item) {
            next();
        } else {
            myOK = false;
        }
        return myOK;
    }

    /**
     * Validation runs in this order: a non-empty email, then the bean's own check, then the
     * agreement box. Each failure shows a toast and returns before any request is made.
     */
    private void next() {
        String emailWithHint = AppUtils.getTrimmedText(regist_et_email);
        if (TextUtils.isEmpty(emailWithHint)) {
            showShortToast(R.string.error_emailNotNull);
            return;
        }
        // The field's current hint is appended to the typed text and written back into the field,
        // so the bean below reads the combined address.
        emailWithHint = emailWithHint + regist_et_email.getHint();
        regist_et_email.setText(emailWithHint);
        final RqsRegist bean = new RqsRegist();
        bean.mobileNumber = AppUtils.getTrimmedText(regist_et_mobileNumber);
        bean.email = AppUtils.getTrimmedText(regist_et_email);
        bean.pwd = AppUtils.getTrimmedText(regist_et_password);
        // A non-empty result is the error message to show. An empty or null result means the input
        // passed.
        String check = bean.check(this);
        // 验证输入
        if (!TextUtils.isEmpty(check)) {
            showShortToast(check);
            return;
        }
        if (!regist_cb.isChecked()) {
            showShortToast(R.string.notice_aggree_regist);
            return;
        }

        PartnerApi.getInstance(this).checkMobileAndEmail(new RequestCallback<RpsGuid>() {
            @Override
            public void onPreExecute() {
                AppUtils.hideKeyboard(ACE_Regist.this);
                // isRequestFlag marks a request in flight; onFinished clears it.
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public void onError(ApiError mApiError) {
                showShortToast(mApiError.getMessage());
            }

            @Override
            public void onResponse(RpsGuid mDatas) {
                Logger.log("返回的guid-->" + mDatas.guid);
                // The final submit step needs this server-issued guid and sends it as guId.
                bean.guid = mDatas.guid;
                putExtra("data", bean);
                myStartActivitySafety(ACE_Regist2.class);
            }

            @Override
            public void onFinished() {
                isRequestFlag = false;
                hideLoadingAndEmptyView();
            }

            @Override
            public TypeToken<RpsGuid> getTypeToken() {
                return null;
            }
        }, bean.mobileNumber, bean.email, bean.pwd);
    }
}
