/*
 * Tests login from the login screen and from the mine tab: field checks made before any request,
 * server refusals shown as toasts, a silent login with the stored account on the next start, and
 * refusal of answers whose sign is altered or removed. Helpers open the login screen or the mine
 * tab and fill in and submit the form. Results are read from ApApplication's static login state
 * and the Backend's statistics log, polled with waitUntil because requests finish off the main
 * thread. The last test puts a local HTTP relay between the app and the backend by swapping
 * ApiParams.baseUrl, and restores it in finally so later tests reach the backend directly.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.request.ApiParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.Backend;

public class LoginTest extends AppTest {

    /** Shows the home screen's mine tab, where the login row is. */
    static void openMineTab(ActivityController<ACT_Home> home) {
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling runs the tab switch's fragment work, so the mine tab's views are attached when
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ACE_Login loginScreen() {
        // Starts the login screen directly with an explicit intent, without going through the mine
        // tab.
        return launch(ACE_Login.class, new Intent(RuntimeEnvironment.getApplication(), ACE_Login.class));
    }

    private static void tapLogin(ACE_Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(password);
        // bt_login submits whatever the two fields hold, which lets the validation test send empty
        // and short values.
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void logsInFromTheMineTabWhichThenShowsTheAccount() {
        ActivityController<ACT_Home> home = startHome();
        openMineTab(home);
        TextView name = home.get().findViewById(R.id.tv_name);
        assertEquals("未登录", name.getText().toString());
        home.get().findViewById(R.id.rl_loginOk).performClick();

        ACE_Login login = loginAs(nextStarted(ACE_Login.class), "13800000001", "abc123");

        assertTrue(login.isFinishing());
        // The partner id and user name come from the Backend's reply; the statistics log must then
        // show a login record for account 10001.
        assertEquals(10001, ApApplication.getPartnerId());
        assertEquals("13800000001", ApApplication.getUserName());
        waitUntil("the login record", () -> Backend.log("statistics").stream()
                .anyMatch(entry -> entry.contains("LoginFacade.addLoginInfo") && entry.contains("\"account\":10001")));
        // Home is paused and resumed before the test waits for the account name on the mine tab.
        home.pause().resume();
        waitUntil("the account on the mine tab", () -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndAnEmailIsCompleted() {
        ACE_Login login = loginScreen();

        // A wrong password brings the server's message as a toast, and the form stays open with no
        // one logged in.
        tapLogin(login, "wang@company.example", "wang124");
        waitUntil("the refusal", () -> "用户名或密码错误".equals(latestToast()));
        assertFalse(ApApplication.isLogin());
        assertFalse(login.isFinishing());

        // The second attempt gives only part of the address, yet the user name stored afterwards
        // is the complete one.
        tapLogin(login, "wang@comp", "wang123");
        waitUntil("login", ApApplication::isLogin);
        assertEquals(10002, ApApplication.getPartnerId());
        assertEquals("wang@company.example", ApApplication.getUserName());
    }

    @Test
    public void userNameAndPasswordAreCheckedBeforeAnythingIsSent() {
        ACE_Login login = loginScreen();

        // Each case stops at its own check: an empty name, then an empty password, then a
        // 5-character password that misses the 6-character minimum.
        tapLogin(login, "", "abc123");
        assertEquals("用户名不能为空", latestToast());
        tapLogin(login, "13800000001", "");
        assertEquals("密码不能为空", latestToast());
        tapLogin(login, "13800000001", "abc12");
        assertEquals("密码不能少于6位", latestToast());

        // Idling after the three taps would run any request they had posted; login still being off
        // shows none logged in.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApApplication.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyUserNameFieldDoesNotKeepRedrawingItself() {
        EditText name = loginScreen().findViewById(R.id.et_userName);
        name.setText("");
        // Draw, clear the invalidated flag, then draw again: this checks that drawing an empty
        // field does not invalidate it again.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888));
        name.draw(canvas);
        shadowOf(name).clearWasInvalidated();
        name.draw(canvas);
        assertFalse(shadowOf(name).wasInvalidated());
    }

    @Test
    public void theNextStartLogsInSilentlyWithTheStoredAccount() {
        // Logging in once stores the account; the session is kept to spot the new one the next
        // start obtains.
        loginAs(new Intent(RuntimeEnvironment.getApplication(), ACE_Login.class), "13800000001", "abc123");
        String session = ApApplication.getSession();

        ActivityController<ACT_Home> home = startHome();

        waitUntil("a new session", () -> !session.equals(ApApplication.getSession()));
        assertTrue(ApApplication.isLogin());
        assertEquals(10001, ApApplication.getPartnerId());
        openMineTab(home);
        TextView name = home.get().findViewById(R.id.tv_name);
        waitUntil("the account on the mine tab", () -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void anAnswerWhoseSignDoesNotMatchOrIsMissingIsRefused() throws Exception {
        String backend = ApiParams.baseUrl;
        String[] change = {"tamper"};
        // Port 0 lets the system pick a free loopback port, which is read back after start to
        // build the new baseUrl.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", exchange -> {
            // Each request body is forwarded unchanged to the real base URL (setDoOutput makes it
            // a POST), and the JSON reply is parsed as a flat map of strings.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(exchange.getRequestBody().readAllBytes());
            }
            Map<String, String> answer = new Gson().fromJson(
                    new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            // In tamper mode, 10001 in the result text becomes 10002 while the sign stays, so sign
            // and content disagree; otherwise the sign field is removed.
            if ("tamper".equals(change[0])) {
                answer.put("result", answer.get("result").replace("10001", "10002"));
            } else {
                answer.remove("sign");
            }
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length passed is the byte count of the UTF-8 body, which differs from the string
            // length once the text holds multi-byte characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        ApiParams.baseUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + Backend.API_PATH;
        try {
            ACE_Login login = loginScreen();

            tapLogin(login, "13800000001", "abc123");
            // An altered answer and a missing sign bring different toasts, and neither one logs
            // in.
            waitUntil("refusal of the altered answer", () -> "Data error!".equals(latestToast()));
            assertFalse(ApApplication.isLogin());

            change[0] = "unsign";
            tapLogin(login, "13800000001", "abc123");
            waitUntil("refusal of the unsigned answer", () -> "网络繁忙，请稍后在试！".equals(latestToast()));
            assertFalse(ApApplication.isLogin());
        } finally {
            // Restoring the URL and stopping the relay in finally keeps a failed assertion from
            // leaving later tests pointed at a closed port.
            ApiParams.baseUrl = backend;
            relay.stop(0);
        }
    }
}
