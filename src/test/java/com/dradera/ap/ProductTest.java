/*
 * Drives the product screens through Robolectric: the category tree opens a product list for a
 * child category, whose pager holds one list fragment per child and whose action-bar radio buttons
 * re-sort that list, and the search screen runs keyword searches and keeps a history in the
 * preferences. Each test captures the intent a click starts with nextStarted, builds the next
 * screen from it, then polls with waitUntil because lists and tabs fill asynchronously. titles
 * reads a fragment's rows by rendering each adapter view, so it sees what the user would. back
 * needs the home controller that startApp stores, so startApp must run first in any test that goes
 * back.
 */
package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_ProductList;
import com.dradera.ap.ui.activity.ACT_SearchProduct;
import com.dradera.ap.ui.fragment.FG_ProductList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Category tree, product lists by category (sorted hot / new / price) and keyword search with its
 * history, on the stand-in's catalogue.
 */
public class ProductTest extends AppTest {

    /**
     * Controller of the home screen from startApp; back pauses and resumes it, so it stays null in
     * tests that never call startApp.
     */
    private ActivityController<ACT_Home> home;

    private ACT_Home startApp() {
        // Keeps the controller, not just the activity, so back can drive the home screen's
        // lifecycle later.
        home = startHome();
        return home.get();
    }

    /** Closes the screen and comes back to the home screen. */
    private ACT_Home back(Activity screen) {
        screen.finish();
        // Robolectric moves an activity through its lifecycle only through its controller, so home
        // is paused and resumed by hand to run its onResume as on a real return.
        home.pause().resume();
        return home.get();
    }

    /** The titles shown by the product list of the fragment for the category. */
    private static List<String> titles(ACT_ProductList screen, String categoryId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The fragment is found by its request's categoryId, a string such as "11", rather
            // than by pager position, because the fragment manager may hold the fragments of
            // several pages at once.
            if (f instanceof FG_ProductList && categoryId.equals(((FG_ProductList) f).getRqsBean().categoryId)) {
                FG_ProductList list = (FG_ProductList) f;
                List<String> titles = new ArrayList<>();
                // Each row is inflated fresh with a null convertView and its title read; while the
                // adapter is not set yet the result is empty, which lets waitUntil keep polling.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list.getListView());
                    titles.add(((TextView) row.findViewById(R.id.insure_list_item_tv_title)).getText().toString());
                }
                return titles;
            }
        }
        // No fragment for the category yet gives an empty list, so callers waiting for titles keep
        // polling instead of failing.
        return new ArrayList<>();
    }

    @Test
    public void categoryTreeOpensTheProductListOfAChildSortedHotNewOrByPrice() {
        startApp().findViewById(R.id.btn_product_type).performClick();
        // The category button only starts an intent; launch builds the category screen from that
        // captured intent.
        ACT_CateNavi cates = launch(ACT_CateNavi.class, nextStarted(ACT_CateNavi.class));
        LinearLayout content = cates.findViewById(R.id.cate_content);
        // Sections are added asynchronously, so the count is read only after at least one has
        // appeared.
        waitUntil("categories", () -> content.getChildCount() > 0);
        // Three sections remain because a parent category with nothing under it is left out, as
        // the assertion message states.
        assertEquals("empty 财产险 hidden", 3, content.getChildCount());
        View accident = content.getChildAt(0);
        assertEquals("意外险", ((TextView) accident.findViewById(android.R.id.title)).getText().toString());
        GridView grid = accident.findViewById(R.id.cate_navi_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the first child cell must start the product list with parent id 1 and child id
        // 11 as int extras.
        grid.performItemClick(null, 0, 0);
        Intent list = nextStarted(ACT_ProductList.class);
        assertEquals(1, list.getIntExtra("p_cate_id", 0));
        assertEquals(11, list.getIntExtra("cate_id", 0));

        ACT_ProductList products = launch(ACT_ProductList.class, list);
        ViewPager pager = products.findViewById(R.id.pager);
        // The pager adapter appears only once the tabs have loaded, one page per child of parent
        // 1.
        waitUntil("tabs", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("交通意外", pager.getAdapter().getPageTitle(1));
        // The list opens on the page of the clicked child, index 0.
        assertEquals(0, pager.getCurrentItem());
        List<String> hot = Arrays.asList("畅行综合意外险基础款", "畅行综合意外险升级款");
        // Hot is the default order and gives the two products in this order; newest-first swaps
        // them and price order restores it.
        waitUntil("hot list", () -> titles(products, "11").equals(hot));

        // The sort buttons sit in the action bar's custom view, outside the fragments, so each
        // click must reach the fragment of the shown page.
        View bar = products.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.pro_order_new).performClick();
        waitUntil("newest first", () -> titles(products, "11").equals(Arrays.asList("畅行综合意外险升级款", "畅行综合意外险基础款")));
        bar.findViewById(R.id.pro_order_price).performClick();
        waitUntil("cheapest first", () -> titles(products, "11").equals(hot));

        pager.setCurrentItem(1);
        // Moving to page 1 loads child 12, which holds a single product.
        waitUntil("second tab", () -> titles(products, "12").equals(Arrays.asList("公共交通意外险标准款")));
    }

    @Test
    public void pagesRebuiltAfterLoginShowHotOrderUnderTheHotButton() {
        // Starts the category screen directly, without going through home.
        ACT_CateNavi cates = launch(ACT_CateNavi.class, new Intent(RuntimeEnvironment.getApplication(), ACT_CateNavi.class));
        LinearLayout content = cates.findViewById(R.id.cate_content);
        waitUntil("categories", () -> content.getChildCount() > 0);
        ((GridView) content.getChildAt(0).findViewById(R.id.cate_navi_gridview)).performItemClick(null, 0, 0);
        // opened keeps the controller so the test can pause and resume the product list after the
        // login broadcast.
        ActivityController<ACT_ProductList> controller = opened(Robolectric.buildActivity(ACT_ProductList.class, nextStarted(ACT_ProductList.class)).setup());
        ACT_ProductList products = controller.get();
        ViewPager pager = products.findViewById(R.id.pager);
        List<String> hot = Arrays.asList("畅行综合意外险基础款", "畅行综合意外险升级款");
        waitUntil("hot list", () -> titles(products, "11").equals(hot));
        View bar = products.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.pro_order_new).performClick();
        waitUntil("newest first", () -> titles(products, "11").equals(Arrays.asList("畅行综合意外险升级款", "畅行综合意外险基础款")));

        // The old adapter is kept to tell when the pages have been rebuilt: a different adapter
        // instance means new pages.
        PagerAdapter before = pager.getAdapter();
        ApApplication.sendLocalBroadcast(new Intent("com.dradera.ap.ACTION_LOGIN"));
        // The login broadcast is local; idling the main looper delivers it before the screen
        // resumes.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        // After the rebuild the list must be in hot order again, even though newest-first was
        // chosen before, and the radio group must agree by showing the hot button checked.
        waitUntil("rebuilt hot list", () -> pager.getAdapter() != before && titles(products, "11").equals(hot));
        assertEquals("HOT button checked", R.id.pro_order_hot, ((RadioGroup) bar.findViewById(R.id.order_group)).getCheckedRadioButtonId());
    }

    @Test
    public void sortingAfterTheScreenIsRecreatedReachesTheShownPage() {
        ACT_CateNavi cates = launch(ACT_CateNavi.class, new Intent(RuntimeEnvironment.getApplication(), ACT_CateNavi.class));
        LinearLayout content = cates.findViewById(R.id.cate_content);
        waitUntil("categories", () -> content.getChildCount() > 0);
        ((GridView) content.getChildAt(0).findViewById(R.id.cate_navi_gridview)).performItemClick(null, 0, 0);
        ActivityController<ACT_ProductList> controller = opened(Robolectric.buildActivity(ACT_ProductList.class, nextStarted(ACT_ProductList.class)).setup());
        // Waiting for the first list makes sure the original screen has loaded before it is
        // recreated.
        waitUntil("hot list", () -> titles(controller.get(), "11").size() == 2);

        // recreate destroys the activity and builds a new instance from its saved state, so
        // products is not the screen the list was waited on above.
        ACT_ProductList products = controller.recreate().get();
        waitUntil("tabs", () -> ((ViewPager) products.findViewById(R.id.pager)).getAdapter() != null);
        // The sort click on the recreated screen must reach the page fragment restored there; the
        // wait checks that page 11 re-sorts.
        products.getSupportActionBar().getCustomView().findViewById(R.id.pro_order_new).performClick();
        waitUntil("newest first", () -> titles(products, "11").equals(Arrays.asList("畅行综合意外险升级款", "畅行综合意外险基础款")));
    }

    private static ACT_SearchProduct openSearch(ACT_Home home) {
        // The search entry is a menu item on home; clicking it starts the search screen, which
        // launch then builds from the captured intent.
        shadowOf(home).clickMenuItem(R.id.search);
        return launch(ACT_SearchProduct.class, nextStarted(ACT_SearchProduct.class));
    }

    private static void search(ACT_SearchProduct screen, String keyword) {
        EditText bar = screen.getSupportActionBar().getCustomView().findViewById(R.id.et_search);
        bar.setText(keyword);
        // Fires the IME search action as the keyboard's search key would; idling the main looper
        // then runs the work that action posts.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> history(ACT_SearchProduct screen) {
        ListView list = screen.findViewById(android.R.id.list);
        List<String> words = new ArrayList<>();
        // A hidden history list counts as empty; footer views are left out so only the keywords
        // are read.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                words.add((String) list.getAdapter().getItem(i));
            }
        }
        return words;
    }

    /** The search screen's line for the number of products found. */
    private static String found(Activity screen, String keyword, int count) {
        // Builds the expected line from the same string resource and renders its HTML to plain
        // text, so it compares equal to the TextView's text.
        return Html.fromHtml(screen.getString(R.string.search_result_msg, keyword, count)).toString();
    }

    @Test
    public void keywordSearchShowsResultsAndKeepsAndClearsHistory() {
        ACT_SearchProduct screen = openSearch(startApp());
        TextView message = screen.findViewById(android.R.id.message);
        search(screen, "");
        search(screen, "a");
        // An empty keyword and a single character are both ignored, so the result line stays gone.
        assertEquals("empty or one letter: no search", View.GONE, message.getVisibility());

        // A hot word button runs its search by itself; its word has 2 results.
        screen.findViewById(R.id.hot_code2).performClick();
        waitUntil("results of the hot word 旅游", () -> message.getText().toString().equals(found(screen, "旅游", 2)));
        search(screen, "意外");
        waitUntil("results", () -> message.getText().toString().equals(found(screen, "意外", 4)));
        ACT_SearchProduct again = openSearch(back(screen));
        // The reopened search screen lists the history newest first: the last keyword searched is
        // on top.
        waitUntil("history", () -> history(again).equals(Arrays.asList("意外", "旅游")));
        ListView list = again.findViewById(android.R.id.list);
        // Clicking row 1, the older keyword, puts it back into the search field and searches it
        // again.
        list.performItemClick(null, 1, 1);
        EditText bar = again.getSupportActionBar().getCustomView().findViewById(R.id.et_search);
        assertEquals("旅游", bar.getText().toString());
        TextView message2 = again.findViewById(android.R.id.message);
        waitUntil("results", () -> message2.getText().toString().equals(found(again, "旅游", 2)));
        shadowOf(back(again)).clickMenuItem(R.id.search);
        // This time the search screen is built by hand to keep its controller for the pause and
        // resume below.
        ActivityController<ACT_SearchProduct> thirdScreen = opened(Robolectric.buildActivity(ACT_SearchProduct.class, nextStarted(ACT_SearchProduct.class)).setup());
        ACT_SearchProduct third = thirdScreen.get();
        waitUntil("history", () -> history(third).size() == 2);
        thirdScreen.pause().resume();
        Fragment historyPage = third.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        // Pause and resume restart the history load; waiting until no loader runs makes the next
        // check read the reloaded list, which must still hold the same two keywords in the same
        // order.
        waitUntil("history reloaded", () -> !historyPage.getLoaderManager().hasRunningLoaders());
        assertEquals("history after pause and resume", Arrays.asList("意外", "旅游"), history(third));
        ListView list3 = third.findViewById(android.R.id.list);
        // The clear button is found inside the list view; clearing must empty both the shown
        // history and the stored keywords string.
        list3.findViewById(R.id.bt_clear_his_data).performClick();
        waitUntil("cleared", () -> history(third).isEmpty());
        assertEquals("", ApApplication.getPreferences().getSearchKeywords());
    }

    @Test
    public void childCategoriesWithoutProductsAreLeftOut() {
        ACT_CateNavi cates = launch(ACT_CateNavi.class, new Intent(RuntimeEnvironment.getApplication(), ACT_CateNavi.class));
        LinearLayout content = cates.findViewById(R.id.cate_content);
        waitUntil("categories", () -> content.getChildCount() > 0);
        // The third section is the one whose children are checked here.
        View health = content.getChildAt(2);
        assertEquals("健康险", ((TextView) health.findViewById(android.R.id.title)).getText().toString());
        GridView grid = health.findViewById(R.id.cate_navi_gridview);
        // Only one child has products; the grid pads it with a blank second cell.
        assertEquals("重疾险 and a blank cell", 2, grid.getAdapter().getCount());
        View blank = grid.getAdapter().getView(1, null, grid);
        assertEquals("", ((TextView) blank.findViewById(android.R.id.text1)).getText().toString());
        grid.performItemClick(null, 1, 1);
        // Clicking the blank cell must start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);

        ACT_ProductList products = launch(ACT_ProductList.class, nextStarted(ACT_ProductList.class));
        ViewPager pager = products.findViewById(R.id.pager);
        waitUntil("tabs", () -> pager.getAdapter() != null);
        // The list opened from the remaining child has just that one child as its only tab, id 31.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("重疾险", pager.getAdapter().getPageTitle(0));
        waitUntil("list", () -> titles(products, "31").equals(Arrays.asList("少儿重疾险标准款")));
    }
}
