/*
 * Tests the multi-step sign-up flow: the first screen for mobile, email, password and agreement,
 * the SMS code screen, and the details screen for a personal or company account. The helpers chain
 * these screens: each step is filled, its "next" or "over" menu is clicked, and the intent that
 * step started launches the following screen. Backend supplies the SMS code that was sent, and its
 * logs are used to check which requests reached the server. A finished sign-up ends on the login
 * screen with the new mobile filled in.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.bean.RpsArea;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_Regist;
import com.dradera.ap.ui.activity.ACE_Regist2;
import com.dradera.ap.ui.activity.ACE_Regist3;
import com.dradera.ap.ui.activity.ACE_RegistDeal;
import com.dradera.ap.ui.activity.ACT_Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Backend;

public class RegistTest extends AppTest {

    private static ACE_Regist registScreen() {
        return launch(ACE_Regist.class, new Intent(RuntimeEnvironment.getApplication(), ACE_Regist.class));
    }

    /**
     * Every field is written and the checkbox is set before "next" is clicked, so a single call
     * always submits a complete form. Tests that check validation can call it again on the same
     * screen with one field changed.
     */
    private static void fill(ACE_Regist regist, String mobile, String email, String password, boolean agree) {
        ((EditText) regist.findViewById(R.id.regist_et_mobileNumber)).setText(mobile);
        ((EditText) regist.findViewById(R.id.regist_et_email)).setText(email);
        ((EditText) regist.findViewById(R.id.regist_et_password)).setText(password);
        ((CheckBox) regist.findViewById(R.id.regist_cb)).setChecked(agree);
        clickMenu(regist, R.string.next);
    }

    /** Fills the first two steps for a new mobile and returns the details screen. */
    private static ACE_Regist3 detailsScreen(String mobile, String email) {
        // The password "pass2024" mixes letters and digits and is within 6 to 20 characters, so it
        // passes the first screen's password check.
        fill(registScreen(), mobile, email, "pass2024", true);
        ACE_Regist2 code = launch(ACE_Regist2.class, nextStarted(ACE_Regist2.class));
        ((EditText) code.findViewById(R.id.et_content)).setText(Backend.smsCode(mobile));
        clickMenu(code, R.string.next);
        return launch(ACE_Regist3.class, nextStarted(ACE_Regist3.class));
    }

    /**
     * The area list needs two clicks in one dialog: the province first and then the city. The
     * dialog is expected to close after the city is picked.
     */
    private static void pickArea(ACE_Regist3 details, String province, String city) {
        details.findViewById(R.id.ll_location).performClick();
        waitUntil("the area list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String area : new String[]{province, city}) {
            // The list is looked up again on each pass, so the city search runs against the list
            // as it stands after the province click.
            ListView list = dialog.findViewById(android.R.id.list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Matching is done on the RpsArea text. If no item matches, nothing is clicked and
                // the dialog stays open, so the assertion after the loop fails.
                if (area.equals(((RpsArea) list.getAdapter().getItem(i)).text)) {
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
        assertFalse(dialog.isShowing());
    }

    private static void type(ACE_Regist3 details, int field, String text) {
        ((EditText) details.findViewById(field)).setText(text);
    }

    @Test
    public void registersAPersonalAccountThatThenLogsIn() {
        // Sign-up is reached the way a user reaches it: the mine tab, then the login entry, then
        // the register menu on the login screen.
        ActivityController<ACT_Home> home = startHome();
        LoginTest.openMineTab(home);
        home.get().findViewById(R.id.rl_loginOk).performClick();
        clickMenu(launch(ACE_Login.class, nextStarted(ACE_Login.class)), R.string.regist);
        ACE_Regist regist = launch(ACE_Regist.class, nextStarted(ACE_Regist.class));

        fill(regist, "13512340007", "lisi@comp", "lisi2024", true);
        ACE_Regist2 code = launch(ACE_Regist2.class, nextStarted(ACE_Regist2.class));
        // The code screen shows which number the code went to, so the mobile from the first step
        // has to reach this screen.
        assertEquals("验证码已发送 13512340007", ((TextView) code.findViewById(R.id.tv_checkCode)).getText().toString());
        ((EditText) code.findViewById(R.id.et_content)).setText(Backend.smsCode("13512340007"));
        clickMenu(code, R.string.next);
        ACE_Regist3 details = launch(ACE_Regist3.class, nextStarted(ACE_Regist3.class));
        // The company section stays hidden until a company account is chosen, so a personal
        // account only needs a name, an ID number and an area.
        assertEquals(View.GONE, details.findViewById(R.id.ll_company).getVisibility());
        type(details, R.id.et_contactsName, "李四");
        type(details, R.id.et_cardNumber, "440106199001011235");
        pickArea(details, "广东省", "广州市");
        // The chosen province and city are shown joined with a hyphen.
        assertEquals("广东省-广州市", ((TextView) details.findViewById(R.id.tv_location)).getText().toString());
        clickMenu(details, R.string.over);

        // Finishing the details screen opens the login screen. The new mobile is passed in the
        // "data" extra, so only the password still needs typing.
        Intent toLogin = nextStarted(ACE_Login.class);
        assertEquals("13512340007", toLogin.getStringExtra("data"));
        ACE_Login login = launch(ACE_Login.class, toLogin);
        TextView success = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content_tv_title);
        assertEquals("注册成功", success.getText().toString());
        // Registration is confirmed through the statistics log: an entry naming
        // PartnerFacade.addRegisterInfo must appear before the login is tried.
        waitUntil("the register record", () -> Backend.log("statistics").stream()
                .anyMatch(entry -> entry.contains("PartnerFacade.addRegisterInfo")));
        ((EditText) login.findViewById(R.id.et_passWord)).setText("lisi2024");
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("login of the new account", ApApplication::isLogin);
        assertEquals("13512340007", ApApplication.getUserName());
        assertEquals("lisi@company.example", ApApplication.getAccountConfig().getEmail());
    }

    @Test
    public void theFirstStepChecksInputAgreementAndTakenNumbers() {
        ACE_Regist regist = registScreen();

        // Each call changes one field from a valid form and expects its own message. This shows
        // the order of the checks: email empty, mobile empty, mobile format, password, then
        // agreement.
        fill(regist, "13512340008", "", "pass2024", true);
        assertEquals("邮箱不能为空", latestToast());
        fill(regist, "", "a8@company.example", "pass2024", true);
        assertEquals("手机号不能为空", latestToast());
        // The number has eleven digits and is still refused, so the format check looks at more
        // than the length.
        fill(regist, "12700000008", "a8@company.example", "pass2024", true);
        assertEquals("手机号格式不正确", latestToast());
        // Only the underscore separates this from the valid "pass2024", so symbols are refused
        // even within the length range.
        fill(regist, "13512340008", "a8@company.example", "pass_2024", true);
        assertEquals("密码须为6-20位字母或数字", latestToast());
        fill(regist, "13512340008", "a8@company.example", "pass2024", false);
        assertEquals("请先阅读并同意合作协议", latestToast());
        int sms = Backend.log("sms").size();
        // This number is already registered on the Backend. The refusal comes from the server, so
        // the test waits for the toast instead of reading it at once.
        fill(regist, "13800000001", "a8@company.example", "pass2024", true);
        waitUntil("the server's refusal", () -> "该手机号已注册".equals(latestToast()));
        // The SMS log does not grow, so no code is sent for a number that is refused.
        assertEquals(sms, Backend.log("sms").size());

        // The agreement link opens a screen whose WebView loads the protocol page.
        regist.findViewById(R.id.regist_tv_xieyi).performClick();
        ACE_RegistDeal deal = launch(ACE_RegistDeal.class, nextStarted(ACE_RegistDeal.class));
        assertEquals("https://partner.example/Help/protocol.htm",
                shadowOf((WebView) deal.findViewById(R.id.msgDetail_webview)).getLastLoadedUrl());
    }

    @Test
    public void anEmailWithADotBeforeTheAtSignIsAccepted() {
        // The dot before the at sign must not trigger the email-format message, and a code must
        // actually be sent for this number.
        fill(registScreen(), "13512340011", "zhang.san@company.example", "pass2024", true);
        assertNotEquals("邮箱格式不正确", latestToast());
        launch(ACE_Regist2.class, nextStarted(ACE_Regist2.class));
        assertNotNull(Backend.smsCode("13512340011"));
    }

    @Test
    public void aWrongCodeIsRefusedAndANewOneCanBeSent() {
        fill(registScreen(), "13512340009", "a9@company.example", "pass2024", true);
        ACE_Regist2 code = launch(ACE_Regist2.class, nextStarted(ACE_Regist2.class));
        EditText field = code.findViewById(R.id.et_content);
        String sent = Backend.smsCode("13512340009");

        // The code checks run in order: empty, then not six digits, then a server-side mismatch.
        field.setText("");
        clickMenu(code, R.string.next);
        assertEquals("验证码不能为空", latestToast());
        field.setText("12345");
        clickMenu(code, R.string.next);
        assertEquals("验证码为6位数字", latestToast());
        // The last digit is changed to one that differs from the sent code. For a code of 483920
        // this gives 483921, and for 483921 it gives 483920, so the code is always six digits and
        // always wrong.
        field.setText(sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        clickMenu(code, R.string.next);
        waitUntil("the refusal", () -> "验证码错误".equals(latestToast()));

        Button again = code.findViewById(R.id.bt_getCheckCode);
        // The resend button is disabled right after the first code is sent. Moving the main
        // looper's clock forward by 60 seconds is enough to enable it again.
        assertFalse(again.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(again.isEnabled());
        int sms = Backend.log("sms").size();
        again.performClick();
        // The button turning disabled again shows that a new send started. The SMS log then grows
        // by exactly one entry.
        waitUntil("a second code", () -> !again.isEnabled());
        assertEquals(sms + 1, Backend.log("sms").size());
        // The new code is read again from the Backend, so the code that passes is the latest one
        // sent.
        field.setText(Backend.smsCode("13512340009"));
        clickMenu(code, R.string.next);
        nextStarted(ACE_Regist3.class);
    }

    @Test
    public void aCompanyAccountNeedsItsNameAndNineDigitCodeAndLeavingAsksFirst() {
        ACE_Regist3 details = detailsScreen("13512340010", "a10@company.example");
        // Picking the company option makes the company-name and company-code fields visible and
        // marks the option as selected.
        details.findViewById(R.id.rb_company).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_company).getVisibility());
        assertTrue(details.findViewById(R.id.rb_company).isSelected());
        type(details, R.id.et_contactsName, "王经理");
        type(details, R.id.et_cardNumber, "440106199001011235");

        // Each click on "over" stops at the first problem: company name, company code empty, code
        // not nine digits, ID number, and then area.
        clickMenu(details, R.string.over);
        assertEquals("单位名称不能为空", latestToast());
        type(details, R.id.et_companyName, "示例商贸有限公司");
        clickMenu(details, R.string.over);
        assertEquals("企业代码不能为空", latestToast());
        type(details, R.id.et_companyCode, "12345678");
        clickMenu(details, R.string.over);
        assertEquals("请输入9位数字的企业代码", latestToast());
        type(details, R.id.et_companyCode, "123456789");
        // This ID number differs from the accepted one only in its last digit, so the ID check
        // looks at more than the length and format.
        type(details, R.id.et_cardNumber, "440106199001011234");
        clickMenu(details, R.string.over);
        assertEquals("请输入正确的身份证号", latestToast());
        type(details, R.id.et_cardNumber, "440106199001011235");
        clickMenu(details, R.string.over);
        assertEquals("请选择所在地区", latestToast());

        // The back key is sent straight to onKeyDown. It brings up a confirmation dialog and does
        // not close the screen.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("注册尚未完成，确定要离开吗？",
                ((TextView) leave.findViewById(R.id.confirm_content_tv_content)).getText().toString());
        // The left button dismisses the confirmation and the screen stays open, so the form can
        // still be finished afterwards.
        leave.findViewById(R.id.confirm_content_bt_left).performClick();
        assertFalse(details.isFinishing());

        pickArea(details, "浙江省", "杭州市");
        clickMenu(details, R.string.over);
        assertEquals("13512340010", nextStarted(ACE_Login.class).getStringExtra("data"));
    }
}
