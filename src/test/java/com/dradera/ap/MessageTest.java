package com.dradera.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dradera.ap.bean.RpsSysMsg;
import com.dradera.ap.ui.activity.ACE_MsgDetail;
import com.dradera.ap.ui.activity.ACE_MsgNotify;
import com.dradera.ap.ui.activity.ACE_MySetting;
import com.dradera.ap.ui.activity.ACE_SysOrUserMsg;
import com.dradera.common.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

/**
 * System notices and my messages, reading a message, the unread badge of the mine tab and the
 * push-notification switch.
 */
public class MessageTest extends MineTabTest {

    private static ListView list(ACE_SysOrUserMsg screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pullListView)).getRefreshableView();
    }

    /** The title the screen shows in its action bar. */
    private static String title(ACE_SysOrUserMsg screen) {
        return text(screen.getSupportActionBar().getCustomView(), R.id.actionbar_title);
    }

    private static String title(ListView list, int position) {
        return text(row(list, position), R.id.msg_tv_title);
    }

    @Test
    public void systemNoticesAreListedWhenLoggedOut() {
        View mine = startOnMineTab();
        assertEquals(mine.getContext().getString(R.string.sysMsg), text(mine, R.id.tv_msg_label));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.msg_promptl_layout).getVisibility());

        ACE_SysOrUserMsg notices = open(mine.findViewById(R.id.tv_msg_layout), ACE_SysOrUserMsg.class).get();
        assertEquals(notices.getString(R.string.sysMsg), title(notices));
        ListView list = list(notices);
        waitUntil("the notices", () -> rows(list) == 2);
        assertEquals("新产品上线", title(list, 0));
        assertEquals("2024-09-15", text(row(list, 0), R.id.msg_tv_alert));
        assertEquals("系统维护通知", title(list, 1));
    }

    @Test
    public void myMessagesArePagedWhenLoggedIn() {
        for (int i = 1; i <= 11; i++) {
            Backend.message("13800000001", "出单通知 " + i, "<p>第 " + i + " 张保单已出单。</p>");
        }
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13800000001", "abc123");
        waitUntil("the unread count", () -> "13".equals(text(mine, R.id.tv_msg_promptl)));
        assertEquals(mine.getContext().getString(R.string.myMsg), text(mine, R.id.tv_msg_label));

        ACE_SysOrUserMsg messages = open(mine.findViewById(R.id.tv_msg_layout), ACE_SysOrUserMsg.class).get();
        assertEquals(messages.getString(R.string.myMsg), title(messages));
        ListView list = list(messages);
        waitUntil("the first page", () -> rows(list) == 10);
        assertTrue(title(list, 0).startsWith("出单通知"));
        scrollToEnd((PullToRefreshListView) messages.findViewById(R.id.pullListView));
        waitUntil("the second page", () -> rows(list) == 13);
        assertEquals("系统维护通知", title(list, 12));
    }

    @Test
    public void readingAMessageMarksItReadAndTheBadgeFollows() {
        Backend.message("13800000001", "结算到账", "<p>服务费已到账。</p>");
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13800000001", "abc123");
        waitUntil("the unread count", () -> "3".equals(text(mine, R.id.tv_msg_promptl)));

        ActivityController<ACE_SysOrUserMsg> messages = open(mine.findViewById(R.id.tv_msg_layout), ACE_SysOrUserMsg.class);
        ListView list = list(messages.get());
        waitUntil("the messages", () -> rows(list) == 3);
        assertEquals("结算到账", title(list, 0));
        assertFalse(row(list, 0).findViewById(R.id.msg_tv_title).isSelected());

        list.performItemClick(row(list, 0), 0, 0);
        Intent read = nextStarted(ACE_MsgDetail.class);
        ACE_MsgDetail detail = launch(ACE_MsgDetail.class, read);
        assertEquals("结算到账", text(detail, R.id.msgDetail_tv_title));
        assertEquals(((RpsSysMsg) read.getSerializableExtra("data")).swapTime(), text(detail, R.id.msgDetail_tv_time));
        WebView body = detail.findViewById(R.id.msgDetail_webview);
        assertEquals("<p>服务费已到账。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

        waitUntil("the message marked read", () -> row(list, 0).findViewById(R.id.msg_tv_title).isSelected());
        waitUntil("the unread count after reading", () -> "2".equals(text(mine, R.id.tv_msg_promptl)));

        home.pause().resume();
        ListView again = list(open(mine.findViewById(R.id.tv_msg_layout), ACE_SysOrUserMsg.class).get());
        waitUntil("the messages again", () -> rows(again) == 3);
        assertTrue(row(again, 0).findViewById(R.id.msg_tv_title).isSelected());
        assertFalse(row(again, 1).findViewById(R.id.msg_tv_title).isSelected());
    }

    @Test
    public void badgeShowsTheCountUpTo99AndTheMoreMarkAbove() {
        for (int i = 0; i < 97; i++) {
            Backend.message("13800000001", "消息 " + i, "<p>" + i + "</p>");
        }
        View mine = startOnMineTab();
        logInFrom(mine.findViewById(R.id.rl_loginOk), "13800000001", "abc123");
        waitUntil("99 unread", () -> "99".equals(text(mine, R.id.tv_msg_promptl)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_msg_promptl).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.count_more).getVisibility());

        Backend.message("13800000001", "消息 97", "<p>97</p>");
        // Coming back to the tab asks again; an answer sent before the new message may still be
        // on its way, so ask again until the newest answer shows.
        long[] next = {0};
        waitUntil("the more mark", () -> {
            if (System.currentTimeMillis() > next[0]) {
                home.pause().resume();
                next[0] = System.currentTimeMillis() + 2000;
            }
            return mine.findViewById(R.id.count_more).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, mine.findViewById(R.id.tv_msg_promptl).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.msg_promptl_layout).getVisibility());
    }

    @Test
    public void pushSwitchIsKeptAcrossStarts() {
        View mine = startOnMineTab();
        ActivityController<ACE_MySetting> settings = open(mine.findViewById(R.id.tv_settings), ACE_MySetting.class);
        View pushSwitch = open(settings.get().findViewById(R.id.setting_tv_msgAlert), ACE_MsgNotify.class).get()
                .findViewById(R.id.msgNotify_pullSwitch);
        assertFalse(pushSwitch.isSelected());
        pushSwitch.performClick();
        assertTrue(pushSwitch.isSelected());

        View restarted = startOnMineTab();
        settings = open(restarted.findViewById(R.id.tv_settings), ACE_MySetting.class);
        pushSwitch = open(settings.get().findViewById(R.id.setting_tv_msgAlert), ACE_MsgNotify.class).get()
                .findViewById(R.id.msgNotify_pullSwitch);
        assertTrue(pushSwitch.isSelected());
        pushSwitch.performClick();

        back(settings);
        pushSwitch = open(settings.get().findViewById(R.id.setting_tv_msgAlert), ACE_MsgNotify.class).get()
                .findViewById(R.id.msgNotify_pullSwitch);
        assertFalse(pushSwitch.isSelected());
    }
}
