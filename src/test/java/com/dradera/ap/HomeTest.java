/*
 * Drives the home screen under Robolectric through its tabs, banner carousel, featured product
 * list, income panel, customer-service call and startup work. Each test checks the intents home
 * starts, the dialogs it shows and the entries the Backend logs. Static helpers click a tab and
 * run the main looper, answer permission requests the way the system would, and poll with
 * waitUntil for work that finishes off the main thread. Order matters: home asks for storage
 * first, so the call tests answer that request with allowStorage before tapping the phone icon.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACT_Browse;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_Welcome;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.common.dialog.DialogList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/**
 * The home tab: banners, featured products, income, customer service, and what home does in the
 * background when it starts (statistics, update check).
 */
public class HomeTest extends AppTest {

    /** Taps the home screen's tab (0 products, 1 orders, 2 mine) and returns the tab's view. */
    static View tab(ACT_Home home, int index) {
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        // Idling the main looper runs the click's fragment transaction, so the fragment for the
        // tag exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The index picks the tag by position, so 0 gives "product" and 2 gives "mine"; an index
        // past 2 fails rather than returning a view.
        String tag = new String[]{"product", "order", "mine"}[index];
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Reads a TextView's text by id under root; an absent id or a view that is not a TextView
     * throws instead of returning.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sets the version code the package manager reports for the app. */
    static void installedVersion(int versionCode) {
        // Edits, in place, the PackageInfo the shadow package manager keeps for this app, so the
        // app's later package lookups see the new versionCode.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = versionCode;
    }

    /** Runs the main looper for the given time, for answers that should change nothing. */
    static void idle(long millis) {
        // Each pass advances the looper's clock by 50 ms and then sleeps 20 ms of real time, so
        // background threads can post back and have their work run; idle(1000) gives up to about
        // 50 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into an assertion failure, since the helper declares no
                // checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** A page of the carousel that shows the banner with the given index, once the banners are in. */
    private static View bannerPage(View main, int index) {
        ViewPager pager = main.findViewById(R.id.banner_view);
        // A one-element array lets the lambda hand the page out, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        waitUntil("banner " + index, () -> {
            // The adapter-count guard keeps the wait going while the carousel holds at most one
            // item.
            for (int i = 0; i < pager.getChildCount() && pager.getAdapter().getCount() > 1; i++) {
                View page = pager.getChildAt(i).findViewById(R.id.image);
                // Pages are matched by the Integer tag on their image view; calling equals on the
                // Integer keeps a null or foreign tag from throwing.
                if (page != null && Integer.valueOf(index).equals(page.getTag())) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the permission request the activity made last, the way the system does. */
    static void answerPermission(Activity activity, boolean grant) {
        // This is the shadow's record of the most recent requestPermissions call; if none was made
        // it is null and the steps below throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Only a grant changes the app's permission state, so later permission checks agree
            // with the result delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // There is one result per requested name, all equal: two names with grant false give
        // {PERMISSION_DENIED, PERMISSION_DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivering on the activity-result path with this key and the request code reaches
        // onRequestPermissionsResult, as the platform's permission flow does; idling then runs
        // whatever the callback posts.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants home's storage request; the update check's dialog that follows is put off. */
    static void allowStorage(ACT_Home home) {
        answerPermission(home, true);
        // Requiring bt_left as well as a dialog keeps an earlier dialog without that button from
        // being taken for the update dialog.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_left) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
    }

    /** Taps the phone icon of the home tab's toolbar, which asks for the phone permission. */
    private static void tapPhone(ACT_Home home) {
        // Switching to tab 0 first makes sure the toolbar is the product fragment's.
        Toolbar toolbar = tab(home, 0).findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked, because the phone icon is reached by type rather
            // than by id; the assertion then confirms the request made was for CALL_PHONE.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static Intent nextCall() {
        Intent[] found = new Intent[1];
        waitUntil("call", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only an intent with a tel: URI is kept; getNextStartedActivity removes each intent
            // it returns, so other intents polled on the way are dropped.
            if (intent != null && intent.getData() != null && "tel".equals(intent.getData().getScheme())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void bannerOpensItsPage() {
        View main = tab(startHome().get(), 0);
        bannerPage(main, 0).performClick();
        Intent browse = nextStarted(ACT_Browse.class);
        // The browse intent carries the banner's title; launching ACT_Browse then forwards that
        // title and a URL built on Backend.root() to ACT_ProInsure.
        assertEquals("出行保障专题", browse.getStringExtra("title"));
        launch(ACT_Browse.class, browse);
        Intent page = nextStarted(ACT_ProInsure.class);
        assertEquals(Backend.root() + "/h5/activity/travel", page.getStringExtra("data"));
        assertEquals("出行保障专题", page.getStringExtra("title"));
    }

    @Test
    public void bannerThatNeedsLoginOpensSignedAfterLoginAndShowsTheIncome() {
        View main = tab(startHome().get(), 0);
        // Banner 1 is marked must_login, so ACT_Browse opens the login screen first and opens the
        // page only once the login result reaches it.
        bannerPage(main, 1).performClick();
        Intent browseIntent = nextStarted(ACT_Browse.class);
        assertTrue(browseIntent.getBooleanExtra("must_login", false));
        ACT_Browse browse = launch(ACT_Browse.class, browseIntent);
        Intent loginIntent = nextStarted(ACE_Login.class);
        ACE_Login login = loginAs(loginIntent, "13800000001", "abc123");
        assertTrue(login.isFinishing());
        // Login was launched on its own, so its result code and intent are handed to browse by
        // hand, as the framework would do on finish.
        shadowOf(browse).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String url = nextStarted(ACT_ProInsure.class).getStringExtra("data");
        // Only the prefix is checked, because the appmd5 value after it is not fixed by the test.
        assertTrue(url, url.startsWith(Backend.root() + "/h5/activity/recommend?appmd5="));
        // The home tab underneath heard of the login.
        waitUntil("income", () -> text(main, R.id.balance_insure).equals("¥1000.00"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_income_layout).getVisibility());
    }

    @Test
    public void featuredProductOpensItsDetail() {
        View main = tab(startHome().get(), 0);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Products load asynchronously, so the count is polled before the list is read.
        waitUntil("products", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("热销推荐", text(main, R.id.pro_title));
        // Best sellers first: the stand-in's "often" products by sales.
        assertEquals(4, list.getAdapter().getItemCount());
        // A RecyclerView creates child views only after measure and layout; a 480x800 box gives
        // the first row room, so getChildAt(0) is the top product.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("公共交通意外险 标准款", text(first, R.id.pro_name));
        assertEquals("承保年龄:0-75周岁", text(first, R.id.age_limit));
        assertEquals("保障期限:1年", text(first, R.id.insure_limit));
        assertEquals("¥30.00起", text(first, R.id.price));
        first.performClick();
        Intent page = nextStarted(ACT_ProInsure.class);
        // The detail URL ends in the plan id (2003), while pro_id carries the product id (1002).
        assertEquals(Backend.root() + "/h5/m/0/product/detail-2003", page.getStringExtra("data"));
        assertEquals(1002, page.getIntExtra("pro_id", 0));
        assertEquals(2003, page.getIntExtra("plan_id", 0));
    }

    @Test
    public void incomeShowsAfterLoginAndHidesAfterLogout() {
        ActivityController<ACT_Home> controller = startHome();
        ACT_Home home = controller.get();
        assertEquals(View.GONE, tab(home, 0).findViewById(R.id.user_income_layout).getVisibility());

        // The mine tab's login row opens ACE_Login, which loginAs fills in and submits.
        tab(home, 2).findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(ACE_Login.class), "13800000001", "abc123");
        // The test relies on home's pause and resume to refresh the product tab after the login.
        controller.pause().resume();
        View main = tab(home, 0);
        waitUntil("income", () -> text(main, R.id.balance_insure).equals("¥1000.00"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_income_layout).getVisibility());
        // For this account only the balance is non-zero; month and total income show 0.00.
        assertEquals("¥0.00", text(main, R.id.month_income));
        assertEquals("¥0.00", text(main, R.id.income));

        tab(home, 2).findViewById(R.id.tv_settings).performClick();
        launch(ACE_MySetting.class, nextStarted(ACE_MySetting.class))
                .findViewById(R.id.setting_bt_loginOrexit).performClick();
        // The right button confirms the logout dialog that settings shows; logging out then starts
        // ACE_Login, which the next line consumes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content_bt_right).performClick();
        nextStarted(ACE_Login.class);
        assertFalse(ApApplication.isLoggedIn());
        assertEquals(View.GONE, tab(home, 0).findViewById(R.id.user_income_layout).getVisibility());
    }

    @Test
    public void incomeStaysHiddenAfterARestartForAnAccountThatDoesNotSettle() {
        ActivityController<ACT_Home> first = startHome();
        tab(first.get(), 2).findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(ACE_Login.class), "13900000002", "wang123");
        // Destroying the first home and going back through ACT_Welcome starts the app over with
        // the account that was stored.
        first.pause().stop().destroy();

        launch(ACT_Welcome.class, null);
        View main = tab(launch(ACT_Home.class, nextStarted(ACT_Home.class)), 0);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitUntil("products", () -> list.getAdapter().getItemCount() > 0);
        // One second of idling lets a late income answer arrive before the GONE check, so the
        // check cannot pass merely by coming early.
        idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.user_income_layout).getVisibility());
    }

    @Test
    public void callCustomerServiceDialsThePickedNumber() {
        ACT_Home home = startHome().get();
        allowStorage(home);
        tapPhone(home);
        answerPermission(home, true);
        // The number list shows only after the service-number answer arrives; its title names the
        // service centre, and item 1 is the number the test dials.
        waitUntil("service numbers", () -> ShadowDialog.getLatestDialog() instanceof DialogList);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的专属客服是：客服中心", text(dialog.getWindow().getDecorView(), R.id.dialog_list_title));
        ListView list = dialog.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("13800000000", list.getAdapter().getItem(1));
        // performItemClick on position 1 fires the list's item listener as a tap would; home then
        // starts an ACTION_CALL intent and closes the dialog.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent call = nextCall();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void callWithoutThePermissionPointsToTheSettings() {
        ACT_Home home = startHome().get();
        allowStorage(home);
        tapPhone(home);
        answerPermission(home, false);
        Dialog tip = ShadowDialog.getLatestDialog();
        // A denial shows a plain dialog rather than the number list, and its message is the app's
        // perm_tip string.
        assertFalse(tip instanceof DialogList);
        assertTrue(tip.isShowing());
        assertEquals(home.getString(R.string.perm_tip), text(tip.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void homeStartSendsActivationOnceAndOpenEachTime() {
        // The statistics log persists between tests, so counting starts from its current size and
        // only newer entries are examined.
        int before = Backend.log("statistics").size();
        startHome();
        // The first start sends two activation-statistics calls and the second start adds one; two
        // of the three carry isOpenApp true.
        waitUntil("statistics", () -> starts(before).size() == 2);
        launch(ACT_Welcome.class, null);
        launch(ACT_Home.class, nextStarted(ACT_Home.class));
        waitUntil("open statistics", () -> starts(before).size() == 3);
        int opens = 0;
        for (String entry : starts(before)) {
            opens += entry.contains("\"isOpenApp\":true") ? 1 : 0;
        }
        assertEquals(2, opens);
    }

    /** The activation and open statistics the stand-in got since the given log size. */
    private static List<String> starts(int from) {
        List<String> found = new ArrayList<>();
        // subList from the earlier size to the current size takes only the entries appended since
        // then.
        for (String entry : Backend.log("statistics").subList(from, Backend.log("statistics").size())) {
            if (entry.contains("StatisticsFacade.addAppStatisticsActivateInfo")) {
                found.add(entry);
            }
        }
        return found;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        ACT_Home home = startHome().get();
        // Home's first request is for storage, and the update dialog is awaited only after that
        // request is granted.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(home, true);
        // The tv_content view tells the update dialog apart from other dialogs.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 新增分组管理\n2. 修复已知问题", text(dialog.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void versionThatIsNotNewerShowsNoDialog() {
        // Granting storage up front means no prompt has to be answered on either launch in the
        // loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installed version codes 2 and 3 each launch a fresh home and, after three seconds of
        // idling, must leave no dialog shown.
        for (int installed : new int[]{2, 3}) {
            installedVersion(installed);
            launch(ACT_Home.class, null);
            idle(3000);
            assertNull("installed " + installed, ShadowDialog.getLatestDialog());
        }
    }
}
