/*
 * Base screen that puts a pull-to-refresh ListView into a layout the subclass supplies and adds an
 * action bar list navigation built from the all_orders array. onCreate calls the subclass init()
 * before _init(), so getView() and setListView() run after subclass setup. A pull down starts a
 * worker thread that waits briefly and then posts a message to _handler, which runs
 * _onPullDownToRefresh and then onPullOver on the main thread. A pull up goes straight to the
 * abstract _onPullUpToRefresh. onPullOver stops both refresh indicators and updates the
 * last-update label.
 */
package com.dradera.ap.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.BaseSherlockFragmentActivity;
import com.dradera.common.pull.PullToRefreshBase;
import com.dradera.common.pull.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("HandlerLeak")
public abstract class PullBaseActivity extends BaseSherlockFragmentActivity
        implements
        PullToRefreshBase.OnRefreshListener<ListView>,
        ActionBar.OnNavigationListener
{
    // 刷新状态
    protected static final int PULLDOWN = 22;
    /**
     * Created in _init(), which runs after init(), so it is still null while a subclass's init()
     * executes.
     */
    protected PullToRefreshListView mPullListView;
    private LinearLayout ll_body;
    private boolean pullState = true;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper, and
     * messages sent from the refresh thread are handled there.
     */
    @SuppressWarnings("unchecked")
    private Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case PULLDOWN:
                    PullToRefreshBase<ListView> refreshView = (PullToRefreshBase<ListView>) msg.obj;

                    // The subclass reload runs first; then the indicators are stopped and the time
                    // label is updated.
                    _onPullDownToRefresh(refreshView);
                    onPullOver(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getResources().getStringArray(R.array.all_orders);
        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(getSupportActionBar()
                        .getThemedContext(),
                R.array.all_orders,
                R.layout.sherlock_spinner_item);
        list.setDropDownViewResource(R.layout.actionbar_spinner_dropdown_item);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // set the options and the listener to listen for selections
        getSupportActionBar().setListNavigationCallbacks(list, this);
        init();
        _init();
    }

    protected void _init()
    {
        mPullListView = new PullToRefreshListView(this);
        // 加载上拉刷新视图
        ll_body = getView();
        // Any views already in the subclass container are removed, leaving the refresh list as its
        // only child.
        ll_body.removeAllViews();
        // 设置属性
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPullListView.setLayoutParams(layoutParams);
        // 将listView装入layout中
        ll_body.addView(mPullListView);
        mPullListView.setScrollLoadEnabled(true);
        // 设置上拉刷新监听
        mPullListView.setOnRefreshListener(this);
        // 显示上次刷新时间
        setLastUpdateTime();
        ListView mListView = mPullListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_select_bg)));
        mListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mListView.setVerticalScrollBarEnabled(false);
        // Hands the inner ListView to the subclass after the divider, selector and scrollbar
        // settings above are applied.
        setListView(mListView);
    }

    protected void _onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    protected abstract void _onPullUpToRefresh(PullToRefreshBase<ListView> refreshView);

    protected abstract LinearLayout getView();

    protected abstract void init();

    protected abstract void setListView(ListView listView);

    private void setLastUpdateTime()
    {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time)
    {
        // A time of 0 gives an empty label; any other value is ignored, and the current clock read
        // by getTimestamp is used instead.
        return (0L == time) ? "" : getTimestamp();
    }

    // 获取当前时间
    private String getTimestamp()
    {
        // The pattern uses 24-hour hours (HH) and two-digit month, day, minute and second fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 模拟延迟
                int time = new Random().nextInt(1900) + 100;
                SystemClock.sleep(time);
                // 发送刷新列表消息通知
                Message msg = _handler.obtainMessage();
                msg.what = PULLDOWN;
                msg.obj = refreshView;
                _handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Unlike pull down, pull up is not delayed or routed through _handler; the subclass hook
        // is called directly.
        _onPullUpToRefresh(refreshView);
    }

    protected void onPullOver(boolean state)
    {
        pullState = state;
        // 停止刷新
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // 设置显示刷新时间
        setLastUpdateTime();
    }

    /**
     * Called when an item of the action bar navigation list is selected.
     *
     * @param itemPosition The position of the item that was selected.
     * @param itemId       The id of the row of the item that was selected.
     * @return Always false; the selection is not handled here.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId)
    {
        return false;
    }
}
