/*
 * Exercises the partner recommendation screens against Backend, whose logs of statistics and sent
 * SMS the tests read back. partnerWithReferrals creates a partner and its referrals through facade
 * calls, openDashboard logs that partner in from the mine tab and waits for the dashboard, and
 * each test opens the reward, referral, rule, share or recommend-by-number screens from there.
 * PhoneContacts answers contact queries with fixed rows once registered under the contacts
 * authority, and intents passed between screens go through a Parcel first so their extras take the
 * same path as on a device.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.ap.dialog.ReferrerDialog;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_RecommendAnonymity;
import com.dradera.ap.ui.activity.ACT_RecommendContacts;
import com.dradera.ap.ui.activity.ACE_RecommendGetReward;
import com.dradera.ap.ui.activity.ACE_RecommendRegist;
import com.dradera.ap.ui.activity.ACE_RecommendRegistRule;
import com.dradera.ap.ui.activity.ACE_RecommendRegistSuccess;
import com.dradera.ap.ui.activity.APBaseListActivity;
import com.dradera.ap.bean.RpsReward;
import com.dradera.ap.bean.RpsSuccessUser;
import com.dradera.ap.bean.RqsStatis;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/**
 * Recommending new partners: the dashboard, sharing the recommend link, the reward records, the
 * registered referrals and the rules, and recommending people by their mobile numbers.
 */
public class RecommendTest extends MineTestBase {

    /**
     * A new partner who has recommended `registered` people who registered since and `pending`
     * people who have not; returns the partner's mobile (password abc123).
     */
    private static String partnerWithReferrals(int registered, int pending) {
        String me = freshMobile();
        // freshMobile gives an unused number; the name takes its characters from index 7 on, so
        // each partner's name differs.
        register(me, "推荐人" + me.substring(7));
        // The login answer carries the session and the partnerId that the recommendation call
        // needs.
        JsonObject login = call("LoginFacade.login", null, me, "abc123");
        JsonArray people = new JsonArray();
        List<String> mobiles = new ArrayList<>();
        // All registered plus pending people are recommended in one call; with registered 3 and
        // pending 1 that makes 4 people.
        for (int i = 0; i < registered + pending; i++) {
            JsonObject person = new JsonObject();
            mobiles.add(freshMobile());
            person.addProperty("name", "朋友" + mobiles.get(i).substring(7));
            person.addProperty("mobile", mobiles.get(i));
            people.add(person);
        }
        call("ActivityRecomFacade.addRecommendRegisterList", login.get("session").getAsString(),
                login.getAsJsonObject("partner").get("partnerId").getAsInt(), people);
        // Only the first `registered` of them then register, so they count as registered referrals
        // and the others stay pending.
        for (int i = 0; i < registered; i++) register(mobiles.get(i), "朋友" + mobiles.get(i).substring(7));
        return me;
    }

    /** From the "mine" tab, logged out: the dashboard asks for the login first, then loads. */
    private ActivityController<ACE_RecommendRegist> openDashboard(String user) {
        startMine().getView().findViewById(R.id.tv_recommendRegist).performClick();
        ActivityController<ACE_RecommendRegist> dashboard = opened(ACE_RecommendRegist.class);
        loginAs(nextStarted(ACE_Login.class), user, "abc123");
        // The dashboard was opened before the login; pausing and resuming it makes it load with
        // the new session.
        dashboard.pause().resume();
        // The scroll view turns visible only once the dashboard's data has arrived.
        waitUntil("the dashboard", () -> dashboard.get().findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        return dashboard;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        // Looks the view up from the window's decor view, which covers the whole window.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void dashboardShowsCountsRewardsAndTiers() {
        // Three registered and one pending: four recommended, three of them counting for rewards.
        ACE_RecommendRegist dashboard = openDashboard(partnerWithReferrals(3, 1)).get();

        assertEquals("您已经推荐3人，额外获得30.00元奖励", text(dashboard, R.id.tv_title));
        // Each registration is worth 10.00 and reaching 3 people adds a 30.00 bonus, so the total
        // is 3 × 10 + 30 = 60.00.
        assertEquals("您已累计获得60.00元奖励，加油哦~", text(dashboard, R.id.tv_title2));
        assertEquals("60.00元", text(dashboard, R.id.tv_label));
        // The people count includes the pending person: 3 + 1 = 4.
        assertEquals("4人", text(dashboard, R.id.tv_label2));
        ViewGroup tiers = dashboard.findViewById(R.id.ll_recommendRegist_body);
        // Two tiers: the 3-person tier, reached and marked with its icon, and the next one, 7
        // people short and without the icon.
        assertEquals(2, tiers.getChildCount());
        assertEquals("推荐3人额外获得30.00元", text(tiers.getChildAt(0), R.id.tv_leftText));
        assertEquals("已获得", text(tiers.getChildAt(0), R.id.tv_rigthText));
        assertEquals(View.VISIBLE, tiers.getChildAt(0).findViewById(R.id.iv_icon).getVisibility());
        assertEquals("还差7人，就要获奖啦", text(tiers.getChildAt(1), R.id.tv_rigthText));
        assertEquals(View.GONE, tiers.getChildAt(1).findViewById(R.id.iv_icon).getVisibility());
    }

    /** The items of a list screen. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(APBaseListActivity<T> screen) {
        android.widget.ListAdapter adapter = screen.getListView().getAdapter();
        List<T> list = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Null items are skipped; the unchecked cast relies on the screen's type parameter
            // matching its adapter's items.
            if (item != null) list.add((T) item);
        }
        return list;
    }

    @Test
    public void rewardRecordsRegisteredReferralsAndRules() {
        ActivityController<ACE_RecommendRegist> dashboard = openDashboard(partnerWithReferrals(3, 1));

        dashboard.get().findViewById(R.id.ll_label).performClick();
        ACE_RecommendGetReward rewards = opened(ACE_RecommendGetReward.class).get();
        // Four records: one per registration and one for the tier bonus; the first is a 10.0
        // registration, the last the 30.0 bonus.
        waitUntil("the reward records", () -> rows(rewards).size() == 4);
        assertEquals("共获得奖励：￥60.0", text(rewards, R.id.tv_alert));
        List<RpsReward.RewardItem> records = rows(rewards);
        assertTrue(records.get(0).content.matches("推荐 朋友\\d+ 注册成功"));
        assertEquals(10.0, records.get(0).reward, 0);
        assertEquals("累计推荐3人奖励", records.get(3).content);
        assertEquals(30.0, records.get(3).reward, 0);

        // The dashboard is resumed before each click so it is the resumed screen again after the
        // previous screen opened over it.
        dashboard.pause().resume();
        dashboard.get().findViewById(R.id.ll_label2).performClick();
        ACE_RecommendRegistSuccess referrals = opened(ACE_RecommendRegistSuccess.class).get();
        waitUntil("the registered referrals", () -> rows(referrals).size() == 3);
        List<RpsSuccessUser.SuccessUserItem> people = rows(referrals);
        // Only the three registered people are listed, and none of them has insured yet (isInsure
        // 0).
        for (RpsSuccessUser.SuccessUserItem referral : people) {
            assertTrue(referral.targetPartnerName.startsWith("朋友"));
            assertEquals(0, referral.isInsure);
        }

        dashboard.pause().resume();
        dashboard.get().findViewById(R.id.tv_label3).performClick();
        ACE_RecommendRegistRule rule = opened(ACE_RecommendRegistRule.class).get();
        assertEquals("推荐注册规则", ((TextView) rule.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_title)).getText().toString());
        // The rule text must equal the rule resource rendered from HTML.
        assertEquals(Html.fromHtml(rule.getString(R.string.recom_rule_msg)).toString(), text(rule, R.id.tv_content));
    }

    /** How many share statistics of the type the stand-in has received. */
    private static long shareStatistics(RqsStatis.STATIS_TYPE type) {
        // Each statistics log entry is a JSON string; counted are the share-info commands whose
        // statisticsShareInfoType equals the type's code.
        return Backend.log("statistics").stream().map(e -> JsonParser.parseString(e).getAsJsonObject())
                .filter(e -> e.get("command").getAsString().equals("StatisticsFacade.addStatisticsShareInfo")
                        && e.getAsJsonObject("data").get("statisticsShareInfoType").getAsInt() == type.type)
                .count();
    }

    @Test
    public void shareMyRecommendLinkToQqWechatMomentsOrCopyIt() {
        ACE_RecommendRegist dashboard = openDashboard(partnerWithReferrals(0, 0)).get();
        // Counts are measured against this starting value because the log may already hold entries
        // from other tests.
        long clicks = shareStatistics(RqsStatis.STATIS_TYPE.RECOMMEND_CLICK);

        dashboard.findViewById(R.id.tv_qq).performClick();
        waitUntil("the QQ share's statistic", () -> shareStatistics(RqsStatis.STATIS_TYPE.RECOMMEND_CLICK) == clicks + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The first share button logs a click, but with its app absent no success toast follows.
        assertNull("QQ is not here: no success", toast());

        dashboard.findViewById(R.id.tv_wechat).performClick();
        assertEquals(dashboard.getString(R.string.unInstallWechat), toast());
        dashboard.findViewById(R.id.tv_friedn).performClick();
        assertEquals(dashboard.getString(R.string.unInstallWechat), toast());
        // The two other share buttons each toast that the app is not installed yet still log a
        // click, making three clicks in all.
        waitUntil("the WeChat shares' statistics", () -> shareStatistics(RqsStatis.STATIS_TYPE.RECOMMEND_CLICK) == clicks + 3);

        dashboard.findViewById(R.id.copy_share_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the Backend root, then /h5/recommend/, then the logged-in partner's
        // id.
        assertEquals(Backend.root() + "/h5/recommend/" + ApApplication.getPartnerId(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(dashboard.getString(R.string.copyText), toast());
        // No share succeeded, so no success statistic was logged at all.
        assertEquals(0, shareStatistics(RqsStatis.STATIS_TYPE.RECOMMEND_SHARE_SUCCESS));
    }

    /** The phone's contacts: (contact_id, display_name, data1) rows; unknown columns fail as on a phone. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Set by a test before the provider is registered; each row holds contact id, display name
         * and number.
         */
        static Object[][] rows = {};
        /**
         * sort_key is known but has no column of its own: query serves it from the display name.
         */
        private static final List<String> COLUMNS = Arrays.asList("contact_id", "display_name", "data1", "sort_key");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so any sorting and filtering of
            // contacts happens in the screen; the cursor's columns follow the projection in the
            // order asked.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    int column = COLUMNS.indexOf(projection[i]);
                    if (column < 0) throw new IllegalArgumentException("Invalid column " + projection[i]);
                    // For example a projection of display_name and sort_key maps to indexes 1 and
                    // 3, and both read row[1].
                    values[i] = column < 3 ? row[column] : row[1];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What a list shows, row by row: "[title]" for a section title, else "name mobile". */
    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are inflated fresh; a visible index title marks a section header, and a visible
            // error icon appends " !" to flag that contact.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(row.findViewById(R.id.index_title).getVisibility() == View.VISIBLE
                    ? "[" + text(row, R.id.index_title) + "]"
                    : text(row, R.id.name) + " " + text(row, R.id.mobile)
                    + (row.findViewById(R.id.err_icon).getVisibility() == View.VISIBLE ? " !" : ""));
        }
        return shown;
    }

    private static ReferrerDialog referrerDialog(ACE_RecommendAnonymity screen) {
        screen.findViewById(R.id.add_item).performClick();
        // The add button opens the dialog, which is then the latest dialog ShadowDialog knows of.
        return (ReferrerDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(ReferrerDialog dialog, String name, String mobile) {
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.group_count_edit)).setText(mobile);
        // Confirm runs the checks; on an error the dialog stays open and shows the message.
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** The intent as the next screen gets it on a device: parcelled in between. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writes the intent and reads it back from position 0, giving a copy that holds only what
        // parcelling keeps.
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void recommendFromContactsAndByHandKnownNumbersComeBackFlagged() {
        String alice = freshMobile(), zhang = freshMobile(), li = freshMobile();
        // Numbers come in phone formats, with +86, spaces and dashes, and must show as plain
        // digits; 12345 is not a mobile, so Bob never appears.
        PhoneContacts.rows = new Object[][]{
                {1, "张伟", "+86 " + zhang.substring(0, 3) + "-" + zhang.substring(3, 7) + "-" + zhang.substring(7)},
                {2, "Alice", "+86" + alice},
                {3, "王五", "+86 138 0000 0001"},
                {4, "Bob", "12345"}};
        // Registers the provider under the contacts authority so contact queries reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityController<ACE_RecommendRegist> dashboard = openDashboard(partnerWithReferrals(0, 0));
        dashboard.get().findViewById(R.id.tv_more).performClick();
        ACE_RecommendAnonymity anonymity = opened(ACE_RecommendAnonymity.class).get();

        anonymity.findViewById(R.id.add_from_contacts).performClick();
        Intent pick = nextStarted(ACT_RecommendContacts.class);
        // The picker is built from the parcelled intent, as it would receive it on a device.
        ACT_RecommendContacts contacts = Robolectric.buildActivity(ACT_RecommendContacts.class, parcelled(pick)).setup().get();
        allow(contacts, "android.permission.READ_CONTACTS");
        ListView list = contacts.findViewById(android.R.id.list);
        // Six rows: three section titles and three contacts grouped by initial A, W and Z, with
        // Bob's number dropped.
        waitUntil("the phone's contacts", () -> list.getAdapter().getCount() == 6);
        assertEquals(Arrays.asList("[A]", "Alice " + alice, "[W]", "王五 13800000001", "[Z]", "张伟 " + zhang), shown(list));
        list.performItemClick(null, 1, 0);
        // Positions 1 and 3 pick Alice and 13800000001, skipping the headers at 0 and 2.
        list.performItemClick(null, 3, 0);
        clickMenu(contacts, R.string.recommend_contacts_done);
        // The picker's result is handed back by hand, its intent parcelled as on a device.
        shadowOf(anonymity).receiveResult(pick, shadowOf(contacts).getResultCode(), parcelled(shadowOf(contacts).getResultIntent()));

        enter(referrerDialog(anonymity), "李四", li);
        ListView chosen = anonymity.findViewById(android.R.id.list);
        // Newest entries come first: the hand-entered referrer, then the picks in reverse of their
        // click order.
        assertEquals(Arrays.asList("李四 " + li, "王五 13800000001", "Alice " + alice), shown(chosen));

        anonymity.findViewById(android.R.id.button1).performClick();
        // Submitting sends the list; the server reports 13800000001 as already registered, and
        // that row gets the error mark.
        waitUntil("the stand-in's answer", () -> shown(chosen).contains("王五 13800000001 !"));
        assertEquals("该手机号已注册", toast());
        anonymity.findViewById(android.R.id.button1).performClick();
        // A second submit with the flagged row still listed is refused with a toast naming it.
        assertEquals("王五等已被推荐或已注册", toast());

        chosen.getOnItemLongClickListener().onItemLongClick(chosen, null, 1, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("李四 " + li, "Alice " + alice), shown(chosen));
        anonymity.findViewById(android.R.id.button1).performClick();
        // A successful recommendation finishes the screen.
        waitUntil("the recommendation", anonymity::isFinishing);
        assertEquals("推荐成功！", toast());
        String sms = String.join("\n", Backend.log("sms"));
        // SMS reach only the two numbers that were submitted; the contact never picked gets none.
        assertTrue(sms.contains(li) && sms.contains(alice) && !sms.contains(zhang));
    }

    @Test
    public void referrerDialogChecksTheNameTheMobileAndDuplicates() {
        ACE_RecommendAnonymity screen = launch(ACE_RecommendAnonymity.class, null);
        ReferrerDialog dialog = referrerDialog(screen);
        TextView error = dialog.findViewById(R.id.err_message);
        enter(dialog, "", "13655501234");
        // The checks run in order: empty name, a name the name check rejects, empty mobile, then a
        // number the mobile check rejects.
        assertEquals("请输入推荐人姓名", error.getText().toString());
        enter(dialog, "A", "13655501234");
        assertEquals("姓名只能为2位以上汉字或英文字母", error.getText().toString());
        enter(dialog, "李四", "");
        assertEquals("请输入推荐人手机号码", error.getText().toString());
        enter(dialog, "李四", "12655501234");
        assertEquals("请输入正确的手机号码", error.getText().toString());
        enter(dialog, "李四", "13655501234");
        // A valid pair closes the dialog and adds its row.
        assertFalse(dialog.isShowing());

        dialog = referrerDialog(screen);
        error = dialog.findViewById(R.id.err_message);
        enter(dialog, "李四", "13655501234");
        // The same name and mobile again counts as a duplicate entry.
        assertEquals("该推荐人已存在列表中", error.getText().toString());
        enter(dialog, "王五", "13655501234");
        // A different name with a mobile already listed gets the same-mobile message.
        assertEquals(screen.getString(R.string.anonynity_same_mobile), error.getText().toString());
        ((EditText) dialog.findViewById(R.id.group_count_edit)).setText("1");
        // Editing the mobile field clears the error at once.
        assertEquals("", error.getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Only the first valid entry was added; cancel adds nothing.
        assertEquals(Arrays.asList("李四 13655501234"), shown(screen.findViewById(android.R.id.list)));
    }
}
