/*
 * Exercises the hybrid product page ACT_ProInsure from outside. It covers how the page URL gets
 * the logged-in user and a channel sign, collecting and sharing from the toolbar, the native
 * helpers the JavaScript bridges offer, handing an encrypted photo to the page, and the WeChat
 * claims entry. The page reaches the app by calling the dradera and basics interface objects, and
 * the app answers by loading javascript: URLs. So each test calls those objects directly and reads
 * the WebView's last loaded URL. Some tests walk from home through the categories and the product
 * list; others open the page straight from an intent built by page.
 */
package com.dradera.ap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradera.alipay.AesCipher;
import com.dradera.ap.bean.ShareInfoBean;
import com.dradera.ap.common.PhotoUtils;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.dialog.PicPickDialog;
import com.dradera.ap.ui.activity.ACE_CollectOrInsurance;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_ProductList;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.fragment.FG_ProductList;
import com.dradera.ap.widget.HWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/**
 * The product page (ACT_ProInsure): its URL, collect, share, the insure form's native helpers on
 * the JavaScript bridge, attaching a photo, the WeChat claims page. Under Robolectric the WebView
 * runs no page: the tests read the URL it was given and call the bridge as the page would.
 */
public class ProInsureTest extends AppTest {

    /**
     * Set by startApp, and reused by backHome and orderTabShowsCollectCount, so startApp must run
     * before either of them.
     */
    private ActivityController<ACT_Home> home;

    private ACT_Home startApp() {
        home = startHome();
        return home.get();
    }

    /** Comes back to the home screen once the screen on top has closed. */
    private ACT_Home backHome() {
        // Pausing and then resuming plays the lifecycle home goes through when the screen above it
        // closes, so its onResume work runs. Unlike tab, this does not idle the looper.
        home.pause().resume();
        return home.get();
    }

    private static View tab(ACT_Home home, int index) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idling lets the newly selected tab finish its posted work before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getWindow().getDecorView();
    }

    private static ACE_Login logIn(Intent intent) {
        // Always logs in with the same account; tests then read its partner id from ApApplication.
        return loginAs(intent, "13800000001", "abc123");
    }

    /** Categories → 意外险 / 综合意外 → the first product. */
    private static ACT_ProInsure openProduct(ACT_Home home) {
        // Each step reads the next started intent and launches it by hand, because under
        // Robolectric startActivity only records the intent.
        tab(home, 0).findViewById(R.id.btn_product_type).performClick();
        ACT_CateNavi cates = launch(ACT_CateNavi.class, nextStarted(ACT_CateNavi.class));
        LinearLayout content = cates.findViewById(R.id.cate_content);
        waitUntil("categories", () -> content.getChildCount() > 0);
        ((GridView) content.getChildAt(0).findViewById(R.id.cate_navi_gridview)).performItemClick(null, 0, 0);
        ACT_ProductList products = launch(ACT_ProductList.class, nextStarted(ACT_ProductList.class));
        // productList stays null until the list fragment has a view, and more than one adapter
        // entry is awaited before the first row is clicked.
        waitUntil("products", () -> productList(products) != null && productList(products).getAdapter().getCount() > 1);
        ListView rows = productList(products);
        // Position getHeaderViewsCount() is the first product row after any header views.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        return launch(ACT_ProInsure.class, nextStarted(ACT_ProInsure.class));
    }

    private static ListView productList(ACT_ProductList products) {
        for (Fragment f : products.getSupportFragmentManager().getFragments()) {
            // Only the FG_ProductList for category 11 that already has a view counts; every other
            // fragment is skipped.
            if (f instanceof FG_ProductList && f.getView() != null && "11".equals(((FG_ProductList) f).getRqsBean().categoryId)) {
                return ((FG_ProductList) f).getListView();
            }
        }
        return null;
    }

    private static WebView web(ACT_ProInsure page) {
        HWebView host = page.findViewById(R.id.web_view);
        // HWebView holds the real WebView as the first child of web_root. That child's shadow
        // records the loads and the registered interfaces.
        return (WebView) ((ViewGroup) host.findViewById(R.id.web_root)).getChildAt(0);
    }

    private static String loaded(ACT_ProInsure page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    private static HWebView.DraderaWebviewAndJsMutual dradera(ACT_ProInsure page) {
        // Returns the object the page sees as window.dradera, taken from the shadow where
        // addJavascriptInterface put it; basics below works the same way.
        return (HWebView.DraderaWebviewAndJsMutual) shadowOf(web(page)).getJavascriptInterface("dradera");
    }

    private static HWebView.BasicsWebviewAndJsMutual basics(ACT_ProInsure page) {
        return (HWebView.BasicsWebviewAndJsMutual) shadowOf(web(page)).getJavascriptInterface("basics");
    }

    /** The channel sign of the user: upper-case hex MD5 of "channel-<id>-channel". */
    private static String sign(int partner) throws Exception {
        // For partner 7 the input is channel-7-channel. BigInteger(1, …) reads the 16 digest bytes
        // as a positive number, and %032X pads it to 32 upper-case hex digits so leading zeros are
        // kept.
        byte[] digest = MessageDigest.getInstance("MD5").digest(("channel-" + partner + "-channel").getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }

    private static String detailUrl(String user) {
        // The user segment is 0 while logged out and the partner id after login, which the app
        // writes in when it rewrites the URL.
        return Backend.root() + "/h5/m/" + user + "/product/detail-2001";
    }

    @Test
    public void productPageLoadsTheUsersSignedUrlWithVersionHeaderAndAgent() throws Exception {
        // The test logs in from the mine tab and returns home before opening the product, so the
        // page starts out with the user's URL.
        tab(startApp(), 2).findViewById(R.id.rl_loginOk).performClick();
        logIn(nextStarted(ACE_Login.class));
        ACT_ProInsure page = openProduct(backHome());
        int partner = ApApplication.getPartnerId();
        // The partner id replaces the user segment, and the sign follows as appmd5.
        assertEquals(detailUrl("" + partner) + "?appmd5=" + sign(partner), loaded(page));
        assertEquals("1", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("app_version"));
        // The app also sends app_version 1 as a load header and appends it to the user agent.
        assertTrue(web(page).getSettings().getUserAgentString().endsWith("openapiApp;app_version=1;"));
    }

    private static View menuAction(ACT_ProInsure page, int item) {
        Toolbar bar = page.findViewById(R.id.action_bar);
        // Collect and share are toolbar items with their own action views, and clicks go to those
        // views.
        return bar.getMenu().findItem(item).getActionView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a request the app might have sent a second to arrive. */
    private static void settle() throws InterruptedException {
        // Runs 20 rounds of 50 ms of looper time plus 50 ms of real sleep, about a second in
        // total. This gives both posted main-thread work and background replies a chance to land.
        // It is used where a test checks that something did not happen, which cannot be waited
        // for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Passes the finished login screen's result to the page that opened it. */
    private static void returnFromLogin(ACT_ProInsure page, Intent intent, ACE_Login login) {
        // The page started login for a result, so the finished login screen's result code and
        // intent are delivered to the page's onActivityResult.
        shadowOf(page).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static List<String> shareStatistics() {
        List<String> found = new ArrayList<>();
        // Backend.log("statistics") lists the statistics requests the backend received; only the
        // share-statistics calls are kept.
        for (String entry : Backend.log("statistics")) {
            if (entry.contains("StatisticsFacade.addStatisticsShareInfo")) found.add(entry);
        }
        return found;
    }

    @Test
    public void collectingNeedsLoginAndTheOrderTabCountFollows() throws Exception {
        ACT_ProInsure page = openProduct(startApp());
        View collect = menuAction(page, R.id.collect);
        // Collecting while logged out opens login instead. Once login returns, the page reloads
        // with the user's signed URL but is not yet collected.
        collect.performClick();
        Intent intent = nextStarted(ACE_Login.class);
        returnFromLogin(page, intent, logIn(intent));
        int partner = ApApplication.getPartnerId();
        assertEquals("reloaded for the user", detailUrl("" + partner) + "?appmd5=" + sign(partner), loaded(page));
        assertFalse(collect.isSelected());
        collect.performClick();
        // The second click goes to the backend, and the selected state follows its answer, so the
        // test waits.
        waitUntil("collected", collect::isSelected);
        assertEquals(page.getString(R.string.pro_collect), latestToast());
        page.finish();
        // After the page closes and home resumes, the order tab's collect count must become 1.
        orderTabShowsCollectCount(1);

        home.get().findViewById(R.id.ll_myCollect).performClick();
        ACE_CollectOrInsurance collected = launch(ACE_CollectOrInsurance.class, nextStarted(ACE_CollectOrInsurance.class));
        // Exactly one collected product must remain once header and footer views are subtracted
        // from the count.
        waitUntil("my collection", () -> collected.getListView().getAdapter() != null
                && collected.getListView().getCount() - collected.getListView().getHeaderViewsCount() - collected.getListView().getFooterViewsCount() == 1);
        collected.getListView().performItemClick(null, collected.getListView().getHeaderViewsCount(), 0);
        ACT_ProInsure again = launch(ACT_ProInsure.class, nextStarted(ACT_ProInsure.class));
        View collect2 = menuAction(again, R.id.collect);
        // When the page is opened from the collection, the collect state comes from the page's own
        // collect message rather than from a click.
        dradera(again).sendNative("{\"type\":\"collect\",\"data\":true}");
        idle();
        assertTrue("the page reports it collected", collect2.isSelected());
        collect2.performClick();
        waitUntil("un-collected", () -> !collect2.isSelected());
        assertEquals(page.getString(R.string.pro_uncollect), latestToast());
        // Both screens above home are closed, so backHome resumes home and the count can drop to
        // 0.
        again.finish();
        collected.finish();
        orderTabShowsCollectCount(0);
    }

    /** Comes back home and waits for the order tab to show the collect count. */
    private void orderTabShowsCollectCount(int expected) {
        // Tab 1's tv_myCollect text ends with the count in parentheses, for example (1).
        TextView count = tab(backHome(), 1).findViewById(R.id.tv_myCollect);
        waitUntil("collect count " + expected, () -> count.getText().toString().endsWith("(" + expected + ")"));
    }

    @Test
    public void sharingGoesThroughThePopupToWeChatOrQq() throws Exception {
        ACT_ProInsure page = openProduct(startApp());
        menuAction(page, R.id.share).performClick();
        // The share button asks the page for its share data by loading sendShareDataToApp. The
        // page answers through callShare, which shows the share popup.
        assertEquals("javascript:sendShareDataToApp()", loaded(page));
        String link = detailUrl("0");
        dradera(page).callShare(link, "畅行综合意外险", "意外身故/伤残 20万", Backend.root() + "/h5/img/p.png");
        idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_tencent_wechat_friedn).performClick();
        assertFalse(pop.isShowing());
        // WeChat is not installed here, so choosing it closes the popup and only shows a toast.
        assertEquals(page.getString(R.string.unInstallWechat), ShadowToast.getTextOfLatestToast());

        dradera(page).callShare(link, "畅行综合意外险", "意外身故/伤残 20万", Backend.root() + "/h5/img/p.png");
        idle();
        pop.getContentView().findViewById(R.id.tv_tencent_qq).performClick();
        // QQ reports an error here. settle gives any share-statistics request a second to arrive
        // before the test checks that none did.
        settle();
        assertTrue("QQ (the stand-in) reports an error: nothing is sent", shareStatistics().isEmpty());

        page.onComplete(null); // as the QQ SDK reports a completed share
        // Only a completed share sends statistics, and the single entry carries
        // statisticsShareInfoType 2.
        waitUntil("share statistics", () -> shareStatistics().size() == 1);
        assertTrue(shareStatistics().get(0).contains("\"statisticsShareInfoType\":2"));
        assertEquals(page.getString(R.string.share_success), latestToast());
    }

    @Test
    public void aSecondShareFromThePageSharesTheNewLink() throws Exception {
        ACT_ProInsure page = openProduct(startApp());
        // shareBean is private, so reflection reads what the QQ share used.
        Field shared = ACT_ProInsure.class.getDeclaredField("shareBean");
        shared.setAccessible(true);
        String first = detailUrl("0"), second = Backend.root() + "/h5/m/0/product/detail-2002";
        dradera(page).callShare(first, "畅行综合意外险", "意外身故/伤残 20万", null);
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_tencent_qq).performClick();
        assertEquals(first, ((ShareInfoBean) shared.get(page)).clickUrl);
        dradera(page).callShare(second, "安心住院医疗险", "住院医疗 100万", null);
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_tencent_qq).performClick();
        // Each callShare replaces the share data, so the second QQ share carries the second link.
        assertEquals(second, ((ShareInfoBean) shared.get(page)).clickUrl);
    }

    @Test
    public void insureFormHelpersOnTheBridge() throws Exception {
        ACT_ProInsure page = openProduct(startApp());
        String form = Backend.root() + "/h5/m/0/insure/2001";
        // initLogin from the insure form opens login. After login returns, the page loads that
        // form, not the detail page, with the partner id written in and the sign added.
        dradera(page).initLogin(form);
        Intent intent = nextStarted(ACE_Login.class);
        returnFromLogin(page, intent, logIn(intent));
        int partner = ApApplication.getPartnerId();
        assertEquals(Backend.root() + "/h5/m/" + partner + "/insure/2001?appmd5=" + sign(partner), loaded(page));

        assertEquals(1, basics(page).getAppVersion());
        basics(page).callPhone("4000000000");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // callPhone only opens the dialer with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        dradera(page).callThirdIE(Backend.root() + "/h5/terms");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // callThirdIE hands the link to an outside browser with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Backend.root() + "/h5/terms", browser.getDataString());
        // With two history entries, detail then form, historyGo(-1, false) goes back to the detail
        // page without closing the activity.
        shadowOf(web(page)).pushEntryToHistory(detailUrl("0"));
        shadowOf(web(page)).pushEntryToHistory(form);
        dradera(page).historyGo(-1, false);
        idle();
        assertEquals(detailUrl("0"), web(page).getUrl());
        assertFalse(page.isFinishing());
        // jsClose on the basics bridge finishes the page.
        basics(page).jsClose();
        assertTrue(page.isFinishing());
    }

    @Test
    public void attachingAPhotoHandsThePageTheEncryptedPicture() throws Exception {
        ACT_ProInsure page = openProduct(startApp());
        // With maxSize 0 the picture is sent; the later test's maxSize 16 gets it refused.
        dradera(page).getPicData("{\"functionName\":\"setPic\",\"maxSize\":0,\"maxMsg\":\"too big\"}", "idcard");
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Without the camera permission the page asks for it first. The test grants it and replays
        // the result by hand, after which the pick dialog shows.
        page.onRequestPermissionsResult(88, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PicPickDialog && dialog.isShowing());
        // Choosing to select a picture starts a content pick for images that expects a result.
        dialog.findViewById(R.id.btn_select_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File photo = photo(page);
        // The picked file comes back as the result data. The page is then answered by calling the
        // function named in functionName with the picture and the idcard tag.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String js = loaded(page);
        String head = "javascript:setPic(\"data:image/jpeg;base64,", tail = "\",\"idcard\")";
        assertTrue(js, js.startsWith(head) && js.endsWith(tail));
        // The base64 text between head and tail is decoded with AesCipher and must equal the
        // scaled bytes PhotoUtils loads from the same file.
        byte[] sent = AesCipher.decode(js.substring(head.length(), js.length() - tail.length()).getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(PhotoUtils.loadScaledImageBytes(page, photo.getPath()), sent);
    }

    /** A small JPEG picture in the app's cache folder, as a gallery would hand one over. */
    private static File photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // A 40 × 30 red bitmap compressed as JPEG at quality 90. The try-with-resources block
        // closes the stream before the file is used.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void weChatClaimsPageNeedsLoginAndCarriesTheUserId() throws Exception {
        tab(startApp(), 2).findViewById(R.id.tv_my_lp).performClick();
        logIn(nextStarted(ACE_Login.class));
        // The claims entry on the mine tab needs login. The first click only opens login; the
        // second, after returning home, opens the page.
        tab(backHome(), 2).findViewById(R.id.tv_my_lp).performClick();
        ACT_ProInsure page = launch(ACT_ProInsure.class, nextStarted(ACT_ProInsure.class));
        int partner = ApApplication.getPartnerId();
        // The claims page uses another host, yet gets the same partner id segment and appmd5 sign.
        assertEquals("http://ap.company.example/m/" + partner + "/api_wxlp?appmd5=" + sign(partner), loaded(page));
    }

    private static ACT_ProInsure page(String url, boolean fromOrder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProInsure.class);
        // data carries the URL to show; from_order changes what closing the page does, as
        // pageMessages checks.
        intent.putExtra("data", url);
        intent.putExtra("from_order", fromOrder);
        return launch(ACT_ProInsure.class, intent);
    }

    @Test
    public void channelSignPutsTheUserInOnceAndKeepsTheQuery() throws Exception {
        String url = "http://h5.test/m/0/product/detail-1";
        // Without a partner id the URL passes unchanged, and null stays null.
        assertEquals("logged out: as given", url, ValidationUtils.addChannelSign(url));
        assertNull(ValidationUtils.addChannelSign(null));
        ApApplication.setPartnerId(7);
        // With partner 7, the 0 in the /m/ segment becomes 7 and appmd5 starts a new query.
        assertEquals("http://h5.test/m/7/product/detail-1?appmd5=" + sign(7), ValidationUtils.addChannelSign(url));
        // A URL that already has a query gets &appmd5 appended, and its trailing # is dropped.
        assertEquals("http://h5.test/p?a=1&appmd5=" + sign(7), ValidationUtils.addChannelSign("http://h5.test/p?a=1#"));
        // A URL that already has appmd5 is kept exactly as it is, so signing it twice adds
        // nothing.
        assertEquals("http://h5.test/p?a=1&appmd5=X", ValidationUtils.addChannelSign("http://h5.test/p?a=1&appmd5=X"));
    }

    @Test
    public void pageUrlOfAnotherUserIsRewrittenToTheLoggedInUser() throws Exception {
        String other = Backend.root() + "/h5/com/m/424242/product/detail-2001";
        assertEquals("logged out: as given", other, loaded(page(other, false)));
        ApApplication.setPartnerId(7);
        // The page signs its start URL itself, so another user's id 424242 is replaced by the
        // logged-in partner 7.
        assertEquals(Backend.root() + "/h5/com/m/7/product/detail-2001?appmd5=" + sign(7), loaded(page(other, false)));
        // The string null means there is no page to show, and the activity finishes at once.
        assertTrue("no page to show", page("null", false).isFinishing());
    }

    @Test
    public void pageMessagesOnTheBridge() {
        ACT_ProInsure page = page(detailUrl("0"), false);
        View collect = menuAction(page, R.id.collect);
        // An empty message does nothing, while collect messages set and clear the collect button.
        dradera(page).sendNative("");
        dradera(page).sendNative("{\"type\":\"collect\",\"data\":true}");
        idle();
        assertTrue(collect.isSelected());
        dradera(page).sendNative("{\"type\":\"collect\",\"data\":false}");
        idle();
        assertFalse(collect.isSelected());
        // An empty title gets no share popup.
        dradera(page).callShare(detailUrl("0"), "", "no title", null);
        idle();
        assertNull("no share without a title", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        dradera(page).sendNative("{\"type\":\"close\"}");
        // After a close message, back opens home with intent_source product and finishes the page.
        // When the page was opened with from_order true, the same steps finish it without starting
        // anything.
        page.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ACT_Home.class.getName(), next.getComponent().getClassName());
        assertEquals("product", next.getStringExtra("intent_source"));
        assertTrue(page.isFinishing());

        ACT_ProInsure fromOrder = page(Backend.root() + "/h5/policy/1", true);
        dradera(fromOrder).sendNative("{\"type\":\"close\"}");
        fromOrder.onBackPressed();
        assertTrue(fromOrder.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void formPagesHideShareAndCollectAndLetThePageHandleBack() {
        ACT_ProInsure page = page(detailUrl("0"), false);
        Toolbar bar = page.findViewById(R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.share).isVisible());
        String form = Backend.root() + "/h5/m/0/insure/2001";
        // Navigating to the insure form goes through the page's WebViewClient, which loads the
        // form itself with the app_version header.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), form);
        idle();
        assertEquals(form, loaded(page));
        assertEquals("1", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("app_version"));
        // Off the detail page both share and collect are hidden, and collect messages no longer
        // select the button.
        assertFalse(bar.getMenu().findItem(R.id.share).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.collect).isVisible());
        dradera(page).sendNative("{\"type\":\"collect\",\"data\":true}");
        idle();
        assertFalse("no collect state off the detail page", menuAction(page, R.id.collect).isSelected());

        // Once the page reports that it handles back, back calls callBackClick on the page instead
        // of finishing the activity.
        dradera(page).isCallBackFun(true);
        page.onBackPressed();
        assertEquals("javascript:callBackClick()", loaded(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPhotoOverThePagesSizeLimitIsNotSent() throws Exception {
        ACT_ProInsure page = page(detailUrl("0"), false);
        // Granting the permission first skips the request, so the pick dialog shows straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dradera(page).getPicData("{\"functionName\":\"setPic\",\"maxSize\":16,\"maxMsg\":\"Picture too large\"}", "idcard");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(page))));
        idle();
        // The page's maxMsg is shown as a toast and no setPic is loaded, so the last URL is still
        // the detail page.
        assertEquals("Picture too large", latestToast());
        assertEquals(detailUrl("0"), loaded(page));
    }
}
