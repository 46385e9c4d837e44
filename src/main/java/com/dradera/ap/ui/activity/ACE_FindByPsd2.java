/*
 * Runs the second step of password recovery: it checks the SMS code for the number passed from
 * ACE_FindByPsd in "data" using the code-checking flow inherited from ACE_BaseCheckCode. When the
 * check passes, the number goes on to ACE_FindByPsd3.
 */
package com.dradera.ap.ui.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dradera.ap.R;

public class ACE_FindByPsd2 extends ACE_BaseCheckCode {
    /**
     * Set once in initView from the "data" extra and used for checking, resending and handing on.
     */
    String mobileNumber;

    @Override
    public boolean onCreateSupportOptionsMenu(Menu menu) {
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
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    private void next() {
        // checkCodeSuccess below is the hook this screen overrides for a passed check.
        checkCode(mobileNumber);
    }

    @Override
    public void btClick(View view) {
        // A resend asks for a code of type FIND_PWD for the same number.
        sendCheckCode(SEND_TYPE.FIND_PWD, mobileNumber);
    }

    @Override
    protected void checkCodeSuccess() {
        putExtra("data", mobileNumber);
        myStartActivitySafety(ACE_FindByPsd3.class);
    }

    @Override
    public void initView() {
        mobileNumber = getIntent().getStringExtra("data");
        // Reaching this screen means the retrieve call in ACE_FindByPsd already succeeded, so the
        // base class is told a code was sent to this number.
        isSendCheckCodeSuccess(true, mobileNumber);
    }
}
