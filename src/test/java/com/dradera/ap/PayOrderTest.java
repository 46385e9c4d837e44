package com.dradera.ap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACE_Pay;
import com.dradera.ap.ui.activity.ACT_CateNavi;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.ap.ui.activity.ACT_ProductList;
import com.dradera.ap.ui.activity.hybrid.ACT_ProInsure;
import com.dradera.ap.ui.fragment.FG_ProductList;
import com.dradera.ap.widget.HWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/**
 * Steps shared by the pay and order tests: the home tabs, logging in, the product page and the
 * page's part in insuring and paying.
 */
abstract class PayOrderTest extends AppTest {

    static final String USER = "13800000001", PASSWORD = "abc123";

    static View tab(ACT_Home home, int index) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getWindow().getDecorView();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screens a test opened, closed after it so that none of them hears the next test's broadcasts. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).destroy();
        opened.clear();
    }

    /** Starts the activity the intent names and keeps its controller, to show it again later. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        opened.add(controller);
        return controller;
    }

    /** The app's start, up to home. */
    static ActivityController<ACT_Home> home() {
        ActivityController<ACT_Home> home = startHome();
        opened.add(home);
        return home;
    }

    /** The screen shows again after the one it opened has closed. */
    static <T extends Activity> T back(ActivityController<T> screen) {
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** App start → mine tab → log in; home shows again. */
    static ActivityController<ACT_Home> startLoggedIn(String user, String password) {
        ActivityController<ACT_Home> home = home();
        tab(home.get(), 2).findViewById(R.id.rl_loginOk).performClick();
        loginAs(nextStarted(ACE_Login.class), user, password);
        back(home);
        return home;
    }

    /** Back on home → categories → 意外险 / 综合意外 → the first product (plan 2001). */
    static ACT_ProInsure openProduct(ActivityController<ACT_Home> screen) {
        ACT_Home home = back(screen);
        tab(home, 0).findViewById(R.id.btn_product_type).performClick();
        ACT_CateNavi cates = open(ACT_CateNavi.class, nextStarted(ACT_CateNavi.class)).get();
        LinearLayout content = cates.findViewById(R.id.cate_content);
        waitUntil("categories", () -> content.getChildCount() > 0);
        ((GridView) content.getChildAt(0).findViewById(R.id.cate_navi_gridview)).performItemClick(null, 0, 0);
        ACT_ProductList products = open(ACT_ProductList.class, nextStarted(ACT_ProductList.class)).get();
        waitUntil("products", () -> productList(products) != null && productList(products).getAdapter().getCount() > 1);
        ListView rows = productList(products);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        return open(ACT_ProInsure.class, nextStarted(ACT_ProInsure.class)).get();
    }

    private static ListView productList(ACT_ProductList products) {
        for (Fragment f : products.getSupportFragmentManager().getFragments()) {
            if (f instanceof FG_ProductList && f.getView() != null
                    && "11".equals(((FG_ProductList) f).getRqsBean().categoryId)) {
                return ((FG_ProductList) f).getListView();
            }
        }
        return null;
    }

    static WebView web(ACT_ProInsure page) {
        HWebView host = page.findViewById(R.id.web_view);
        return (WebView) ((ViewGroup) host.findViewById(R.id.web_root)).getChildAt(0);
    }

    /** The page's bridge to the app (window.dradera). */
    static HWebView.DraderaWebviewAndJsMutual dradera(ACT_ProInsure page) {
        return (HWebView.DraderaWebviewAndJsMutual) shadowOf(web(page)).getJavascriptInterface("dradera");
    }

    /** Posts a form of the H5 page for the logged-in user and returns the page's answer. */
    static String h5(String path, String... form) {
        String[] all = new String[form.length + 2];
        all[0] = "session";
        all[1] = ApApplication.getSession();
        System.arraycopy(form, 0, all, 2, form.length);
        return Backend.h5(path, all);
    }

    /** The page's insure form is submitted: plan, copies per person, insured persons (comma separated). */
    static String insure(int plan, int copies, String insurants) {
        return h5("/h5/insure", "planId", String.valueOf(plan), "copies", String.valueOf(copies),
                "applicant", "张三", "applicantCard", "110101199001011234", "insurant", insurants);
    }

    /** The page hands its toPay answer to the app, which opens the pay screen with the order. */
    static ActivityController<ACE_Pay> toPay(ACT_ProInsure page, String toPayAnswer) {
        dradera(page).sendNative(toPayAnswer);
        ActivityController<ACE_Pay> pay = open(ACE_Pay.class, nextStarted(ACE_Pay.class));
        waitUntil("pay ways", () -> pay.get().findViewById(R.id.bt_pay).isEnabled());
        return pay;
    }

    /** The page's own pay form for the order it just created (EncodeId), answering toPay_v2. */
    static String pagePay(String toPayAnswer, String... form) {
        String encodeId = data(toPayAnswer).get("EncodeId").getAsString();
        String[] all = new String[form.length + 2];
        all[0] = "insureNum";
        all[1] = encodeId;
        System.arraycopy(form, 0, all, 2, form.length);
        return h5("/h5/pay", all);
    }

    /** Whether the stand-in still takes a payment for the order (the page's pay form answers toPay_v2). */
    static boolean unpaid(String insureNum) {
        return h5("/h5/pay", "insureNum", insureNum, "payway", "1").contains("toPay_v2");
    }

    /** The data of a page's answer ({type, data}). */
    static JsonObject data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }
}
