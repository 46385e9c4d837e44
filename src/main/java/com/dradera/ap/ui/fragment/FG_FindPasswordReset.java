/*
 * Step of the password recovery flow where the user enters a new password twice. The complete
 * action reads both trimmed fields, and resetPassword receives the password only when
 * checkPassword passes. The registration data delivered by onEnter is held in a field.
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

public class FG_FindPasswordReset extends BaseStackFragment {

    @ViewInject(R.id.et_password)
    private ClearableEditText et_password;

    @ViewInject(R.id.et_resetpassword)
    private ClearableEditText et_resetpassword;

    private ACT_Register.RegisterData mRegisterData;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_findpassword_reset;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        tv.setText(R.string.complete);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = et_password.getText().toString().trim();
                String resetpassword = et_resetpassword.getText().toString().trim();

                if (checkPassword(password, resetpassword)) {
                    resetPassword(password);
                }
            }
        });
    }

    /**
     * Protected hook, called with the trimmed password only after both entries have passed
     * checkPassword; a subclass can override it to act on the new password.
     */
    protected void resetPassword(String password) {

    }

    /**
     * Checks run in order and stop at the first failure: either entry shorter than six characters,
     * then a mismatch, then ValidationUtils.isValidPassword. E.g. "abc12" fails on length, and
     * "abcdef" against "abcdeg" fails on mismatch. The length failure and the rule failure show
     * the same message.
     */
    private boolean checkPassword(String password, String resetpassword) {
        if (password.length() < 6 || resetpassword.length() < 6) {
            showShortToast(R.string.password_error);
            return false;
        }
        if (!password.equals(resetpassword)) {
            showShortToast(R.string.pass_not_equals);
            return false;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            showShortToast(R.string.password_error);
            return false;
        }

        return true;
    }
}
