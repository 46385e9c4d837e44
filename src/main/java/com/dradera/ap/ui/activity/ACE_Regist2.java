/*
 * Second registration step: verifies the SMS code sent to the mobile number in the RqsRegist bean
 * received under "data", then forwards the same bean to ACE_Regist3. next() and btClick both read
 * the bean that initView loads from the intent.
 */
package com.dradera.ap.ui.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.ap.bean.RqsRegist;

/**
 * 注册短信验证码
 */
public class ACE_Regist2 extends ACE_BaseCheckCode {
    private RqsRegist registBean;

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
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

    private void next() {
        checkCode(registBean.mobileNumber);
    }

    @Override
    protected void checkCodeSuccess() {
        putExtra("data", registBean);
        myStartActivitySafety(ACE_Regist3.class);
    }

    @Override
    public void btClick(View v) {
        // The send button asks for a fresh code of the registration type for the same number.
        sendCheckCode(SEND_TYPE.REGIST, registBean.mobileNumber);
    }

    @Override
    public void initView() {
        registBean = (RqsRegist) getIntent().getSerializableExtra("data");
        isSendCheckCodeSuccess(true, registBean.mobileNumber);
    }
}
