package com.dradera.ap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradera.ap.ui.activity.ACE_Login;
import com.dradera.ap.ui.activity.ACT_Home;
import com.dradera.common.pull.PullToRefreshListView;
import com.dradera.request.ApiParams;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

/**
 * Base of the tests that start from the mine tab: each test gets a stand-in backend of its own,
 * fresh from data.json.
 */
public abstract class MineTabTest extends AppTest {

    protected ActivityController<ACT_Home> home;

    @Before
    public void freshBackend() throws Exception {
        Backend.stop();
        ApiParams.baseUrl = Backend.start();
    }

    /** Starts the app and returns the view of its mine tab. */
    protected View startOnMineTab() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this start are not followed
        }
        home = startHome();
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return home.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    /**
     * Taps a row of the mine tab that opens the login screen, logs in there and comes back; waits
     * until the mine tab shows the account.
     */
    protected void logInFrom(View row, String user, String password) {
        row.performClick();
        loginAs(nextStarted(ACE_Login.class), user, password);
        home.pause().resume();
        View mine = home.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
        waitUntil("the account on the mine tab", () -> !"未登录".equals(text(mine, R.id.tv_name)));
    }

    /** Taps the view and starts the screen it opens, as the system would. */
    protected static <T extends Activity> ActivityController<T> open(View view, Class<T> screen) {
        view.performClick();
        ActivityController<T> controller = Robolectric.buildActivity(screen, nextStarted(screen)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Comes back to the screen from the one it opened. */
    protected static <T extends Activity> T back(ActivityController<T> screen) {
        return screen.pause().resume().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's data rows (no footer). */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls the list to its end and lets it come to rest, which asks for the next page. */
    protected static void scrollToEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.scrollListBy(list.getHeight());
        }
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
