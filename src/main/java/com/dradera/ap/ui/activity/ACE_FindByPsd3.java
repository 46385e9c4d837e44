/*
 * Runs the last step of password recovery: the user types a new password twice, and the "over"
 * menu item checks both locally. It then calls PartnerApi.retrievePassword with the number
 * received in "data". On success it returns to ACE_Login with the number prefilled and
 * intent_source "find_pwd_success", which makes the login screen show a success toast. During the
 * request, back navigation is blocked and the loading view is shown.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.common.AppUtils;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

public class ACE_FindByPsd3 extends ACE_Base {
    @ViewInject(id = R.id.findBypsd_inputNewPassWord)
    ClearableEditText findBypsd_inputNewPassWord;
    @ViewInject(id = R.id.findBypsd_affirmNewPassWord)
    ClearableEditText findBypsd_affirmNewPassWord;
    /**
     * Read from the "data" extra in createViewed and sent both to the server and back to
     * ACE_Login.
     */
    String mobileNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_find_bypsd3;
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 carries the "over" label and is matched in onOptionsItemSelected.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.over)),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        if (1 == item.getItemId()) {
            over();
        } else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    private void over() {
        // Both fields are trimmed, so leading and trailing spaces never become part of the
        // password.
        String password = AppUtils.getTrimmedText(findBypsd_inputNewPassWord);
        String confirmPassword = AppUtils.getTrimmedText(findBypsd_affirmNewPassWord);
        // No request is made unless check() passes; check() shows its own toast on failure.
        if(check(password,confirmPassword)){
            PartnerApi.getInstance(this).retrievePassword(new RequestCallback<Void>() {

                @Override
                public void onPreExecute() {
                    // Reset in onFinished after either outcome.
                    isRequestFlag = true;
                    isAllowBack = false;
                    showLoadingView();
                }

                @Override
                public TypeToken<Void> getTypeToken() {
                    return null;
                }

                @Override
                public void onFinished() {
                    isRequestFlag = false;
                    isAllowBack = true;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(Void vod) {
                    // CLEAR_TOP returns to an existing login screen, closing the recovery screens
                    // above it.
                    Intent intent = new Intent(ACE_FindByPsd3.this, ACE_Login.class);
                    intent.putExtra("data", mobileNumber);
                    intent.putExtra("intent_source", "find_pwd_success");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivitySafety(intent);
                }
            }, mobileNumber, password);
        }
    }
    
    /**
     * Checks run in a fixed order and the first failure toasts and returns false: empty password,
     * fewer than 6 characters, empty confirmation, then a mismatch.
     */
    private boolean check(String password,String confirmPassword){
        if (TextUtils.isEmpty(password)) {
            showShortToast(R.string.error_pwdIsNotNull);
            return false;
        }
        // Length is counted after trimming, so "abc12 " (5 characters after trim) is rejected and
        // "abc123" passes.
        if (password.length() < 6) {
            showShortToast(R.string.error_passWordLengthNotEnough);
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            showShortToast("确认" + getString(R.string.error_pwdIsNotNull));
            return false;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (!confirmPassword.equals(password)) {
            showShortToast("二次密码不一致");
            return false;
        }
        return true;
    }

    @Override
    protected void createViewed(Bundle bundle) {
        mobileNumber = getIntent().getStringExtra("data");
    }

}
