/*
 * Drives the flow that adds a mobile number to a logged-in account under Robolectric: the number
 * screen checks the number and starts the code screen, and confirming the code returns to the
 * profile screen. One test walks the whole path from the home tab and checks both the returned
 * screen and a freshly opened one. The other test feeds bad numbers and codes and reads the
 * toasts. Each code is read from Backend.smsCode for the number entered.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_BindMobile;
import com.dradera.ap.ui.activity.ACE_BindMobile2;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MyData;
import com.dradera.ap.ui.activity.ACT_Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

public class BindMobileTest extends AppTest {

    /**
     * Types a number into the first screen and taps its next menu entry; callers read the outcome
     * from the latest toast or from the screen it starts.
     */
    private static void next(ACE_BindMobile bind, String mobile) {
        ((EditText) bind.findViewById(R.id.et_mobileNumber)).setText(mobile);
        clickMenu(bind, R.string.next);
    }

    /**
     * Types a code into the second screen and taps its finish menu entry.
     */
    private static void over(ACE_BindMobile2 code, String text) {
        ((EditText) code.findViewById(R.id.et_content)).setText(text);
        clickMenu(code, R.string.over);
    }

    @Test
    public void bindsAMobileFromMyData() {
        ActivityController<ACT_Home> home = startHome();
        LoginTest.openMineTab(home);
        home.get().findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(ACE_Login.class), "zhao@example.com", "zhao123");
        // Pausing and resuming lets the home screen run its resume handling after the login,
        // before the profile row is tapped a second time.
        home.pause().resume();
        home.get().findViewById(R.id.rl_loginOk).performClick();
        ActivityController<ACE_MyData> data = Robolectric.buildActivity(ACE_MyData.class, nextStarted(ACE_MyData.class)).setup();
        TextView mobile = data.get().findViewById(R.id.myData_tv_mobileNumber);
        // The row shows 绑定手机 while no number is bound, so the test waits for that text before
        // tapping the row.
        waitUntil("the bind button", () -> "绑定手机".equals(mobile.getText().toString()));

        mobile.performClick();
        next(launch(ACE_BindMobile.class, nextStarted(ACE_BindMobile.class)), "13512340003");
        over(launch(ACE_BindMobile2.class, nextStarted(ACE_BindMobile2.class)), Backend.smsCode("13512340003"));

        Intent back = nextStarted(ACE_MyData.class);
        assertEquals("绑定成功！", latestToast());
        // The intent started for the profile screen is delivered to the existing instance, so the
        // same row object must show the new number.
        data.newIntent(back);
        assertEquals("13512340003", mobile.getText().toString());
        // Once a number is bound, the row no longer reacts to taps.
        assertFalse(mobile.hasOnClickListeners());
        // A new profile screen must also show the number, so it is awaited as it comes back from
        // the server.
        TextView reopened = launch(ACE_MyData.class, new Intent(RuntimeEnvironment.getApplication(), ACE_MyData.class))
                .findViewById(R.id.myData_tv_mobileNumber);
        waitUntil("the bound number from the server", () -> "13512340003".equals(reopened.getText().toString()));
    }

    @Test
    public void theNumberAndTheCodeAreChecked() {
        loginAs(new Intent(RuntimeEnvironment.getApplication(), ACE_Login.class), "13800000001", "abc123");
        ACE_BindMobile bind = launch(ACE_BindMobile.class, new Intent(RuntimeEnvironment.getApplication(), ACE_BindMobile.class));

        next(bind, "");
        assertEquals("手机号不能为空", latestToast());
        // Ten digits, one short of the eleven-digit numbers that pass, so the format check fails.
        next(bind, "1351234000");
        assertEquals("手机号格式不正确", latestToast());
        next(bind, "13900000002");
        // Unlike the two local checks above, this refusal is awaited with waitUntil rather than
        // asserted at once.
        waitUntil("the server's refusal", () -> "该手机号已被绑定".equals(latestToast()));

        next(bind, "13512340004");
        ACE_BindMobile2 code = launch(ACE_BindMobile2.class, nextStarted(ACE_BindMobile2.class));
        over(code, "12345");
        assertEquals("验证码为6位数字", latestToast());
        String sent = Backend.smsCode("13512340004");
        // Keeps the first five characters and replaces the sixth with a different digit: a sent
        // code ending in 0 is sent back ending in 1, and one ending in 7 is sent back ending in 0.
        // The result therefore differs from the issued code while keeping its length.
        over(code, sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        waitUntil("the server's refusal", () -> "验证码错误或已过期".equals(latestToast()));
    }
}
