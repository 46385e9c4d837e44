/*
 * Drives the contact-group screens end to end under Robolectric, logging in on the way and reading
 * data and logs from Backend. Each screen is built on its own from the intent the app last
 * started. open then pauses and resumes the parent, and finished hands a child's result back by
 * hand, so a typical step opens a child, acts on it, and then calls finished or pauses and resumes
 * the parent to see the change. Lists are read through rows and row, which remove or add the
 * header offset so that indexes match the data. The product tests reuse the home field that
 * openGroups sets, so openGroups must run before them.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupItemConfigs;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.dialog.GroupEditDialog;
import com.dradera.ap.dialog.GroupMemberMoveDialog;
import com.dradera.ap.dialog.GroupQrDialog;
import com.dradera.ap.dialog.GroupSendEmailDialog;
import com.dradera.ap.dialog.ListDialog;
import com.dradera.ap.ui.ListDataCallback;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACT_GroupAllMembers;
import com.dradera.ap.ui.activity.ACT_GroupInsure;
import com.dradera.ap.ui.activity.ACT_GroupItemInfo;
import com.dradera.ap.ui.activity.ACT_GroupList;
import com.dradera.ap.ui.activity.ACT_GroupMembers;
import com.dradera.ap.ui.activity.ACT_GroupMembersAllInsure;
import com.dradera.ap.ui.activity.ACT_GroupMembersInsure;
import com.dradera.ap.ui.activity.ACT_GroupMembersInsureSearch;
import com.dradera.ap.ui.activity.ACT_GroupNormal;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_InvitedJoin;
import com.dradera.ap.ui.activity.APBaseListActivity;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.persenter.GroupContactPresenter;
import com.dradera.ap.values.Sentinel;
import com.dradera.ap.widget.HWebView;
import com.dradera.common.ResourceIds;
import com.dradera.common.dialog.ConfirmDialog;
import com.dradera.common.dialog.DialogList;
import com.dradera.common.pull.LoadingLayout;
import com.dradera.common.pull.PullStates;
import com.dradera.common.widget.viewitem.ViewItemListDialog;
import com.dradera.common.widget.viewitem.ViewItemWidgetBase;
import com.dradera.request.ApiError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.Backend;

/**
 * Contact groups: the group list, members, member form, move and delete, export, invite, and
 * picking insured persons for the product page.
 */
public class GroupTest extends AppTest {

    /**
     * Set by openGroups and read later by openProduct; it stays null in a test that never calls
     * openGroups.
     */
    private ActivityController<ACT_Home> home;

    /** Starts the app, taps the home's group shortcut, logs in on the way and opens the groups. */
    private ActivityController<ACT_GroupNormal> openGroups() {
        // The first tap, made while logged out, starts the login screen. After the login and a
        // resume, the second tap opens the groups.
        home = startHome();
        home.get().findViewById(R.id.btn_group).performClick();
        loginAs(nextStarted(ACE_Login.class), "13800000001", "abc123");
        home.pause().resume();
        home.get().findViewById(R.id.btn_group).performClick();
        return open(ACT_GroupNormal.class, home);
    }

    /** Opens the screen the app has just started from the parent, which then comes back to the front. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, ActivityController<?> parent) {
        // The screen is built from the intent the app last started for this type, so the tap that
        // starts it must come right before this call.
        ActivityController<T> screen = opened(Robolectric.buildActivity(type, nextStarted(type)).setup());
        parent.pause().resume();
        // Idling runs the main-thread work that setup and the resume have queued, so callers see a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Waits until the list is no longer refreshing (the group list takes no other call meanwhile). */
    private static void loaded(APBaseListActivity<?> screen) {
        // Idling first runs any pending main-thread work before the header state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This relies on the pull list's first child being its LoadingLayout header.
        LoadingLayout header = (LoadingLayout) ((ViewGroup) screen.getPullListView()).getChildAt(0);
        waitUntil("list loaded", () -> header.getState() != PullStates.PullState.REFRESHING);
    }

    /** The text of the latest toast, the app's own or a plain one. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) view = ((ViewGroup) view).getChildAt(0);
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The rows a list screen shows. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(APBaseListActivity<T> screen) {
        Adapter adapter = screen.getListView().getAdapter();
        // Unwrapping drops header and footer rows, so index i in the returned list is data item i.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) list.add((T) adapter.getItem(i));
        return list;
    }

    /** The row view of the item at position, as the list would build it. */
    private static View row(APBaseListActivity<?> screen, int position) {
        ListView list = screen.getListView();
        Adapter adapter = list.getAdapter();
        // Adds the header count because the list's own adapter counts headers. With one header,
        // item 0 is asked for at position 1. A null convertView makes the adapter inflate a new,
        // unattached row, whose buttons can still be clicked.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static int indexOfGroup(APBaseListActivity<ActGroup> screen, String name) {
        List<ActGroup> list = rows(screen);
        // Returns the first group with that name, or -1 when there is none.
        for (int i = 0; i < list.size(); i++) if (name.equals(list.get(i).getName())) return i;
        return -1;
    }

    private static int indexOfMember(APBaseListActivity<GroupMemberInfo> screen, String name) {
        return names(screen).indexOf(name);
    }

    private static List<String> names(APBaseListActivity<GroupMemberInfo> screen) {
        List<String> names = new ArrayList<>();
        for (GroupMemberInfo member : rows(screen)) names.add(member.getName());
        return names;
    }

    private static GroupMemberInfo member(APBaseListActivity<GroupMemberInfo> screen, String name) {
        // An absent name gives index -1, and the get call then throws, so callers must be sure the
        // member is listed.
        return rows(screen).get(indexOfMember(screen, name));
    }

    private static <T extends Dialog> T latestDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a message naming the expected class when the latest dialog has another type
        // or has been dismissed.
        assertTrue("no " + type.getSimpleName() + " showing", type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    private static void confirm(ConfirmDialog dialog) {
        // The right-hand button is the one that accepts a confirm dialog.
        dialog.findViewById(ResourceIds.ViewIds.confirm_content_bt_right).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first in child order and returns the root itself when it matches, or null
        // when no view of that type exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Creates a group through the list's menu and its dialog, and waits for it in the list. */
    private static void createGroup(ACT_GroupNormal groups, String name, String count) {
        // Waiting for the load first keeps the dialog's refresh from racing with the initial one.
        loaded(groups);
        // Menu item 1 of the group list opens the create dialog.
        shadowOf(groups).clickMenuItem(1);
        GroupEditDialog dialog = latestDialog(GroupEditDialog.class);
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.group_count_edit)).setText(count);
        dialog.findViewById(R.id.confirm).performClick();
        // An empty count is passed through as typed; several tests create groups with no member
        // limit this way.
        waitUntil("group " + name, () -> indexOfGroup(groups, name) >= 0);
        assertFalse(dialog.isShowing());
    }

    /** Opens a group of the list and waits for its members. */
    private static ActivityController<ACT_GroupMembers> openGroup(ActivityController<ACT_GroupNormal> groups, String name) {
        ACT_GroupNormal screen = groups.get();
        int at = indexOfGroup(screen, name);
        ListView list = screen.getListView();
        // The clicked position includes the header count, matching what row used to build the
        // view.
        list.performItemClick(row(screen, at), at + list.getHeaderViewsCount(), 0);
        ActivityController<ACT_GroupMembers> members = open(ACT_GroupMembers.class, groups);
        // The count text is empty until the members screen has filled it, so a non-empty count
        // marks the members as loaded.
        waitUntil("members of " + name, () -> !text(members.get(), R.id.count).isEmpty());
        return members;
    }

    /** Opens the members of all groups from the list's top bar. */
    private static ActivityController<ACT_GroupAllMembers> openAllMembers(ActivityController<ACT_GroupNormal> groups) {
        loaded(groups.get());
        // The top bar of the group list leads to the members of all groups.
        groups.get().findViewById(R.id.top_layout).performClick();
        return open(ACT_GroupAllMembers.class, groups);
    }

    private static void search(Activity screen, String keyword) {
        // The search field is hidden until the search button is tapped, which the assertion checks
        // before the field is typed into.
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_edit_frame).getVisibility());
        EditText query = screen.findViewById(R.id.edit_query);
        query.setText(keyword);
        // Sending the search editor action starts the query, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens the member form from the members screen's button or row, and waits for its options. */
    private static ActivityController<ACT_GroupItemInfo> openMemberForm(ActivityController<ACT_GroupMembers> members, int row) {
        ACT_GroupMembers screen = members.get();
        // A negative row means a new member through the add button; otherwise the form opens on
        // that existing row.
        if (row < 0) {
            screen.findViewById(R.id.add_member).performClick();
        } else {
            ListView list = screen.getListView();
            list.performItemClick(row(screen, row), row + list.getHeaderViewsCount(), 0);
        }
        ActivityController<ACT_GroupItemInfo> form = open(ACT_GroupItemInfo.class, members);
        // The relation field stays disabled until its options have arrived, so waiting for it to
        // be enabled keeps pick from finding an empty list.
        waitUntil("member options", () -> form.get().findViewById(R.id.relation_list).isEnabled());
        return form;
    }

    /**
     * The field's inner view must be an EditText. Idling afterwards runs the main-thread work the
     * new text sets off, so values derived from it, such as the pinyin, birthday and sex fields,
     * can be asserted on the next line.
     */
    private static void type(Activity screen, int id, String value) {
        ((EditText) ((ViewItemWidgetBase<?>) screen.findViewById(id)).getVarietyView()).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence error(Activity screen, int id) {
        // Null means the field currently shows no error.
        return ((ViewItemWidgetBase<?>) screen.findViewById(id)).getError();
    }

    private static String value(Activity screen, int id) {
        return ((ViewItemWidgetBase<?>) screen.findViewById(id)).getContentText();
    }

    /** Picks the option of a list field by its label. */
    private static void pick(Activity screen, int id, String label) {
        ViewItemListDialog field = screen.findViewById(id);
        field.performClick();
        // The options come from a DialogList, and each entry is matched on its content label.
        ListView options = latestDialog(DialogList.class).findViewById(android.R.id.list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (label.equals(((GroupItemConfigs.Entry) options.getAdapter().getItem(i)).getContent())) {
                // Clicks by position with a null view; the list's item listener gets only the
                // position.
                options.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails when no option has that label, rather than leaving the field unchanged.
        throw new AssertionError("no option " + label);
    }

    /** Saves the member form, and hands its result back to the members screen that opened it. */
    private static void save(ActivityController<ACT_GroupItemInfo> form, ActivityController<ACT_GroupMembers> members) {
        form.get().findViewById(R.id.confirm).performClick();
        finished(form, members);
    }

    private static void finished(ActivityController<? extends Activity> child, ActivityController<? extends Activity> parent) {
        // The separately built activities do not pass results to each other. Once the child is
        // finishing, its result code and intent are delivered to the parent as an activity result
        // for the intent that started the child.
        waitUntil("form closes", () -> child.get().isFinishing());
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child.get()).getResultCode(),
                shadowOf(child.get()).getResultIntent());
    }

    /** Adds a member with an ID card through the form; the card gives sex and birthday. */
    private static void addMember(ActivityController<ACT_GroupMembers> members, String name, String relation, String card,
                                  String mobile) {
        ActivityController<ACT_GroupItemInfo> form = openMemberForm(members, -1);
        // Only name, relation, card and mobile are entered; the card number fills the rest, as the
        // form test checks.
        type(form.get(), R.id.user_name, name);
        pick(form.get(), R.id.relation_list, relation);
        type(form.get(), R.id.id_card, card);
        type(form.get(), R.id.mobile, mobile);
        save(form, members);
        // The member is awaited because the parent reloads only after receiving the result.
        waitUntil("member " + name, () -> names(members.get()).contains(name));
    }

    /** The home's first featured product. */
    private static ActivityController<ACT_ProInsure> openProduct(ActivityController<ACT_Home> home) {
        // Bringing the home screen back to the front lets its product list load after the group
        // screens.
        home.pause().resume();
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        waitUntil("products", () -> list.getAdapter().getItemCount() > 0);
        // Giving the list an exact 480 by 800 size and laying it out makes the RecyclerView create
        // its child views; before layout it has none for getChildAt to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        return open(ACT_ProInsure.class, home);
    }

    /** What the product page's insured-person form sends: its fields, limits and persons already on it. */
    private static String addFromGroup(String sex, int minAge, int maxAge, String items) {
        // The birth range runs from maxAge years ago to minAge years ago. With 18 and 60, end is
        // now minus 18 years, and the second add moves on by 18 minus 60, that is minus 42 years,
        // so start is now minus 60 years.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -minAge);
        long end = now.getTimeInMillis();
        now.add(Calendar.YEAR, minAge - maxAge);
        long start = now.getTimeInMillis();
        // The JSON also caps the pick at five persons, passes a summary text for the age range,
        // and lists the persons already on the form as items, plus the seven form fields with
        // their options.
        return "{\"type\":\"addFromGroup\",\"data\":{\"sex\":\"" + sex + "\",\"max\":5,\"birthStart\":" + start
                + ",\"birthEnd\":" + end + ",\"birthSummary\":\"" + minAge + "-" + maxAge + "周岁\",\"items\":" + items + ",\"models\":["
                + "{\"Model\":{\"Id\":1,\"FieldName\":\"txtInsurantCName\",\"Name\":\"姓名\",\"IsRequired\":true}},"
                + "{\"Model\":{\"Id\":2,\"FieldName\":\"ddlInsurantRelationship\",\"Name\":\"与投保人关系\",\"IsRequired\":true},"
                + "\"Childs\":[{\"Name\":\"本人\",\"Value\":\"1\"},{\"Name\":\"丈夫\",\"Value\":\"2\"},{\"Name\":\"妻子\",\"Value\":\"3\"},"
                + "{\"Name\":\"父亲\",\"Value\":\"4\"},{\"Name\":\"母亲\",\"Value\":\"5\"},"
                + "{\"Name\":\"儿子\",\"Value\":\"6\"},{\"Name\":\"其他\",\"Value\":\"9\"}]},"
                + "{\"Model\":{\"Id\":3,\"FieldName\":\"ddlInsurantIdentifyType\",\"Name\":\"证件类型\",\"IsRequired\":true},"
                + "\"Childs\":[{\"Name\":\"身份证\",\"Value\":\"1\"},{\"Name\":\"护照\",\"Value\":\"8\"}]},"
                + "{\"Model\":{\"Id\":4,\"FieldName\":\"txtInsurantIdentifyNumber\",\"Name\":\"证件号码\",\"IsRequired\":true}},"
                + "{\"Model\":{\"Id\":5,\"FieldName\":\"txtInsurantBirth\",\"Name\":\"出生日期\",\"IsRequired\":true}},"
                + "{\"Model\":{\"Id\":6,\"FieldName\":\"rdoInsurantSex\",\"Name\":\"性别\",\"IsRequired\":true},"
                + "\"Childs\":[{\"Name\":\"男\",\"Value\":\"1\"},{\"Name\":\"女\",\"Value\":\"0\"}]},"
                + "{\"Model\":{\"Id\":7,\"FieldName\":\"txtInsurantMobile\",\"Name\":\"手机\",\"IsRequired\":false}}]}}";
    }

    /** The product page's insured-person form asks for persons from the groups. */
    private static ActivityController<ACT_GroupInsure> pickFromGroups(ActivityController<ACT_ProInsure> page, String data) {
        // The page's WebView is found in the window's view tree, since the activity exposes it
        // through no getter used here.
        WebView web = find(page.get().getWindow().getDecorView(), WebView.class);
        ((HWebView.DraderaWebviewAndJsMutual) shadowOf(web).getJavascriptInterface("dradera")).sendNative(data);
        // The JavaScript interface registered as dradera receives the data as the page's script
        // would send it, and the picker it starts is then opened.
        return open(ACT_GroupInsure.class, page);
    }

    /**
     * Covers the create dialog's checks, creating, renaming and deleting from the group list, then
     * renaming and deleting from inside a group, with the list catching up after each.
     */
    @Test
    public void groupsAreCreatedRenamedAndDeleted() {
        ActivityController<ACT_GroupNormal> list = openGroups();
        ACT_GroupNormal groups = list.get();

        // Confirming with an empty name, then a one-character name, then an eleven-digit count,
        // must each leave an error in the open dialog.
        shadowOf(groups).clickMenuItem(1);
        GroupEditDialog dialog = latestDialog(GroupEditDialog.class);
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(groups.getString(R.string.input_group_name), text(dialog, R.id.err_message));
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText("A");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入2-20位组名", text(dialog, R.id.err_message));
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText("同事");
        ((EditText) dialog.findViewById(R.id.group_count_edit)).setText("12345678901");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("成员数量1-10000位", text(dialog, R.id.err_message));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();

        createGroup(groups, "同事", "5");
        int at = indexOfGroup(groups, "同事");
        // The row shows existing members over the limit, so a new group with limit 5 reads 0/5.
        assertEquals("0/5", ((TextView) row(groups, at).findViewById(R.id.group_p_count)).getText().toString());

        row(groups, at).findViewById(R.id.btn_modify).performClick();
        dialog = latestDialog(GroupEditDialog.class);
        assertEquals("同事", text(dialog, R.id.group_name_edit));
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText("老同事");
        dialog.findViewById(R.id.confirm).performClick();
        // The renamed group must keep its place in the list.
        waitUntil("rename", () -> indexOfGroup(groups, "老同事") == at);

        row(groups, at).findViewById(R.id.btn_delete).performClick();
        confirm(latestDialog(ConfirmDialog.class));
        waitUntil("delete", () -> indexOfGroup(groups, "老同事") < 0);

        createGroup(groups, "球队", "");
        ActivityController<ACT_GroupMembers> team = openGroup(list, "球队");
        ACT_GroupMembers members = team.get();
        // Pausing the list leaves the members screen in front while the group is changed from
        // there.
        list.pause();
        EventBus.getDefault().removeStickyEvent(Sentinel.class);
        // The members screen's menu item 1 opens a ListDialog whose first entry renames the group
        // and whose second deletes it.
        shadowOf(members).clickMenuItem(1);
        ((ListView) latestDialog(ListDialog.class).findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        dialog = latestDialog(GroupEditDialog.class);
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText("球队二");
        dialog.findViewById(R.id.confirm).performClick();
        waitUntil("renamed here", () -> "球队二".equals(text(members, R.id.group_name)));
        // One member is added so that the list's member count can be checked after the resume.
        addMember(team, "钱多", "其他", "110101199001011237", "");
        team.pause();
        // The list is resumed to see the rename and the member count of 1 made on the other
        // screen.
        list.resume();
        waitUntil("renamed in the list, with its member", () -> indexOfGroup(groups, "球队二") >= 0
                && rows(groups).get(indexOfGroup(groups, "球队二")).getExistNumber() == 1);
        list.pause();
        team.resume();
        shadowOf(members).clickMenuItem(1);
        ((ListView) latestDialog(ListDialog.class).findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        // Deleting the group closes its members screen; the list must drop it on resume.
        confirm(latestDialog(ConfirmDialog.class));
        waitUntil("group closed", members::isFinishing);
        team.pause();
        list.resume();
        waitUntil("deleted from the list", () -> indexOfGroup(groups, "球队二") < 0);
    }

    /**
     * Cancelling the dialog of the fragment-hosting group list must not create the typed group.
     */
    @Test
    public void cancellingTheGroupListsCreateDialogCreatesNoGroup() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        ACT_GroupList list = opened(Robolectric.buildActivity(ACT_GroupList.class,
                new Intent(groups.get(), ACT_GroupList.class)).setup()).get();
        // The menu is tried only after the fragment is attached to fragment_root.
        waitUntil("group list", () -> list.getSupportFragmentManager().findFragmentById(R.id.fragment_root) != null);
        shadowOf(list).clickMenuItem(1);
        GroupEditDialog dialog = latestDialog(GroupEditDialog.class);
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText("同学");
        dialog.findViewById(R.id.cancel).performClick();
        // Creating another group makes the list reload, so the cancelled name is checked against
        // fresh data.
        createGroup(groups.get(), "同学会", "");
        assertEquals(-1, indexOfGroup(groups.get(), "同学"));
    }

    @Test
    public void membersAreSortedByPinyinAndSearched() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "邻居", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "邻居");
        addMember(members, "王芳", "妻子", "110101199202200042", "");
        addMember(members, "李娜", "其他", "110101198803150023", "");
        addMember(members, "赵磊", "丈夫", "320102199505050067", "13900001111");
        // Members come back in pinyin order of their names (L, W, Z), not in the order they were
        // added.
        assertEquals(Arrays.asList("李娜", "王芳", "赵磊"), names(members.get()));

        ACT_GroupAllMembers all = openAllMembers(groups).get();
        waitUntil("all members", () -> names(all).containsAll(Arrays.asList("李娜", "王芳", "赵磊")));
        List<String> spells = new ArrayList<>();
        for (GroupMemberInfo member : rows(all)) spells.add(member.getSpell());
        List<String> sorted = new ArrayList<>(spells);
        Collections.sort(sorted);
        // The all-members list must already be sorted by each member's spell.
        assertEquals(sorted, spells);

        // A phone fragment matches only the one member whose mobile contains it.
        search(all, "1111");
        waitUntil("search by phone", () -> names(all).equals(Collections.singletonList("赵磊")));
        all.findViewById(R.id.cancel).performClick();
        // At least three members, which allows for members beyond the three added here.
        waitUntil("all again", () -> names(all).size() >= 3);
        search(all, "芳");
        waitUntil("search by name", () -> names(all).equals(Collections.singletonList("王芳")));
        search(all, "无此人");
        // With no match, the list view is hidden instead of being shown empty.
        waitUntil("no match", () -> all.getPullListView().getVisibility() == View.GONE);
        all.findViewById(R.id.cancel).performClick();
        waitUntil("all again", () -> all.getPullListView().getVisibility() == View.VISIBLE && names(all).size() >= 3);
    }

    @Test
    public void membersAreAddedEditedAndDeleted() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "家人", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "家人");
        // A new group with no limit shows 0/0.
        assertEquals("0/0", text(members.get(), R.id.count));

        ActivityController<ACT_GroupItemInfo> form = openMemberForm(members, -1);
        ACT_GroupItemInfo info = form.get();
        type(info, R.id.user_name, "张伟");
        // The pinyin field is filled in upper case from the typed name.
        assertEquals("ZHANGWEI", value(info, R.id.user_pinyin));
        pick(info, R.id.relation_list, "丈夫");
        assertEquals("身份证", value(info, R.id.id_card_list));
        type(info, R.id.id_card, "110101199001011230");
        // This number differs from the valid one below only in its last, check character, so the
        // form rejects it and the save below does nothing.
        assertEquals("不是有效的身份证号码", error(info, R.id.id_card));
        info.findViewById(R.id.confirm).performClick();
        assertFalse(info.isFinishing());
        type(info, R.id.id_card, "110101199001011237");
        assertEquals(null, error(info, R.id.id_card));
        // A valid card fills the birthday from digits 7 to 14 (19900101 becomes 1990-1-1) and the
        // sex from the odd 17th digit.
        assertEquals("1990-1-1", value(info, R.id.birthday_list));
        assertEquals("男", value(info, R.id.sex_list));
        type(info, R.id.mobile, "13912345678");
        save(form, members);
        waitUntil("new member", () -> names(members.get()).contains("张伟"));
        // One member, and a limit of 0 because the count was left empty.
        assertEquals("1/0", text(members.get(), R.id.count));
        GroupMemberInfo added = rows(members.get()).get(0);
        assertEquals("ZHANGWEI", added.getSpell());
        assertEquals(35, added.getRelationship());
        assertEquals(56, added.getIdentifyType());
        assertEquals(Integer.valueOf(1), added.getSex());

        form = openMemberForm(members, 0);
        assertEquals("丈夫", value(form.get(), R.id.relation_list));
        assertEquals("13912345678", value(form.get(), R.id.mobile));
        type(form.get(), R.id.mobile, "13987654321");
        save(form, members);
        // The edited phone is read back from the reloaded first row.
        waitUntil("edited member", () -> "13987654321".equals(rows(members.get()).get(0).getTelephone()));

        form = openMemberForm(members, 0);
        type(form.get(), R.id.mobile, "");
        save(form, members);
        // Clearing the phone must store an empty string.
        waitUntil("phone cleared", () -> "".equals(rows(members.get()).get(0).getTelephone()));

        form = openMemberForm(members, 0);
        // The form's menu item 1 deletes the member after a confirm, and the form still hands its
        // result back.
        shadowOf(form.get()).clickMenuItem(1);
        confirm(latestDialog(ConfirmDialog.class));
        finished(form, members);
        waitUntil("member deleted", () -> rows(members.get()).isEmpty());
    }

    /**
     * Moves one member between groups from the all-members list, then deletes a member who sits in
     * both groups.
     */
    @Test
    public void membersAreMovedToAnotherGroupAndDeletedFromAll() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "球友", "");
        createGroup(groups.get(), "驴友", "");
        ActivityController<ACT_GroupMembers> first = openGroup(groups, "球友");
        addMember(first, "孙强", "其他", "120101197503030078", "");
        addMember(first, "周杰", "其他", "440106199309090021", "");
        ActivityController<ACT_GroupMembers> second = openGroup(groups, "驴友");
        // The same card number is added to the second group, so this person is in both groups.
        addMember(second, "周杰", "其他", "440106199309090021", "");

        ActivityController<ACT_GroupAllMembers> all = openAllMembers(groups);
        waitUntil("all members", () -> indexOfMember(all.get(), "孙强") >= 0);
        // On the all-members list, the row's modify button opens the move dialog.
        row(all.get(), indexOfMember(all.get(), "孙强")).findViewById(R.id.btn_modify).performClick();
        GroupMemberMoveDialog move = latestDialog(GroupMemberMoveDialog.class);
        ListView targets = move.findViewById(android.R.id.list);
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if ("驴友".equals(((ActGroup) targets.getAdapter().getItem(i)).getName())) targets.performItemClick(null, i, 0);
        }
        move.findViewById(R.id.bt_commit).performClick();
        waitUntil("moved", () -> "移动成功".equals(toast()));
        int moved = indexOfMember(all.get(), "孙强");
        all.get().getListView().performItemClick(row(all.get(), moved), moved + all.get().getListView().getHeaderViewsCount(), 0);
        // Opening the moved member's form passes the new group as its data extra.
        assertEquals("驴友", nextStarted(ACT_GroupItemInfo.class).<ActGroup>getParcelableExtra("data").getName());
        // The group screens behind were not resumed, so they are refreshed by hand.
        first.get().autoRefresh();
        second.get().autoRefresh();
        waitUntil("member in the other group", () -> names(second.get()).contains("孙强") && !names(first.get()).contains("孙强"));

        row(all.get(), indexOfMember(all.get(), "周杰")).findViewById(R.id.btn_delete).performClick();
        confirm(latestDialog(ConfirmDialog.class));
        waitUntil("deleted from all", () -> indexOfMember(all.get(), "周杰") < 0 && indexOfMember(all.get(), "孙强") >= 0);
        first.get().autoRefresh();
        second.get().autoRefresh();
        // Deleting from all members removes the person from both groups, leaving the first group
        // empty.
        waitUntil("deleted from both groups", () -> names(first.get()).isEmpty() && names(second.get()).equals(Collections.singletonList("孙强")));
    }

    @Test
    public void groupIsExportedByEmail() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "客户", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "客户");
        addMember(members, "吴昊", "其他", "32010219800808005X", "13911112222");

        members.get().findViewById(R.id.send_2_email).performClick();
        GroupSendEmailDialog mail = latestDialog(GroupSendEmailDialog.class);
        // The address field is prefilled, and the test checks the value it shows.
        assertEquals("demo@example.com", text(mail, R.id.et_email));
        ((EditText) mail.findViewById(R.id.et_email)).setText("boss@");
        mail.findViewById(R.id.bt_commit).performClick();
        // A malformed address is refused with a toast, and the dialog stays open.
        assertEquals("请输入正确的邮箱格式", toast());
        assertTrue(mail.isShowing());
        ((EditText) mail.findViewById(R.id.et_email)).setText("boss@example.com");
        mail.findViewById(R.id.bt_commit).performClick();
        waitUntil("export", () -> "导出成功，请查收邮件!".equals(toast()));
        List<String> sent = Backend.log("mail");
        String last = sent.get(sent.size() - 1);
        // The last mail the backend logged must carry the recipient, the group, the member's name
        // and card number, and the card type label.
        assertTrue(last, last.contains("boss@example.com") && last.contains("客户") && last.contains("吴昊")
                && last.contains("32010219800808005X") && last.contains("身份证"));
    }

    @Test
    public void invitingShowsTheQrCodeOfTheShareUrl() throws Exception {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "社团", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "社团");
        ActGroup group = members.getIntent().getParcelableExtra("data");
        members.get().findViewById(R.id.invi_add_into).performClick();
        ACT_InvitedJoin invite = open(ACT_InvitedJoin.class, members).get();
        assertEquals("社团", text(invite, R.id.group_name));

        invite.findViewById(R.id.group_mark).performClick();
        GroupQrDialog qr = latestDialog(GroupQrDialog.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.mark)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The QR bitmap is decoded from its pixels and must equal both the backend's join URL for
        // this group's id and the group's share URL.
        assertEquals(Backend.root() + "/h5/group/join/" + group.getId(), read);
        assertEquals(group.getShareUrl(), read);
        qr.dismiss();

        invite.findViewById(R.id.share_wx).performClick();
        // The test expects the not-installed message from both share buttons.
        assertEquals(invite.getString(R.string.unInstallWechat), toast());
        invite.findViewById(R.id.share_qq).performClick();
        // The second share button's toast appears only after pending main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(invite.getString(R.string.unInstallWechat), toast());
    }

    /**
     * The page limits persons to men aged 18 to 60 and already holds one member. Of the others,
     * the check refuses a woman and a man born in 1950, and passes a man born in 1990.
     */
    @Test
    public void membersWithinTheProductsLimitsArePickedForThePage() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "投保组", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "投保组");
        addMember(members, "郑男", "丈夫", "310101198511110051", "");
        addMember(members, "冯刚", "其他", "110101199001011237", "13900002222");
        addMember(members, "钱丽", "妻子", "110101198803150023", "");
        addMember(members, "孙老", "父亲", "110101195005050016", "");
        // Closing the group screens leaves the home screen to reach the product.
        members.get().finish();
        groups.get().finish();

        ActivityController<ACT_ProInsure> page = openProduct(home);
        WebView web = find(page.get().getWindow().getDecorView(), WebView.class);
        ActivityController<ACT_GroupInsure> pick = pickFromGroups(page, addFromGroup("男", 18, 60,
                "[{\"CName\":\"郑男\",\"CardNumber\":\"310101198511110051\",\"CardTypeId\":1,\"Sex\":true}]"));
        waitUntil("groups", () -> indexOfGroup(pick.get(), "投保组") >= 0);
        int at = indexOfGroup(pick.get(), "投保组");
        pick.get().getListView().performItemClick(row(pick.get(), at), at + pick.get().getListView().getHeaderViewsCount(), 0);
        ActivityController<ACT_GroupMembersInsure> insure = open(ACT_GroupMembersInsure.class, pick);
        ACT_GroupMembersInsure screen = insure.get();
        // The member already sent in items must be marked as saved once the four members are
        // listed.
        waitUntil("members", () -> names(screen).size() == 4 && member(screen, "郑男").isSave());

        screen.findViewById(R.id.count).performClick();
        // The first commit runs the checks; refused members carry an error message and show their
        // error tip, while the one who passes stays selected.
        screen.findViewById(R.id.bt_commit).performClick();
        waitUntil("check", () -> "钱丽等投保人不符合投保条件".equals(toast()));
        assertEquals("性别为\"女\",被保人限制为男性", member(screen, "钱丽").getErrMessage());
        assertEquals("被投保人年龄限制为18-60周岁", member(screen, "孙老").getErrMessage());
        assertEquals(View.VISIBLE, row(screen, indexOfMember(screen, "孙老")).findViewById(R.id.err_tip).getVisibility());
        assertFalse(member(screen, "冯刚").isFailed());
        assertTrue(member(screen, "冯刚").isSelected());

        // The second commit sends the selection, and the picker itself then closes.
        screen.findViewById(R.id.bt_commit).performClick();
        finished(insure, pick);
        waitUntil("page gets the persons", () -> pick.get().isFinishing()
                && String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:addGroupSuccess("));
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("\"CName\":\"郑男\"") && call.contains("\"CName\":\"冯刚\"")
                && call.contains("\"CardNumber\":\"110101199001011237\"") && call.contains("\"Tel\":\"13900002222\"")
                && call.contains("\"RelationName\":\"其他\"") && !call.contains("钱丽") && !call.contains("孙老"));
    }

    @Test
    public void memberFormRefusesBadFields() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "校验", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "校验");
        ACT_GroupItemInfo info = openMemberForm(members, -1).get();

        type(info, R.id.user_name, "李");
        pick(info, R.id.id_card_list, "护照");
        // With a non-ID document type, the birthday field is enabled, as the card no longer gives
        // it.
        assertTrue(info.findViewById(R.id.birthday_list).isEnabled());
        type(info, R.id.id_card, "E1");
        type(info, R.id.mobile, "12345");
        info.findViewById(R.id.confirm).performClick();
        assertEquals("姓名只能为2位以上汉字或英文字母", error(info, R.id.user_name));
        assertEquals("不是有效的证件号码", error(info, R.id.id_card));
        // The birthday error stays until a date is picked, so the form cannot be saved even once
        // the other three fields are fixed.
        assertEquals("请选择", error(info, R.id.birthday_list));
        assertEquals("请输入正确的手机号码", error(info, R.id.mobile));

        type(info, R.id.user_name, "李白");
        type(info, R.id.id_card, "E12345678");
        type(info, R.id.mobile, "13912345678");
        info.findViewById(R.id.confirm).performClick();
        assertEquals(null, error(info, R.id.user_name));
        assertEquals(null, error(info, R.id.id_card));
        assertEquals(null, error(info, R.id.mobile));
        assertEquals("请选择", error(info, R.id.birthday_list));
        // Idling runs anything the confirm queued, so the check below sees whether the form really
        // stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isFinishing());
    }

    @Test
    public void savingAnotherMembersIdNumberAsksToOverwriteIt() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "重复", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "重复");
        addMember(members, "陈一", "其他", "44010619870707003X", "");
        addMember(members, "陈二", "其他", "120101197503030078", "");

        ActivityController<ACT_GroupItemInfo> form = openMemberForm(members, indexOfMember(members.get(), "陈二"));
        type(form.get(), R.id.id_card, "44010619870707003X");
        form.get().findViewById(R.id.confirm).performClick();
        // Saving a card number that another member holds asks first; the dialog appears only after
        // the check, so it is awaited.
        waitUntil("overwrite question", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog ask = latestDialog(ConfirmDialog.class);
        assertEquals("覆盖", text(ask, ResourceIds.ViewIds.confirm_content_bt_right));
        // The question names the member whose number would be overwritten.
        assertTrue(text(ask, ResourceIds.ViewIds.confirm_content_tv_content).contains("陈一"));
        confirm(ask);
        finished(form, members);
        // Confirming the overwrite removes the other member and keeps the edited one, now holding
        // that card number.
        waitUntil("one member left", () -> names(members.get()).equals(Collections.singletonList("陈二")));
        assertEquals("44010619870707003X", rows(members.get()).get(0).getIdentifyNumber());
    }

    /**
     * Calls the presenter's sort directly; the callback only records what setData receives.
     */
    @Test
    public void membersAreSortedIntoLetterSections() {
        List<ListBaseBean<GroupMemberInfo>> shown = new ArrayList<>();
        GroupContactPresenter presenter = new GroupContactPresenter(RuntimeEnvironment.getApplication(),
                new ListDataCallback<GroupMemberInfo>() {
                    @Override
                    public void setData(ListBaseBean<GroupMemberInfo> listData) {
                        shown.add(listData);
                    }

                    @Override
                    public void onPreExecute(String name) {
                    }

                    @Override
                    public void onError(String name, ApiError error) {
                    }

                    @Override
                    public void onFinished(String name) {
                    }
                });
        ListBaseBean<GroupMemberInfo> bean = new ListBaseBean<>();
        bean.data = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "阿明", "王五", "刘备", "3号"}) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setName(name);
            bean.data.add(member);
        }
        bean.total = bean.data.size();
        presenter.sort(bean);
        // The sorted data arrives through exactly one setData call.
        waitUntil("sorted", () -> shown.size() == 1);
        List<String> order = new ArrayList<>();
        for (GroupMemberInfo member : shown.get(0).data) order.add(member.getName());
        // The name starting with a digit sorts first, into section #, and the two L names sort by
        // their full pinyin.
        assertEquals(Arrays.asList("3号", "阿明", "李四", "刘备", "王五", "张三"), order);
        assertEquals(0, presenter.getPositionForSection("#"));
        assertEquals(1, presenter.getPositionForSection("A"));
        // A letter with no members maps to the position of the nearest section before it: B has
        // none, so it gets A's 1; M gets L's 2; and Y gets W's 4.
        assertEquals(1, presenter.getPositionForSection("B"));
        assertEquals(2, presenter.getPositionForSection("L"));
        assertEquals(2, presenter.getPositionForSection("M"));
        assertEquals(4, presenter.getPositionForSection("Y"));
        assertEquals(5, presenter.getPositionForSection("Z"));
    }

    /**
     * Searches the picker for a child, fails the check for them, then checks the all-members
     * picker's letter order.
     */
    @Test
    public void pickerSearchesAndSortsAllMembersAndFlagsMinorsWithoutParents() {
        ActivityController<ACT_GroupNormal> groups = openGroups();
        createGroup(groups.get(), "亲子", "");
        ActivityController<ACT_GroupMembers> members = openGroup(groups, "亲子");
        addMember(members, "小明", "儿子", "110101201506060034", "");
        addMember(members, "马丽", "母亲", "320102199505050067", "");
        members.get().finish();
        groups.get().finish();

        // The product form sets no sex and an age range of 0 to 100 and holds no persons, so only
        // the age rule shown in the toast refuses the child.
        ActivityController<ACT_GroupInsure> pick = pickFromGroups(openProduct(home), addFromGroup("", 0, 100, "[]"));
        loaded(pick.get());
        pick.get().findViewById(R.id.search_btn).performClick();
        ActivityController<ACT_GroupMembersInsureSearch> search = open(ACT_GroupMembersInsureSearch.class, pick);
        ACT_GroupMembersInsureSearch found = search.get();
        EditText query = found.findViewById(R.id.edit_query);
        query.setText("小明");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("search", () -> names(found).equals(Collections.singletonList("小明")));
        // Clicks the first data row, past any headers, to select the only result.
        found.getListView().performItemClick(null, found.getListView().getHeaderViewsCount(), 0);
        found.findViewById(R.id.bt_commit).performClick();
        waitUntil("check", () -> member(found, "小明").isFailed());
        // Tapping the failed row again shows the reason as a toast, and commit stays disabled.
        found.getListView().performItemClick(null, found.getListView().getHeaderViewsCount(), 0);
        assertEquals("出生日期为\"2015-6-6\",为未成年人投保只能是父母或其他", toast());
        assertFalse(found.findViewById(R.id.bt_commit).isEnabled());
        search.get().finish();

        pick.get().findViewById(R.id.top_layout).performClick();
        ACT_GroupMembersAllInsure all = open(ACT_GroupMembersAllInsure.class, pick).get();
        // The all-members picker shows a letter index and hides the count.
        assertEquals(View.VISIBLE, all.findViewById(R.id.index).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.count).getVisibility());
        waitUntil("all members", () -> names(all).containsAll(Arrays.asList("小明", "马丽")));
        List<String> letters = new ArrayList<>();
        for (GroupMemberInfo member : rows(all)) letters.add(member.getLetter());
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        // Members are ordered by their lower-case full pinyin.
        assertEquals(sorted, letters);
        assertEquals("xiaoming", member(all, "小明").getLetter());
    }
}
