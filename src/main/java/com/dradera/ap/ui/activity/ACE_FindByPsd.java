/*
 * Runs the first step of password recovery: the "next" menu item reads the account typed into the
 * field and appends the field's hint. It checks whether the result is an email address or a mobile
 * number and sends it to PartnerApi's retrieve call. On success an email account gets a one-button
 * dialog that returns to ACE_Login with the account prefilled, while a mobile number moves on to
 * ACE_FindByPsd2 in the "data" extra. While the request runs, back navigation is blocked and the
 * loading view is shown.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.api.PartnerApi;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.widget.WithEmailHintEditText;
import com.dradera.request.ApiError;
import com.dradera.request.RequestCallback;

public class ACE_FindByPsd extends ACE_Base {
    @ViewInject(id = R.id.findByPsd_et_content)
    WithEmailHintEditText findByPsd_et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.ace_find_bypsd;
    }

    @Override
    protected void createViewed(Bundle bundle) {
        findByPsd_et_content.sethintText("请输入手机号/Email");
    }

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
        // Item id 1 is the only custom item; onOptionsItemSelected matches on that same id to call
        // next().
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.next)),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateSupportOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        if (1 == item.getItemId()) {
            next();
        } else {
            // Any other item, such as the home arrow, falls through to the base class, whose
            // return value decides whether it counts as consumed.
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    private void next() {
        String trimmedText = AppUtils.getTrimmedText(findByPsd_et_content);
        // Blank or whitespace-only input stops here with a toast and no request.
        if (TextUtils.isEmpty(trimmedText)) {
            showShortToast(R.string.notice_et_null);
            return;
        }
        // Whatever the field reports as its hint is appended after the empty check and written
        // back into the field, so the user sees exactly the value that is validated and submitted.
        trimmedText = trimmedText + findByPsd_et_content.getHint();
        findByPsd_et_content.setText(trimmedText);
        // Email is tested first; a value that passes neither the email nor the mobile check only
        // shows input_error.
        if (ValidationUtils.isEmail(trimmedText)) {
            sendEmailOrGetMobileCode(trimmedText, true);
        } else {
            if (ValidationUtils.isMobile(trimmedText)) {
                sendEmailOrGetMobileCode(trimmedText, false);
            } else {
                showShortToast(R.string.input_error);
            }
        }
    }

    /**
     * Despite its name, mobileNumber carries an email address when isEmail is true; the flag
     * travels unchanged to response() to pick the follow-up screen.
     */
    private void sendEmailOrGetMobileCode(final String mobileNumber, final boolean isEmail) {
        PartnerApi.getInstance(this).retrieve(new RequestCallback<Void>() {

            @Override
            public void onPreExecute() {
                AppUtils.hideKeyboard(ACE_FindByPsd.this);
                // Both flags are restored in onFinished, which runs after either onError or
                // onResponse.
                isAllowBack = false;
                isRequestFlag = true;
                showLoadingView();
            }

            @Override
            public TypeToken<Void> getTypeToken() {
                // No type token is supplied because the call returns no body (Void).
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
            public void onResponse(Void vod) {
                response(mobileNumber, isEmail);
            }
        }, mobileNumber);
    }

    private void response(final String mobileNumber, boolean isEmail) {
        if (isEmail) {
            // For email the user only confirms; pressing commit opens ACE_Login with the address
            // in "data" and FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing login
            // screen are closed.
            new ConfirmDialog(this).showSingleButton(
                    getString(R.string.alert_ap_small_alert),
                    getString(R.string.alert_ap_small_alert_info),
                    getString(R.string.commit), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(),
                                    ACE_Login.class);
                            intent.putExtra("data",
                                    mobileNumber);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivitySafety(intent);
                        }
                    });
        } else {
            // ACE_FindByPsd2 reads the number back from its intent's "data" extra, so the key must
            // stay the same on both sides.
            putExtra("data", mobileNumber);
            myStartActivitySafety(ACE_FindByPsd2.class);
        }
    }
}
