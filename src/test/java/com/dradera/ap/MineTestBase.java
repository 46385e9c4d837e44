package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.fragment.FG_User;
import com.dradera.request.ApiParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Backend;

/**
 * Base of the tests of the "mine" tab's screens: the home with its tabs, log in from the tab, and
 * the stand-in as other people's phones reach it. Plain HTTP to the hosts the code names (the H5
 * log-out) goes through the stand-in as a proxy, so nothing leaves this machine.
 */
public abstract class MineTestBase extends AppTest {

    protected ActivityController<ACT_Home> home;
    private static int nextMobile = 1;

    @BeforeClass
    public static void proxyNamedHosts() {
        URL root = url(Backend.root());
        System.setProperty("http.proxyHost", root.getHost());
        System.setProperty("http.proxyPort", String.valueOf(root.getPort()));
    }

    @AfterClass
    public static void dropProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Screens of earlier tests in this JVM are never destroyed and stay registered with the
     * process-wide LocalBroadcastManager and EventBus; each test starts with fresh ones.
     */
    @Before
    public void forgetEarlierTestsReceivers() throws ReflectiveOperationException {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Starts the app and shows the "mine" tab. */
    protected FG_User startMine() {
        home = startHome();
        return mine();
    }

    protected FG_User mine() {
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (FG_User) home.get().getSupportFragmentManager().findFragmentByTag("mine");
    }

    /** Starts the app and logs in from the "mine" tab's login row. */
    protected FG_User startLoggedIn(String user, String password) {
        startMine().getView().findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(com.dradera.ap.ui.activity.ACE_Login.class), user, password);
        home.pause().resume();
        return mine();
    }

    /** Creates, starts and resumes the screen the app has just started. */
    protected static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, nextStarted(type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Answers the system's permission dialog with "allow", as the user would. */
    protected static void allow(Activity activity, String permission) {
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a command to the stand-in as another phone running the app would, and returns its
     * result; fails on an error answer.
     */
    protected static JsonObject call(String command, String session, Object... parameters) {
        String query = new ApiParams(command, new Gson().toJson(parameters), session).buildQuery();
        try {
            HttpURLConnection conn = (HttpURLConnection) url(ApiParams.baseUrl).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer = JsonParser.parseString(
                    new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(command + ": " + answer.get("msg").getAsString(), "00000", answer.get("status").getAsString());
            String result = answer.get("result").getAsString();
            return result.startsWith("{") ? JsonParser.parseString(result).getAsJsonObject() : new JsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest toast's text, whether the app's HToast or a plain Toast showed it; null when none. */
    protected static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : latestToast();
    }

    /** A mobile number nobody has used yet. */
    protected static String freshMobile() {
        return String.format("1365550%04d", nextMobile++);
    }

    /** Someone registers the mobile on their own phone (password abc123) and is a partner from then on. */
    protected static void register(String mobile, String name) {
        String guid = call("PartnerFacade.checkMobileAndEmail", null, mobile, mobile + "@example.com", "abc123")
                .get("guid").getAsString();
        call("PartnerFacade.checkMobileCode", null, Backend.smsCode(mobile), mobile);
        JsonObject form = new JsonObject();
        form.addProperty("accountType", 0);
        form.addProperty("guId", guid);
        form.addProperty("contactName", name);
        form.addProperty("cardNumber", "110101199001011234");
        form.addProperty("province", "北京市");
        form.addProperty("city", "北京市");
        call("PartnerFacade.submitRegister", null, form);
    }

    private static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (java.net.MalformedURLException e) {
            throw new AssertionError(e);
        }
    }
}
