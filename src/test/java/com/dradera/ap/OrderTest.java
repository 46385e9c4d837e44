/*
 * Drives the order screens through their flows: the home order tab counts, collections, all and
 * unpaid order lists, paid orders by state, search with history, and order details. The static
 * helpers are shared, and fromOrderTab reaches a screen from tab 1 and logs in when the app is
 * logged out. loaded, scrollToEnd and rows read and page a PullToRefreshListView through its
 * adapter. searchFor and detail wait on screen text or visibility, because results arrive
 * asynchronously. Tests first create orders with insure and pay them with pagePay from
 * PayOrderTest, then check that the lists and details reflect them.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.bean.RpsOrder;
import com.dradera.ap.ui.activity.ACE_AllOrder;
import com.dradera.ap.ui.activity.ACE_CollectOrInsurance;
import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_OrderDetail;
import com.dradera.ap.ui.activity.ACE_OrderSearch;
import com.dradera.ap.ui.activity.ACE_Pay;
import com.dradera.ap.ui.activity.ACE_PaySuccess;
import com.dradera.ap.ui.activity.ACE_WaitPayOrder;
import com.dradera.ap.ui.activity.ACE_YesPayOrder;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.fragment.FMC_YesPayOrder;
import com.dradera.common.dialog.DialogList;
import com.dradera.common.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

public class OrderTest extends PayOrderTest {

    /** Home → order tab → the entry with this id; logs in first when the screen asks for it. */
    static <T extends Activity> ActivityController<T> fromOrderTab(ActivityController<ACT_Home> home, int entry, Class<T> type) {
        // The clicked entry starts the target screen, and nextStarted takes that intent for open.
        tab(back(home), 1).findViewById(entry).performClick();
        ActivityController<T> screen = open(type, nextStarted(type));
        // When logged out, the opened screen is expected to have started ACE_Login. After logging
        // in there, back(screen) returns to the order screen, which is the one returned.
        if (!ApApplication.isLogin()) {
            loginAs(nextStarted(ACE_Login.class), USER, PASSWORD);
            back(screen);
        }
        return screen;
    }

    static List<RpsOrder> rows(ListView list) {
        List<RpsOrder> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Only RpsOrder items are kept, so any other adapter item is skipped. An empty adapter
        // gives an empty list.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RpsOrder) rows.add((RpsOrder) adapter.getItem(i));
        }
        return rows;
    }

    /** Waits until the list has loaded a first page (or shown that it has none). */
    static List<RpsOrder> loaded(View pull) {
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // Done once at least one order row is present, or once the pull view has gone GONE, which
        // counts as the no-orders state.
        waitUntil("the list", () -> !rows(list).isEmpty() || pull.getVisibility() == View.GONE);
        return rows(list);
    }

    /** Scrolls to the end of the list, which loads the next page. */
    static void scrollToEnd(View pull) {
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // Laying the list out 480 by 100000 pixels makes every loaded row fit, so the last row is
        // on screen. The pull view is then cast to OnScrollListener and given an idle scroll
        // state.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        ((AbsListView.OnScrollListener) pull).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static View row(ListView list, int position) {
        // No convertView is passed, so each call inflates and binds a new row whose text can be
        // read.
        return list.getAdapter().getView(position, null, list);
    }

    /** Creates unpaid orders as the product page would. */
    static void insureSome(int count) {
        // Each order insures plan 2001 with one insured person, named by the fixed prefix plus the
        // loop index. Eleven calls therefore give suffixes 0 to 10, and 10 is the newest.
        for (int i = 0; i < count; i++) insure(2001, 1, "被保人" + i);
    }

    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pullListView)).getRefreshableView();
    }

    static List<String> insurants(List<RpsOrder> rows) {
        List<String> names = new ArrayList<>();
        for (RpsOrder row : rows) names.add(row.Insurant);
        return names;
    }

    /** Types the text into the search bar and presses the keyboard's search key. */
    static List<RpsOrder> searchFor(ACE_OrderSearch search, String text) {
        // The search field lives in the action bar's custom view, not in the content layout.
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
        EditText field = search.getSupportActionBar().getCustomView().findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView result = search.findViewById(R.id.tv_search_result);
        // The result line starts with the quoted term only once hits for that term have arrived.
        // Idling after that lets the list adapter update before the rows are read.
        waitUntil("the hits for " + text, () -> result.getText().toString().startsWith("与\"" + text + "\""));
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list(search));
    }

    /** The lines the detail screen shows under its sections, e.g. "保单号：P…". */
    static List<String> detailLines(ACE_OrderDetail detail) {
        ViewGroup body = detail.findViewById(R.id.order_item_ll_body);
        List<String> lines = new ArrayList<>();
        // Every child of the body is cast to TextView, so a child of another kind would throw
        // ClassCastException.
        for (int i = 0; i < body.getChildCount(); i++) lines.add(((TextView) body.getChildAt(i)).getText().toString());
        return lines;
    }

    static ACE_OrderDetail detail(Intent intent) {
        ACE_OrderDetail detail = open(ACE_OrderDetail.class, intent).get();
        // The detail counts as loaded once its scroll view R.id.sv becomes visible.
        waitUntil("the detail", () -> detail.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void theOrderTabCountsAndListsCollectedAndRecentlyInsuredProducts() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        TextView collected = tab(back(home), 1).findViewById(R.id.tv_myCollect);
        TextView recent = home.get().findViewById(R.id.tv_myInsure);
        // The count text gains a parenthesis only once the counts are filled in. This user then
        // shows 0 collected and 4 recently insured.
        waitUntil("counts", () -> collected.getText().toString().contains("("));
        assertEquals("我的收藏(0)", collected.getText().toString());
        assertEquals("最近投保(4)", recent.getText().toString());

        home.get().findViewById(R.id.ll_myCollect).performClick();
        ACE_CollectOrInsurance none = open(ACE_CollectOrInsurance.class, nextStarted(ACE_CollectOrInsurance.class)).get();
        waitUntil("the empty list", () -> "您还没有收藏产品".equals(text(none, R.id.empty_message)));

        ACT_ProInsure page = openProduct(home);
        Toolbar bar = page.findViewById(R.id.action_bar);
        // Tapping the collect action on the product page's toolbar raises the collected count to 1
        // on the home tab, which is still open.
        bar.getMenu().findItem(R.id.collect).getActionView().performClick();
        waitUntil("count 1", () -> "我的收藏(1)".equals(collected.getText().toString()));

        tab(back(home), 1).findViewById(R.id.ll_myCollect).performClick();
        Intent intent = nextStarted(ACE_CollectOrInsurance.class);
        assertEquals("我的收藏", intent.getStringExtra("intent_title"));
        ACE_CollectOrInsurance mine = open(ACE_CollectOrInsurance.class, intent).get();
        waitUntil("the collected product", () -> list(mine).getAdapter().getCount() > 1);
        list(mine).performItemClick(null, 0, 0);
        // The first row of the collection opens the product page for plan 2001.
        assertEquals(2001, nextStarted(ACT_ProInsure.class).getIntExtra("plan_id", 0));

        tab(back(home), 1).findViewById(R.id.ll_MyInsure).performClick();
        ACE_CollectOrInsurance insured = open(ACE_CollectOrInsurance.class, nextStarted(ACE_CollectOrInsurance.class)).get();
        // The recent-insurance list settles at five adapter items.
        waitUntil("the insured products", () -> list(insured).getAdapter().getCount() == 5);
    }

    @Test
    public void allAndUnpaidOrdersLoadPageByPageNewestFirst() {
        // home() starts logged out, so fromOrderTab logs in on the way.
        ActivityController<ACT_Home> home = home();
        ActivityController<ACE_AllOrder> all = fromOrderTab(home, R.id.tv_allOrder, ACE_AllOrder.class);
        View pull = all.get().findViewById(R.id.pullListView);
        List<RpsOrder> first = loaded(pull);
        // Before any new orders, the first page already ends with the oldest seeded order, so all
        // seeded orders fit on one page.
        assertEquals("赵强", first.get(first.size() - 1).Insurant);

        insureSome(11);
        ((PullToRefreshListView) pull).doPullRefreshing();
        // After the 11 new orders a refresh shows exactly 10 rows, which is one page, with suffix
        // 10 first because the list is newest first.
        waitUntil("the new orders", () -> rows(list(all.get())).size() == 10 && "被保人10".equals(rows(list(all.get())).get(0).Insurant));
        View newest = row(list(all.get()), 0);
        assertEquals("待支付", text(newest, R.id.tv_state));
        assertEquals("单价：￥100.00", text(newest, R.id.insure_money));
        assertEquals("总价：￥100.00", text(newest, R.id.total_money));

        // The first scroll loads page 2. The second reaches the page that ends with the oldest
        // order, giving first.size() + 11 rows in all.
        scrollToEnd(pull);
        waitUntil("page 2", () -> rows(list(all.get())).size() > 10);
        scrollToEnd(pull);
        waitUntil("the last page", () -> insurants(rows(list(all.get()))).contains("赵强"));
        List<String> names = insurants(rows(list(all.get())));
        assertEquals(first.size() + 11, names.size());
        assertEquals("赵强", names.get(names.size() - 1));
        // Scrolling again past the last page must add no rows.
        scrollToEnd(pull);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names.size(), rows(list(all.get())).size());

        ActivityController<ACE_WaitPayOrder> unpaid = fromOrderTab(home, R.id.tv_noPay, ACE_WaitPayOrder.class);
        List<RpsOrder> waiting = loaded(unpaid.get().findViewById(R.id.pullListView));
        // Eleven unpaid orders were created, so only the first page of 10 loads, and none of them
        // is paid.
        assertEquals(10, waiting.size());
        for (RpsOrder order : waiting) assertFalse(order.IsPay);
    }

    @Test
    public void orderScreensAskForTheLoginAndCloseWithoutIt() {
        ActivityController<ACT_Home> home = home();
        tab(home.get(), 1).findViewById(R.id.tv_noPay).performClick();
        // Logged out, the unpaid screen starts the login. Finishing the login without logging in
        // makes the order screen finish when it comes back.
        ActivityController<ACE_WaitPayOrder> unpaid = open(ACE_WaitPayOrder.class, nextStarted(ACE_WaitPayOrder.class));
        open(ACE_Login.class, nextStarted(ACE_Login.class)).get().finish();
        assertTrue(back(unpaid).isFinishing());

        tab(back(home), 1).findViewById(R.id.btn_search).performClick();
        // The search button goes straight to the login while logged out.
        nextStarted(ACE_Login.class);
    }

    @Test
    public void paidOrdersAreListedByStateInSixTabs() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        // A new order is paid before the paid-order screen opens, so the tabs it belongs in must
        // list it.
        pagePay(insure(2001, 1, "孙七"), "payway", "19", "password", PASSWORD);
        ACE_YesPayOrder screen = fromOrderTab(home, R.id.tv_yesPay, ACE_YesPayOrder.class).get();
        ViewPager pager = screen.findViewById(R.id.pager);
        String[] titles = {"全部订单", "待出单", "已出单", "退保中", "已退保", "已过期"};
        // A null state means the first tab lists every paid order without a state filter. Every
        // other tab must hold only rows whose StateDesc matches that tab.
        String[] states = {null, "待出单", "已出单", "退保中", "已退保", "已过期"};
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // After setCurrentItem and idling, instantiateItem on a FragmentStatePagerAdapter
            // returns the fragment the pager already holds for that position.
            FMC_YesPayOrder tab = (FMC_YesPayOrder) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                    .instantiateItem(pager, i);
            List<RpsOrder> rows = loaded(tab.getPullListView());
            assertFalse(titles[i], rows.isEmpty());
            for (RpsOrder row : rows) {
                assertTrue(row.IsPay);
                if (states[i] != null) assertEquals(titles[i], states[i], row.StateDesc);
            }
            View first = row(tab.getListView(), 0);
            assertEquals("已支付", text(first, R.id.tv_state));
            assertEquals(View.VISIBLE, first.findViewById(R.id.ic_order_state).getVisibility());
            // The newly paid order must show under the first tab and the third, as an issued
            // order.
            if (i == 0 || i == 2) assertTrue(insurants(rows).contains("孙七"));
        }
    }

    @Test
    public void issuedOrdersOpenedLoggedOutListAfterTheLogin() {
        ACE_YesPayOrder screen = fromOrderTab(home(), R.id.tv_yesPay, ACE_YesPayOrder.class).get();
        ViewPager pager = screen.findViewById(R.id.pager);
        FMC_YesPayOrder tab = (FMC_YesPayOrder) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0);
        // A paid-order screen reached while logged out must still load its first tab after the
        // login inside fromOrderTab.
        assertFalse(loaded(tab.getPullListView()).isEmpty());
    }

    @Test
    public void ordersAreFoundByNameIdNumberOrPolicyNumberAndSearchesAreRemembered() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        ACE_OrderSearch search = fromOrderTab(home, R.id.btn_search, ACE_OrderSearch.class).get();
        // History stays hidden until a search has been made.
        assertEquals(View.GONE, search.findViewById(R.id.llayout_history).getVisibility());

        List<RpsOrder> byName = searchFor(search, "王芳");
        assertEquals(1, byName.size());
        assertEquals("与\"王芳\"有1个相关信息", text(search, R.id.tv_search_result));
        list(search).performItemClick(null, 0, 0);
        ACE_OrderDetail detail = detail(nextStarted(ACE_OrderDetail.class));
        String policy = null;
        // The policy number is the text after the four-character prefix of its detail line, and it
        // must start with P.
        for (String line : detailLines(detail)) if (line.startsWith("保单号：")) policy = line.substring(4);
        assertTrue(policy.startsWith("P"));

        // These searches use an id number, the policy number just read, a name shared by two
        // orders, and a term with no match.
        assertEquals("赵强", searchFor(search, "110101196606060055").get(0).Insurant);
        assertEquals("王芳", searchFor(search, policy).get(0).Insurant);
        assertEquals(2, searchFor(search, "李雷").size());
        assertTrue(searchFor(search, "查无此人").isEmpty());

        ACE_OrderSearch again = fromOrderTab(home, R.id.btn_search, ACE_OrderSearch.class).get();
        ListView history = again.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llayout_history).getVisibility());
        // History keeps all five terms newest first: the last search is at index 0 and the first
        // at index 4. Index 3 is the id-number search, so tapping it runs that search again, which
        // has one hit.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("查无此人", history.getAdapter().getItem(0));
        assertEquals("王芳", history.getAdapter().getItem(4));
        history.performItemClick(null, 3, 0);
        TextView result = again.findViewById(R.id.tv_search_result);
        waitUntil("the hits", () -> result.getText().toString().equals("与\"110101196606060055\"有1个相关信息"));
        again.findViewById(R.id.btn_clean_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.llayout_history).getVisibility());
        // Clearing hides the history panel and leaves nothing stored in AccountConfig.
        assertEquals(null, new com.dradera.ap.dao.AccountConfig(again).getOrderSearchHistoryText());
    }

    @Test
    public void anUnpaidOrdersDetailShowsItsSectionsAndPaysIt() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        // One order covers two insured people, and its Insurant is their names joined by a comma.
        insure(2001, 2, "周八,吴九");
        ActivityController<ACE_WaitPayOrder> unpaid = fromOrderTab(home, R.id.tv_noPay, ACE_WaitPayOrder.class);
        assertEquals("周八,吴九", loaded(unpaid.get().findViewById(R.id.pullListView)).get(0).Insurant);
        list(unpaid.get()).performItemClick(null, 0, 0);
        ACE_OrderDetail detail = detail(nextStarted(ACE_OrderDetail.class));

        assertEquals("待支付", text(detail, R.id.order_detail_tv_state));
        assertEquals("￥400.00", text(detail, R.id.order_detail_tv_sum_price));
        List<String> lines = detailLines(detail);
        assertEquals("投保人信息", lines.get(0));
        assertTrue(lines.contains("姓名：周八,吴九"));
        assertTrue(lines.contains("状态：待支付"));
        Button pay = detail.findViewById(R.id.bt);
        assertEquals("立即付款", pay.getText().toString());
        // An unpaid detail offers only the pay button and hides bt2.
        assertEquals(View.GONE, detail.findViewById(R.id.bt2).getVisibility());

        pay.performClick();
        Intent intent = nextStarted(ACE_Pay.class);
        // A payment started from the order detail sets data2 to true.
        assertTrue(intent.getBooleanExtra("data2", false));
        ACE_Pay screen = open(ACE_Pay.class, intent).get();
        // The pay button becomes enabled once the pay ways have loaded.
        waitUntil("pay ways", () -> screen.findViewById(R.id.bt_pay).isEnabled());
        ((EditText) screen.findViewById(R.id.et_passWord)).setText(PASSWORD);
        screen.findViewById(R.id.bt_pay).performClick();
        nextStarted(ACE_PaySuccess.class);
        ActivityController<ACE_AllOrder> all = fromOrderTab(home, R.id.tv_allOrder, ACE_AllOrder.class);
        // The same order is found again by its Insurant in the all-orders list, and it now shows
        // as issued.
        list(all.get()).performItemClick(null, insurants(loaded(all.get().findViewById(R.id.pullListView))).indexOf("周八,吴九"), 0);
        ACE_OrderDetail again = detail(nextStarted(ACE_OrderDetail.class));
        assertEquals("已出单", text(again, R.id.order_detail_tv_state));
        assertTrue(detailLines(again).contains("状态：已出单"));
    }

    @Test
    public void anIssuedOrdersDetailMailsThePolicyAndCallsService() {
        ActivityController<ACT_Home> home = startLoggedIn(USER, PASSWORD);
        // The insure number comes from the data of the pay response.
        String insureNum = data(pagePay(insure(2001, 1, "郑十"), "payway", "19", "password", PASSWORD)).get("insureNum").getAsString();
        ActivityController<ACE_AllOrder> all = fromOrderTab(home, R.id.tv_allOrder, ACE_AllOrder.class);
        assertEquals(insureNum, loaded(all.get().findViewById(R.id.pullListView)).get(0).InsureNum);
        list(all.get()).performItemClick(null, 0, 0);
        ACE_OrderDetail detail = detail(nextStarted(ACE_OrderDetail.class));
        assertEquals("已出单", text(detail, R.id.order_detail_tv_state));

        detail.findViewById(R.id.bt2).performClick();
        waitUntil("the mail", () -> detail.getString(R.string.send_email_success_title).equals(latestToast()));
        List<String> mails = Backend.log("mail");
        String mail = mails.get(mails.size() - 1);
        // The last logged mail must contain the account's address and a policy number made by
        // putting P in place of the insure number's first character.
        assertTrue(mail.contains("demo@example.com") && mail.contains("P" + insureNum.substring(1)));

        Button call = detail.findViewById(R.id.bt);
        assertEquals("我要报案", call.getText().toString());
        call.performClick();
        waitUntil("the service numbers", () -> ShadowDialog.getLatestDialog() instanceof DialogList);
        // For an issued order bt reads as a claim-report button. Tapping it shows a DialogList of
        // service numbers, and picking one starts a tel: intent.
        assertEquals("您的专属客服是：客服中心", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_list_title));
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals("4000-000-000", numbers.getAdapter().getItem(0));
        numbers.performItemClick(null, 0, 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4000-000-000", dial.getDataString());
    }
}
