/*
 * Tests the settings screen of a logged-in user: sharing, cache size and clearing, feedback, the
 * about and intro screens, update checks with download and install, and logging out. Each test
 * logs in with a known account and opens settings from the mine tab. Update tests first publish a
 * version on the Backend; a newer version shows a badge in place of the version text. A manual
 * check then asks for storage permission, shows the update dialog and, after confirmation, starts
 * an install intent for the downloaded APK. Backend logs are used to check the feedback and
 * statistics that were sent.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.ap.common.AppUpdater;
import com.dradera.ap.common.AppUtils;
import com.dradera.ap.ui.activity.ACE_About;
import com.dradera.ap.ui.activity.ACE_FeedBack;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACE_RegistDeal;
import com.dradera.ap.ui.activity.ACT_AppIntro;
import com.dradera.common.ResourceIds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.Backend;

/**
 * The settings screen: share the app, clear the cache, feedback, about and the user agreement,
 * checking for updates (download and install), and logging out.
 */
public class SettingsTest extends MineTestBase {

    /** Logs in from the "mine" tab and opens the settings. */
    private ActivityController<ACE_MySetting> openSettings() {
        // The account 13800000001 with password abc123 is the one the Backend accepts. Its
        // feedback is expected to carry account 10001.
        startLoggedIn("13800000001", "abc123").getView().findViewById(R.id.tv_settings).performClick();
        return opened(ACE_MySetting.class);
    }

    /** The silent check on opening found an update: the version text gives way to a badge. */
    private static void waitForBadge(ACE_MySetting settings) {
        // Opening settings checks for updates without asking the user. When a newer version is
        // found the version text becomes empty, so an empty text stands for the badge.
        waitUntil("the update badge", () -> text(settings, R.id.setting_tv_version).isEmpty());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shareTheAppToQqOrWechat() {
        ACE_MySetting settings = openSettings().get();
        settings.findViewById(R.id.setting_tv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // Choosing QQ closes the popup and writes the launcher icon to shareLogo.jpg in the cache
        // directory. The main looper is idled before the file is checked.
        popup.getContentView().findViewById(R.id.tv_tencent_qq).performClick();
        assertFalse(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("QQ gets the launcher icon as a file",
                new File(AppUtils.getCacheDirectory(settings), "shareLogo.jpg").length() > 0);
        // QQ is not installed here, so no toast may appear.
        assertNull("QQ is not here: no success", toast());

        settings.findViewById(R.id.setting_tv_share).performClick();
        popup.getContentView().findViewById(R.id.tv_tencent_wechat_friedn).performClick();
        assertEquals(settings.getString(R.string.unInstallWechat), toast());
        // No share statistic of type 1 may be logged when the WeChat share could not start.
        assertTrue(Backend.log("statistics").stream().noneMatch(e -> e.contains("statisticsShareInfoType\":1")));
    }

    @Test
    public void clearTheCache() throws IOException {
        ActivityController<ACE_MySetting> settings = openSettings();
        File cache = AppUtils.getCacheDirectory(settings.get());
        new File(cache, "images").mkdirs();
        // 1536 + 512 = 2048 bytes are written. The size is checked with at least 2048 because the
        // cache folder may already hold other files.
        Files.write(new File(cache, "images/banner.png").toPath(), new byte[1536]);
        Files.write(new File(cache, "volley-response").toPath(), new byte[512]);
        // The pause and resume make the screen compute the cache size again, so it shows the files
        // written above.
        settings.pause().resume();
        assertEquals(AppUtils.formatFileSize(AppUtils.getFolderSize(cache)), text(settings.get(), R.id.setting_tv_cacheSize));
        assertTrue(AppUtils.getFolderSize(cache) >= 2048);

        settings.get().findViewById(R.id.setting_rl_clearCache).performClick();
        assertEquals("0B", text(settings.get(), R.id.setting_tv_cacheSize));
        assertEquals("清除成功!", toast());
        assertEquals(0, AppUtils.getFolderSize(cache));
    }

    @Test
    public void sendFeedbackOfAtMost140Characters() {
        ACE_MySetting settings = openSettings().get();
        settings.findViewById(R.id.setting_tv_feedBack).performClick();
        ACE_FeedBack feedback = opened(ACE_FeedBack.class).get();
        EditText content = feedback.findViewById(R.id.et_content);

        feedback.findViewById(R.id.bt_commit).performClick();
        assertEquals(feedback.getString(R.string.error_feedBackIsNotNull), toast());

        // Setting 150 characters leaves 140 in the field, since the field keeps no more than that.
        // The counter then shows 0 characters left, and a toast reports the limit.
        content.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals(140, content.length());
        assertEquals("0", text(feedback, R.id.tv_del));
        assertEquals(feedback.getString(R.string.feedback_outmax_length), toast());
        feedback.findViewById(R.id.tv_del).performClick();
        assertEquals("", content.getText().toString());

        content.setText("  Please add travel insurance for Japan.  ");
        // The counter counts the spaces: 2 + 38 + 2 = 42 characters, and 140 - 42 = 98. The body
        // that is sent has been trimmed.
        assertEquals("98", text(feedback, R.id.tv_del));
        ((EditText) feedback.findViewById(R.id.et_contactMethod)).setText("zhang@example.com");
        feedback.findViewById(R.id.bt_commit).performClick();
        waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commitSuccess), toast());
        // The first feedback log entry is the JSON the app sent. It holds the numeric account id,
        // the trimmed content and the contact.
        JsonObject sent = JsonParser.parseString(Backend.log("feedback").get(0)).getAsJsonObject();
        assertEquals(10001, sent.get("account").getAsInt());
        assertEquals("Please add travel insurance for Japan.", sent.get("content").getAsString());
        assertEquals("zhang@example.com", sent.get("contact").getAsString());
    }

    @Test
    public void aboutTheUserAgreementAndTheIntroduction() {
        ACE_MySetting settings = openSettings().get();
        settings.findViewById(R.id.setting_tv_about).performClick();
        ActivityController<ACE_About> about = opened(ACE_About.class);
        assertTrue(text(about.get(), R.id.tv_version).endsWith("V1.0"));

        about.get().findViewById(R.id.tv_userAgreement).performClick();
        ACE_RegistDeal agreement = opened(ACE_RegistDeal.class).get();
        assertEquals("用户协议", ((TextView) agreement.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals("https://partner.example/Help/protocol.htm",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.msgDetail_webview)).getLastLoadedUrl());

        // Before the intro is opened, the about screen goes through pause and resume.
        about.pause().resume();
        about.get().findViewById(R.id.tv_introduce).performClick();
        ACT_AppIntro intro = opened(ACT_AppIntro.class).get();
        // The pager has four pages. Page index 3 is the last one, where the OK button finishes the
        // intro.
        androidx_or_support_pager(intro).setCurrentItem(3);
        intro.findViewById(R.id.splash_bt_ok).performClick();
        assertTrue(intro.isFinishing());
    }

    private static android.support.v4.view.ViewPager androidx_or_support_pager(ACT_AppIntro intro) {
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        return pager;
    }

    /** Checks by hand; the version is newer, so the update dialog asks for the storage first. */
    private Dialog checkForUpdate(ACE_MySetting settings) {
        // The permission request is waited for, not checked at once, because the dialog only
        // appears after the server replies and the permission is granted.
        settings.findViewById(R.id.setting_rl_checkUpdate).performClick();
        waitUntil("the storage permission request", () -> shadowOf(settings).getLastRequestedPermission() != null);
        allow(settings, "android.permission.WRITE_EXTERNAL_STORAGE");
        return ShadowDialog.getLatestDialog();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache; each test has other folders.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reflection is used to reach the static sCache field and clear its map. The @Before
        // annotation makes this run before each test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static void freeSpace() {
        // The same stats are given to the external storage and the data directory: 100,000 blocks
        // in total, with 50,000 free and available. This gives the download room on either one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    /** The install the app asks for: the downloaded APK through the app's FileProvider. */
    private static Intent install(ACE_MySetting settings) {
        // A one-element array lets the lambda store the intent it finds. Each call to
        // getNextStartedActivity takes the next started intent, so non-install intents are skipped
        // until an ACTION_VIEW intent appears.
        final Intent[] found = new Intent[1];
        waitUntil("the install intent", () -> (found[0] = shadowOf(settings).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(found[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, found[0].getAction());
        assertEquals("application/vnd.android.package-archive", found[0].getType());
        assertEquals("com.dradera.ap.update.FileProvider", found[0].getData().getAuthority());
        // The install intent must grant read access to its content URI. Without that flag the
        // installer could not open a file served by the FileProvider.
        assertTrue((found[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return found[0];
    }

    @Test
    public void checkForUpdatesDownloadsAndInstallsTheNewerVersion() throws IOException {
        // Version 2, named 1.1 and not forced, is newer than the installed app, so the check
        // offers an update with a cancel button.
        Backend.publishVersion(2, "1.1", false);
        freeSpace();
        ActivityController<ACE_MySetting> settings = openSettings();
        waitForBadge(settings.get());

        Dialog update = checkForUpdate(settings.get());
        assertEquals("1. 新增分组管理\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.bt_left).getVisibility());
        update.findViewById(R.id.bt_right).performClick();
        assertFalse(update.isShowing());

        Intent install = install(settings.get());
        // The URI holds a path relative to the provider. The line after it checks the real file in
        // getCacheDir, whose exact length shows the whole download was written.
        assertEquals("/cache/example_app.apk", install.getData().getPath());
        assertEquals(22, new File(settings.get().getCacheDir(), "example_app.apk").length());
        // After a normal update starts, the settings screen stays open. Only a forced update
        // closes it.
        assertFalse(settings.get().isFinishing());
        // An upgrade statistic of type 3 is expected once the download has gone ahead.
        waitUntil("the upgrade statistic", () -> Backend.log("statistics").stream()
                .anyMatch(e -> e.contains("\"statisticsShareInfoType\":3")));
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndClosesTheAppsScreens() {
        Backend.publishVersion(3, "2.0", true);
        freeSpace();
        ActivityController<ACE_MySetting> settings = openSettings();
        waitForBadge(settings.get());

        Dialog update = checkForUpdate(settings.get());
        // A forced update hides the cancel button, and pressing back leaves the dialog open, so
        // confirming is the only way forward.
        assertEquals(View.GONE, update.findViewById(R.id.bt_left).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
        update.findViewById(R.id.bt_right).performClick();

        install(settings.get());
        // After the install intent starts, the forced path finishes the app's screens, including
        // settings.
        waitUntil("the app's screens closed", () -> settings.get().isFinishing());
    }

    @Test
    public void aVersionThatIsNotNewerGetsNoUpdate() {
        // Version 1, named 1.0, is not newer, so neither check opens a dialog or asks for
        // permission. freeSpace is not needed because nothing is downloaded.
        Backend.publishVersion(1, "1.0", false);
        ActivityController<ACE_MySetting> settings = openSettings();
        for (int i = 0; i < 2; i++) {
            // The toasts are reset before each click, so the wait on the second pass needs a new
            // no-update toast and not the one from the first pass.
            ShadowToast.reset();
            settings.get().findViewById(R.id.setting_rl_checkUpdate).performClick();
            waitUntil("the answer", () -> settings.get().getString(R.string.NO_NEW_VERSION).equals(toast()));
        }
        assertNull(shadowOf(settings.get()).getLastRequestedPermission());
        // Because the silent check found nothing, the version text stays in place of the badge.
        assertFalse("no update badge", text(settings.get(), R.id.setting_tv_version).isEmpty());
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheLogin() {
        ACE_MySetting settings = openSettings().get();
        assertEquals(settings.getString(R.string.exitCurAccount), text(settings, R.id.setting_bt_loginOrexit));
        settings.findViewById(R.id.setting_bt_loginOrexit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.affrim_exit_account),
                ((TextView) confirm.findViewById(ResourceIds.ViewIds.confirm_content_tv_content)).getText().toString());
        confirm.findViewById(ResourceIds.ViewIds.confirm_content_bt_right).performClick();

        // Confirming the logout clears the login flag, the session and the saved password, then
        // opens the login screen.
        assertFalse(ApApplication.isLogin());
        assertEquals("", ApApplication.getSession());
        assertEquals("", ApApplication.getAccountConfig().getPassword());
        nextStarted(ACE_Login.class);
        // The home screen from the base class goes through pause and resume, and the mine tab then
        // shows the not-logged-in name.
        home.pause().resume();
        assertEquals("未登录", ((TextView) mine().getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
