/*
 * Step of the password recovery flow that collects an email address or a mobile number. It
 * receives the shared registration data through onEnter and shows a text action labelled next. On
 * tap, it writes the trimmed input into the matching field of that object and passes the object on
 * with onCallback.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.ui.activity.ACT_Register;
import com.dradera.app.BaseStackFragment;
import com.dradera.view.ClearableEditText;
import com.dradera.annotation.ViewInject;

public class FG_FindPassWordName extends BaseStackFragment {

    @ViewInject(R.id.et_username)
    private ClearableEditText et_username;

    private ACT_Register.RegisterData mRegisterData;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_findpassword_username;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without this call the fragment's menu, and with it the next action, would not be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onEnter(Object data) {
        mRegisterData = (ACT_Register.RegisterData) data;
        super.onEnter(data);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {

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
        TextView tv = (TextView) item.getActionView().findViewById(R.id.menu_tv);
        tv.setText(R.string.next);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_username.getText().toString().trim();
                if (ValidationUtils.isEmpty(username)){
                    showShortToast(R.string.notice_et_null);
                    return;
                }

                // Email is tested first, so input accepted by both checks is stored as an email.
                // Only one of the two fields is set, and the data object must already have been
                // delivered by onEnter.
                if (ValidationUtils.isEmail(username)) {
                    mRegisterData.email = username;
                    onCallback(mRegisterData);
                } else if (ValidationUtils.isMobile(username)) {
                    mRegisterData.mobile = username;
                    onCallback(mRegisterData);
                }else{
                    // Non-empty input that matches neither format keeps the user on this step with
                    // an error toast.
                    showShortToast(R.string.input_error);
                }
            }
        });
    }
}
