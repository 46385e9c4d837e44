/*
 * Covers password recovery and password change through their screens. findBy, newPassword and
 * change fill in the fields, then press the screen's menu action through clickMenu. Recovery by
 * mobile goes through three screens (account, SMS code read from Backend.smsCode, new password)
 * and then logs in with the new password. Recovery by email shows a notice dialog and logs a mail
 * with a reset link instead. The validation tests check the toast for each bad input, in the order
 * the checks run, ending with a refusal from the server that is awaited.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_FindByPsd;
import com.dradera.ap.ui.activity.ACE_FindByPsd2;
import com.dradera.ap.ui.activity.ACE_FindByPsd3;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MyData;
import com.dradera.ap.ui.activity.ACE_UpdatePsd;
import com.dradera.ap.ui.activity.ACT_Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Backend;

public class PasswordTest extends AppTest {

    /**
     * Launches with a bare explicit intent, so no extras are passed.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void findBy(ACE_FindByPsd find, String mobileOrEmail) {
        ((EditText) find.findViewById(R.id.findByPsd_et_content)).setText(mobileOrEmail);
        // The menu item is found by its label, here the next string.
        clickMenu(find, R.string.next);
    }

    private static void newPassword(ACE_FindByPsd3 reset, String password, String again) {
        ((EditText) reset.findViewById(R.id.findBypsd_inputNewPassWord)).setText(password);
        ((EditText) reset.findViewById(R.id.findBypsd_affirmNewPassWord)).setText(again);
        clickMenu(reset, R.string.over);
    }

    private static void change(ACE_UpdatePsd update, String old, String password, String again) {
        ((EditText) update.findViewById(R.id.et_usedPsd)).setText(old);
        ((EditText) update.findViewById(R.id.et_newPsd)).setText(password);
        ((EditText) update.findViewById(R.id.et_commitNewPsd)).setText(again);
        clickMenu(update, R.string.over);
    }

    @Test
    public void findsThePasswordByMobileAndLogsInWithTheNewOne() {
        ActivityController<ACT_Home> home = startHome();
        LoginTest.openMineTab(home);
        home.get().findViewById(R.id.rl_loginOk).performClick();
        launch(ACE_Login.class, nextStarted(ACE_Login.class)).findViewById(R.id.tv_forget_password).performClick();
        findBy(launch(ACE_FindByPsd.class, nextStarted(ACE_FindByPsd.class)), "13900000002");

        ACE_FindByPsd2 code = launch(ACE_FindByPsd2.class, nextStarted(ACE_FindByPsd2.class));
        // The code screen repeats the number the code was sent to.
        assertEquals("验证码已发送 13900000002", ((TextView) code.findViewById(R.id.tv_checkCode)).getText().toString());
        ((EditText) code.findViewById(R.id.et_content)).setText(Backend.smsCode("13900000002"));
        clickMenu(code, R.string.next);
        newPassword(launch(ACE_FindByPsd3.class, nextStarted(ACE_FindByPsd3.class)), "wang456", "wang456");

        Intent toLogin = nextStarted(ACE_Login.class);
        // A login reached this way is marked by intent_source.
        assertEquals("find_pwd_success", toLogin.getStringExtra("intent_source"));
        loginAs(toLogin, "13900000002", "wang456");
        // Logging in with the new password gives this account's partner id.
        assertEquals(10002, ApApplication.getPartnerId());
    }

    @Test
    public void findingThePasswordByEmailMailsAResetLink() {
        findBy(open(ACE_FindByPsd.class), "demo@example.com");

        // The email path has no code screen and shows a notice dialog once the server answers.
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("重设密码的链接已发送到您的邮箱，请查收邮件后重新登录。",
                ((TextView) notice.findViewById(R.id.confirm_content_tv_content)).getText().toString());
        List<String> mail = Backend.log("mail");
        assertTrue(mail.get(mail.size() - 1).contains("\"to\":\"demo@example.com\""));
        // The last logged mail goes to the given address and carries a reset-link token.
        assertTrue(mail.get(mail.size() - 1).contains("/h5/resetpwd?token="));
        notice.findViewById(R.id.confirm_content_bt_left).performClick();
        // Confirming the notice opens the login with the email prefilled under data.
        assertEquals("demo@example.com", nextStarted(ACE_Login.class).getStringExtra("data"));
    }

    @Test
    public void findingThePasswordChecksTheAccountAndTheNewPassword() {
        ACE_FindByPsd find = open(ACE_FindByPsd.class);
        // Empty input and a ten-digit number are both rejected locally, so their toasts can be
        // read at once.
        findBy(find, "");
        assertEquals("输入不能为空", latestToast());
        findBy(find, "1390000000");
        assertEquals("请输入正确的手机号或邮箱", latestToast());
        findBy(find, "13512349999");
        // An unregistered number is refused only by the server, so the test waits for that toast.
        waitUntil("the server's refusal", () -> "该手机号未注册".equals(latestToast()));

        // The reset screen is launched directly, with the account passed under data.
        ACE_FindByPsd3 reset = launch(ACE_FindByPsd3.class,
                new Intent(RuntimeEnvironment.getApplication(), ACE_FindByPsd3.class).putExtra("data", "13900000002"));
        // Checks run in order: empty password, fewer than six characters (abc12 has five), empty
        // confirmation, then a mismatch.
        newPassword(reset, "", "");
        assertEquals("密码不能为空", latestToast());
        newPassword(reset, "abc12", "abc12");
        assertEquals("密码不能少于6位", latestToast());
        newPassword(reset, "abc123", "");
        assertEquals("确认密码不能为空", latestToast());
        newPassword(reset, "abc123", "abc124");
        assertEquals("二次密码不一致", latestToast());
    }

    @Test
    public void changesThePasswordFromMyDataAndLogsInAgain() {
        ActivityController<ACT_Home> home = startHome();
        LoginTest.openMineTab(home);
        home.get().findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(ACE_Login.class), "13800000001", "abc123");
        // After a pause and resume, the same row opens ACE_MyData instead of the login.
        home.pause().resume();
        home.get().findViewById(R.id.rl_loginOk).performClick();
        ACE_MyData data = launch(ACE_MyData.class, nextStarted(ACE_MyData.class));
        data.findViewById(R.id.myData_tv_updatePsd).performClick();
        ACE_UpdatePsd update = launch(ACE_UpdatePsd.class, nextStarted(ACE_UpdatePsd.class));

        change(update, "abc123", "abc456", "abc456");

        Intent toLogin = nextStarted(ACE_Login.class);
        assertEquals("修改成功", latestToast());
        assertFalse(ApApplication.isLogin());
        // A successful change logs the user out and starts the login. Logging in with the new
        // password then keeps the login screen open and starts ACT_Home.
        ACE_Login login = loginAs(toLogin, "13800000001", "abc456");
        assertFalse(login.isFinishing());
        nextStarted(ACT_Home.class);
    }

    @Test
    public void changingThePasswordChecksEachFieldAndTheOldPassword() {
        // The account is logged in directly through an intent built for ACE_Login.
        loginAs(new Intent(RuntimeEnvironment.getApplication(), ACE_Login.class), "zhao@example.com", "zhao123");
        ACE_UpdatePsd update = open(ACE_UpdatePsd.class);

        // Each case breaks one rule in the order the screen checks them. zhao1 and zhao4 each have
        // five characters, and a new password equal to the old one is refused.
        change(update, "", "zhao456", "zhao456");
        assertEquals("旧密码不能为空", latestToast());
        change(update, "zhao1", "zhao456", "zhao456");
        assertEquals("旧密码不能少于6位", latestToast());
        change(update, "zhao123", "", "");
        assertEquals("新密码不能为空", latestToast());
        change(update, "zhao123", "zhao123", "zhao123");
        assertEquals("新密码和旧密码一致", latestToast());
        change(update, "zhao123", "zhao4", "zhao4");
        assertEquals("新密码不能少于6位", latestToast());
        change(update, "zhao123", "zhao456", "");
        assertEquals("确认密码密码不能为空", latestToast());
        change(update, "zhao123", "zhao456", "zhao457");
        assertEquals("两次输入的新密码不一致", latestToast());
        change(update, "zhao124", "zhao456", "zhao456");
        // A wrong old password is caught only by the server, and the session stays logged in
        // afterwards.
        waitUntil("the server's refusal", () -> "原密码错误".equals(latestToast()));
        assertTrue(ApApplication.isLogin());
    }
}
