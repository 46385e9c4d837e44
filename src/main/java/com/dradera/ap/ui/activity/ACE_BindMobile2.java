/*
 * Second step of binding a phone number, built on ACE_BaseCheckCode. The number arrives in the
 * "data" extra, and the screen shows it as already sent so the resend countdown starts straight
 * away. The send button resends a BIND_MOBILE code. The "over" menu item (id 1) checks the entered
 * code locally, then submits number, code and partner id to the server. On success it returns to
 * ACE_MyData with the number.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

/**
 * 绑定手机2
 */
public class ACE_BindMobile2 extends ACE_BaseCheckCode {
    /**
     * Set only in initView from the previous screen's extra; both resending and binding use it.
     */
    String mobileNumber;
    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.over)),  MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (1 == item.getItemId()) {
            over();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void over() {
        // getCodeAndcheckCode shows a toast and returns null for an empty or too-short code, which
        // skips the request.
        if (!TextUtils.isEmpty(getCodeAndcheckCode(getCode()))) {
            PartnerApi.getInstance(this).bindingMobileCheckCode(new RequestCallback<Void>() {
                @Override
                public void onPreExecute() {
                    isAllowBack = false;
                    isRequestFlag=true;
                    showLoadingView();
                }

                @Override
                public TypeToken<Void> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    isAllowBack = true;
                    isRequestFlag=false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(Void result) {
                    //绑定成功
                    updateView();
                }
            }, mobileNumber,getCode(), ApApplication.getPartnerId());
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        showShortToast("绑定成功！");
        Intent intent=new Intent(this,ACE_MyData.class);
        intent.putExtra("data",mobileNumber);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing ACE_MyData in the task,
        // so both binding steps leave the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafety(intent);
    }

    @Override
    public void btClick(View view) {
        // Each press asks for a new code; the countdown started on success keeps the button
        // disabled for 60 seconds.
        sendCheckCode(SEND_TYPE.BIND_MOBILE,mobileNumber);
    }

    @Override
    public void initView() {
        mobileNumber=getIntent().getStringExtra("data");
        // The previous screen has already sent the code, so this shows the sent message and starts
        // the countdown without another request.
        isSendCheckCodeSuccess(true,mobileNumber);
    }
}
