package com.dradera.ap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_SplashOne;
import com.dradera.ap.ui.activity.ACT_Welcome;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * Base of the app's tests: starts the stand-in backend and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty(ApApplication.KEY_BASE_URL, Backend.start());
        // Plain HTTP to the other hosts the code names (e.g. the payments host ACE_Pay reconciles
        // with) goes to the stand-in as a proxy; loopback stays direct.
        java.net.URI root = java.net.URI.create(Backend.root());
        System.setProperty("http.proxyHost", root.getHost());
        System.setProperty("http.proxyPort", String.valueOf(root.getPort()));
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Keeps the controller so that the screen is closed after the test.
     */
    protected static <T extends Activity> ActivityController<T> opened(ActivityController<T> controller) {
        screens.add(controller);
        return controller;
    }

    /**
     * Closes the screens the test opened, newest first, so that none of them (and none of their
     * fragments) still hears the app's events or broadcasts during a later test.
     */
    /**
     * FileProvider keeps the folders it resolved in a static cache, while each test has folders of
     * its own: forget them so that a test's files resolve against its own folders.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).close();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        screens.clear();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive on other threads.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next activity that the app starts and returns its intent.
     */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        final Intent[] found = new Intent[1];
        waitUntil("start of " + expected.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(expected.getName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Waits a few seconds for the next activity that the app starts; null when it starts none.
     */
    protected static Intent nextStartedOrNull() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Starts the app as the launcher does (tapping through the first-run guide when it shows) and
     * returns the home screen it opens.
     */
    protected static ActivityController<ACT_Home> startHome() {
        launch(ACT_Welcome.class, null);
        final Intent[] next = new Intent[1];
        waitUntil("start of the guide or home", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0].getComponent().getClassName().equals(ACT_SplashOne.class.getName())) {
            launch(ACT_SplashOne.class, next[0]).findViewById(R.id.splash_img_v1).performClick();
            next[0] = nextStarted(ACT_Home.class);
        }
        ActivityController<ACT_Home> home = opened(Robolectric.buildActivity(ACT_Home.class, next[0]).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Logs in on ACE_Login's own screen, opened with the intent the app started: fills in the user
     * name and password, taps the button and waits until the account is saved with a new session.
     */
    protected static ACE_Login loginAs(Intent intent, String user, String password) {
        String before = ApApplication.getSession();
        ACE_Login login = launch(ACE_Login.class, intent);
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("login of " + user, () -> ApApplication.isLogin() && !before.equals(ApApplication.getSession()));
        return login;
    }

    /**
     * Taps the screen's options-menu item that has this title, as the action bar would.
     */
    protected static void clickMenu(Activity activity, int title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title) + " on " + activity);
    }

    /**
     * The text of the latest toast the app showed (the app's HToast keeps it in its own view), or null.
     */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.content)).getText().toString();
    }

    /**
     * Starts the activity the intent names, as the system would.
     */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = opened(Robolectric.buildActivity(type, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
