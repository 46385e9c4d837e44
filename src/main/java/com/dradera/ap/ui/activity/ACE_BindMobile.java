/*
 * First step of binding a phone number. The screen reads the number from its input when the menu
 * item with id 1 is pressed and checks it locally. It then asks the server to send a BIND_MOBILE
 * code to that number. When a response arrives, it opens ACE_BindMobile2 with the number under the
 * "data" extra.
 */
package com.dradera.ap.ui.activity;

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
import com.dradera.ap.common.ValidationUtils;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;
import com.dradera.view.ClearableEditText;

/**
 * 绑定手机
 */
public class ACE_BindMobile extends ACE_Base {
    /**
     * Filled by the ViewInject annotation from R.id.et_mobileNumber; createViewed does no manual
     * lookup.
     */
    @ViewInject(id = R.id.et_mobileNumber)
    ClearableEditText et_mobileNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_bind_mobile;
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Adds the "next" action with item id 1, shown as an action button at all times.
        // onOptionsItemSelected matches on the same id.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.next)),  MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the "next" item; every other item is left to the superclass.
        if (1 == item.getItemId()) {
            next();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void next() {
        final String mobileNumber = AppUtils.getTrimmedText(et_mobileNumber);
        // Checks run in order: an empty number gets its own toast before the format check, so the
        // user sees which problem applies.
        if (TextUtils.isEmpty(mobileNumber)) {
            showShortToast(R.string.error_mobileNumber);
        } else if (!ValidationUtils.isMobile(mobileNumber)) {
            showShortToast(R.string.mobile_error);
        } else {
            PartnerApi.getInstance(this).sendMobile(new RequestCallback<Boolean>() {
                @Override
                public void onPreExecute() {
                    // Blocks back navigation and marks a request in flight until onFinished
                    // reverses both.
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
                    isAllowBack = true;
                    isRequestFlag = false;
                    hideLoadingAndEmptyView();
                }

                @Override
                public void onError(ApiError error) {
                    showShortToast(error.getMessage());
                }

                @Override
                public void onResponse(Boolean result) {
                    //发送成功
                    putExtra("data",mobileNumber);
                    myStartActivitySafety(ACE_BindMobile2.class);
                }
            }, mobileNumber, ACE_BaseCheckCode.SEND_TYPE.BIND_MOBILE.getType());
        }
    }
}
