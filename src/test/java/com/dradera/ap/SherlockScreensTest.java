/*
 * Opens each screen, fragment, dialog and popup named below and checks only that it comes up. An
 * activity must not be finishing and must have a content view, a fragment must be added with a
 * view, and a dialog or popup must be showing. Every check goes through the opens or shows
 * helpers, which drain the main looper so that posted setup work runs before the assertion. The
 * @Before method stops the RequestManager queue ahead of every launch.
 */
package com.dradera.ap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.dialog.GroupDialog;
import com.dradera.ap.dialog.MarkDialog;
import com.dradera.ap.pop.SharePop;
import com.dradera.ap.ui.activity.ACT_AboutUs;
import com.dradera.ap.ui.activity.AllOrderActivity;
import com.dradera.ap.ui.activity.DestinationListActivity;
import com.dradera.ap.ui.activity.HomeActivity;
import com.dradera.ap.ui.activity.InsurePlanActivity;
import com.dradera.ap.ui.activity.InsureStateActivity;
import com.dradera.ap.ui.activity.PolicyOfNoPayListActivity;
import com.dradera.ap.ui.activity.PolicyOfPayListActivity;
import com.dradera.ap.ui.activity.SplashActivity;
import com.dradera.ap.ui.activity.WelcomeActivity;
import com.dradera.ap.ui.fragment.FG_Home;
import com.dradera.ap.ui.fragment.OrderFragment;
import com.dradera.ap.ui.fragment.ProductFragment;
import com.dradera.ap.ui.fragment.SearchListFragment;
import com.dradera.ap.ui.fragment.UserFragment;
import com.dradera.ap.widget.DradeRaProgressDialog;
import com.dradera.ap.widget.MyProgressDialog;
import com.dradera.http.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The ActionBarSherlock screens (Gen A), the plain-Activity screens (Gen B0) and the dialogs and
 * popups that nothing opens: each opens with the extras its callers pass. Their requests go to
 * the hosts the code names, so the older request queue is stopped first: nothing is sent.
 */
public class SherlockScreensTest extends AppTest {

    @Before
    public void holdOlderRequests() {
        // init takes the application before the queue is fetched and stopped, and @Before puts the
        // stop ahead of every screen a test opens.
        RequestManager manager = RequestManager.getDefault();
        manager.init(RuntimeEnvironment.getApplication());
        manager.getRequestQueue().stop();
    }

    /**
     * Fails by name when the activity finished itself while being created, as a screen may do when
     * its expected extras are missing. The activity is returned so a caller can keep using it, as
     * sherlockScreensOpen does with HomeActivity.
     */
    private static <T extends Activity> T opens(Class<T> type, Intent intent) {
        T activity = launch(type, intent);
        assertFalse(type.getSimpleName() + " closed on open", activity.isFinishing());
        assertNotNull(activity.findViewById(android.R.id.content));
        return activity;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void shows(FragmentActivity host, Fragment fragment) {
        // commitNow adds the fragment to the host's content container at once, so isAdded already
        // holds; the idle runs any work the fragment posts while building its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getClass().getSimpleName() + " has no view", fragment.isAdded() && fragment.getView() != null);
    }

    private static void shows(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getClass().getSimpleName() + " not showing", dialog.isShowing());
        // Dismissed after the check, so dialogs shown one after another on the same host don't
        // stack up.
        dialog.dismiss();
    }

    @Test
    public void sherlockScreensOpen() {
        HomeActivity home = opens(HomeActivity.class, intent(HomeActivity.class));
        // Its tabs: products (FG_Home), orders and the user page.
        int[] tabs = {R.id.tab_order, R.id.tab_user, R.id.tab_produect};
        // pages[i] is the fragment expected after clicking tabs[i]. The last click, on products,
        // comes after the user tab, so it tests switching back to FG_Home.
        Class<?>[] pages = {OrderFragment.class, UserFragment.class, FG_Home.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = false;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The manager can also hold hidden fragments of other tabs, so this looks for any
                // fragment of the expected class that is visible and has a view. |= keeps shown
                // true once one is found.
                shown |= pages[i].isInstance(f) && f.isVisible() && f.getView() != null;
            }
            assertTrue(pages[i].getSimpleName() + " not shown", shown);
        }
        // These two fragments are added straight into home's content container rather than reached
        // through a tab.
        shows(home, new ProductFragment());
        shows(home, SearchListFragment.getInstance());

        opens(WelcomeActivity.class, intent(WelcomeActivity.class));
        opens(AllOrderActivity.class, intent(AllOrderActivity.class));
        opens(PolicyOfNoPayListActivity.class, intent(PolicyOfNoPayListActivity.class));
        opens(PolicyOfPayListActivity.class, intent(PolicyOfPayListActivity.class));
        // InsureStateActivity gets its title and text in one Bundle under the "data" extra.
        Bundle declaration = new Bundle();
        declaration.putString("title", "投保声明");
        declaration.putString("data", "I declare that the answers are true.");
        opens(InsureStateActivity.class, intent(InsureStateActivity.class).putExtra("data", declaration));
    }

    @Test
    public void plainActivityScreensOpen() {
        opens(SplashActivity.class, intent(SplashActivity.class).putExtra("show", true));
        Bundle plan = new Bundle();
        plan.putString("deadline", "1年");
        plan.putInt("proId", 1);
        opens(InsurePlanActivity.class, intent(InsurePlanActivity.class).putExtra("data", plan));
        opens(DestinationListActivity.class, intent(DestinationListActivity.class));
    }

    @Test
    public void dialogsAndPopupsShow() {
        // Uses launch rather than opens because this activity only serves as the context and
        // window for the dialogs and the popup.
        ACT_AboutUs host = launch(ACT_AboutUs.class, null);
        ActGroup group = new ActGroup();
        shows(new GroupDialog(host, group));
        shows(new MarkDialog(host, group));
        shows(new DradeRaProgressDialog(host));
        shows(new MyProgressDialog(host));

        SharePop pop = new SharePop(host, host.getWindow(), shareType -> { });
        // Anchored to the decor view at the bottom with no offset, then dismissed once the check
        // passes.
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(pop.isShowing());
        pop.dismiss();
    }
}
