/*
 * Drives the start flow. On a first start, or after the recorded version changes, the welcome
 * screen goes through the guide and then home. A later start goes straight home, or through the
 * opening banner that home fetched into the account config. Each step launches the screen the
 * previous step started, taken with nextStarted. The tests therefore rely on the order in which
 * screens start, and on preferences and account config carrying over between launches within a
 * test. The banner tests move the main looper's clock by hand to run the countdown.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.ap.bean.Banner;
import com.dradera.ap.ui.activity.ACE_About;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACT_AppIntro;
import com.dradera.ap.ui.activity.ACT_Browse;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_SplashOne;
import com.dradera.ap.ui.activity.ACT_Welcome;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.util.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Backend;

public class StartTest extends AppTest {

    @Test
    public void firstStartGoesThroughTheGuideAndLaterStartsGoHome() {
        // On a first start, welcome starts the guide. Clicking the guide image starts home, which
        // is then launched from that intent.
        launch(ACT_Welcome.class, null);
        Intent guide = nextStarted(ACT_SplashOne.class);
        launch(ACT_SplashOne.class, guide).findViewById(R.id.splash_img_v1).performClick();
        launch(ACT_Home.class, nextStarted(ACT_Home.class));

        // Finishing the guide recorded the version, so now welcome goes straight home.
        launch(ACT_Welcome.class, null);
        nextStarted(ACT_Home.class);
    }

    @Test
    public void anUpdateShowsTheGuideOnceMore() {
        startHome();
        // After installedVersion(2), welcome shows the guide again, and finishing it stores 2
        // under KEY_VERSION_CODE, as read back below.
        HomeTest.installedVersion(2);
        launch(ACT_Welcome.class, null);
        launch(ACT_SplashOne.class, nextStarted(ACT_SplashOne.class)).findViewById(R.id.splash_img_v1).performClick();
        nextStarted(ACT_Home.class);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt(ACT_Welcome.KEY_VERSION_CODE, 0));

        launch(ACT_Welcome.class, null);
        nextStarted(ACT_Home.class);
        assertNoScreenStarted();
    }

    /** First start through the guide to home, which fetches and keeps the opening banner. */
    private static Banner firstStart() {
        startHome();
        // Home fetches the banner without blocking, so this polls until the config holds a
        // non-empty JSON string and then parses it into a Banner.
        waitUntil("opening banner", () -> !TextUtils.isEmpty(ApApplication.getAccountConfig().getOpenBanner()));
        return GsonUtil.fromJson(ApApplication.getAccountConfig().getOpenBanner(), Banner.class);
    }

    /** A later start, up to the opening banner. */
    private static ACT_Welcome laterStart() {
        ACT_Welcome welcome = launch(ACT_Welcome.class, null);
        waitUntil("opening banner shown", () -> welcome.findViewById(R.id.open_banner).getVisibility() == View.VISIBLE);
        return welcome;
    }

    /** No screen was started since the last look (permission requests don't count). */
    private static void assertNoScreenStarted() {
        Intent intent;
        // Drains the whole started-activity queue, so a later nextStarted sees only screens
        // started after this. Only intents with no component, such as permission requests, may
        // pass.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull(intent.toString(), intent.getComponent());
        }
    }

    private static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs the delayed tasks due in that
        // span, so the countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void openingBannerCountsDownThreeSecondsToHome() {
        Banner banner = firstStart();
        assertEquals("开屏活动", banner.getDesc());
        assertEquals(Backend.root() + "/h5/activity/open", banner.getLocation());

        ACT_Welcome welcome = laterStart();
        ImageView image = welcome.findViewById(R.id.banner_image);
        waitUntil("banner image", () -> image.getDrawable() != null);
        TextView skip = welcome.findViewById(R.id.start_app);
        // Traced: at 1000 ms the skip text reads enter_app with 2; at 2000 ms it reads 1 and no
        // screen has started; at 3000 ms home starts and welcome finishes.
        idleFor(1000);
        assertEquals(welcome.getString(R.string.enter_app, 2), skip.getText().toString());
        idleFor(1000);
        assertEquals(welcome.getString(R.string.enter_app, 1), skip.getText().toString());
        assertNoScreenStarted();
        idleFor(1000);
        nextStarted(ACT_Home.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipGoesHomeAtOnceAndStopsTheCountdown() {
        firstStart();
        ACT_Welcome welcome = laterStart();
        welcome.findViewById(R.id.start_app).performClick();
        nextStarted(ACT_Home.class);
        // Five seconds is past the countdown, so a tick still pending after the skip would start
        // home a second time here.
        idleFor(5000);
        assertNoScreenStarted();
    }

    @Test
    public void tappingTheOpeningBannerOpensItsPageOverHome() {
        firstStart();
        laterStart().findViewById(R.id.banner_image).performClick();
        Intent browse = nextStarted(ACT_Browse.class);
        // The tap starts both browse and home. Launching browse, marked go_home, starts
        // ACT_ProInsure with the banner's location as data and its desc as title.
        nextStarted(ACT_Home.class);
        assertTrue(browse.getBooleanExtra("go_home", false));
        launch(ACT_Browse.class, browse);
        Intent page = nextStarted(ACT_ProInsure.class);
        assertEquals(Backend.root() + "/h5/activity/open", page.getStringExtra("data"));
        assertEquals("开屏活动", page.getStringExtra("title"));
    }

    @Test
    public void openingBannerThatNeedsLoginGoesHomeWhenLoginIsLeft() {
        Banner banner = firstStart();
        // This relies on GsonUtil writing exactly "needlogin":false. If it writes anything else,
        // the replace changes nothing and the must_login check fails.
        ApApplication.getAccountConfig().setOpenBanner(
                GsonUtil.toJson(banner).replace("\"needlogin\":false", "\"needlogin\":true"));
        laterStart().findViewById(R.id.banner_image).performClick();
        Intent browseIntent = nextStarted(ACT_Browse.class);
        nextStarted(ACT_Home.class);
        assertTrue(browseIntent.getBooleanExtra("must_login", false));
        ACT_Browse browse = launch(ACT_Browse.class, browseIntent);
        Intent loginIntent = nextStarted(ACE_Login.class);
        ACE_Login login = launch(ACE_Login.class, loginIntent);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // The finished login's result is handed to browse as the answer to that same login intent.
        // Browse then starts home and finishes.
        shadowOf(browse).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        nextStarted(ACT_Home.class);
        assertTrue(browse.isFinishing());
    }

    @Test
    public void appIntroductionHasFourPagesAndClosesFromTheLast() {
        ACT_Home home = startHome().get();
        HomeTest.tab(home, 2).findViewById(R.id.tv_settings).performClick();
        launch(ACE_MySetting.class, nextStarted(ACE_MySetting.class)).findViewById(R.id.setting_tv_about).performClick();
        launch(ACE_About.class, nextStarted(ACE_About.class)).findViewById(R.id.tv_introduce).performClick();
        ACT_AppIntro intro = launch(ACT_AppIntro.class, nextStarted(ACT_AppIntro.class));
        ViewPager pager = intro.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        // Moving to the last of the four pages and idling lays it out before its OK button is
        // looked up under the pager.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.splash_bt_ok).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void uncaughtExceptionSendsTheBugReportAndShowsTheDialog() throws InterruptedException {
        startHome();
        // The count taken before the crash makes index before the entry that this crash added.
        int before = Backend.log("bug").size();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("broken on a worker");
        });
        worker.start();
        // join returns only after the worker's uncaught exception has gone to the default handler,
        // which runs on the dying thread.
        worker.join();
        waitUntil("bug report", () -> Backend.log("bug").size() > before);
        assertTrue(Backend.log("bug").get(before).contains("IllegalStateException: broken on a worker"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its one button ends the process: not pressed here.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GlobalException_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
