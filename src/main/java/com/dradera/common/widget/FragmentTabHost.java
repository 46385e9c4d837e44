/*
 * setup must come first, because addTab and switchTo use the manager, context and container it
 * stores. Each tab records its tag, fragment class, arguments and, once known, its fragment.
 * switchTo builds one transaction that hides every other visible fragment and adds or shows the
 * chosen one, and mLastTab makes choosing the current tab again do nothing. Transactions are made
 * only while the host is attached; on attach, the current tab is switched to and committed at
 * once.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Tab host whose tabs are fragments in one container. A fragment is added the first time its tab
 * is chosen; afterwards switching tabs hides and shows fragments, so each tab keeps its view and
 * hears onHiddenChanged.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private TabInfo mLastTab;
    private boolean mAttached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // super registers the host itself as TabHost's listener. The override below only stores
        // the caller's listener, which onTabChanged then calls.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Each tab's own content is an empty view; the fragments live in the container instead.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // This picks up a fragment the manager already holds under the same tag, such as one
        // restored after recreation, so switchTo shows it instead of adding a second copy.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FragmentTransaction ft = switchTo(getCurrentTabTag());
        if (ft != null) {
            ft.commit();
            // Running pending transactions makes the current tab's fragment present as soon as the
            // host is on screen.
            mFragmentManager.executePendingTransactions();
        }
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached, no transaction is made, but the caller's listener still hears the
        // change.
        if (mAttached) {
            FragmentTransaction ft = switchTo(tabId);
            if (ft != null) {
                ft.commit();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction switchTo(String tag) {
        TabInfo next = null;
        // If tags repeat, the last matching tab wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tag)) {
                next = tab;
            }
        }
        // A null return means the tag is unknown or already current, and callers then skip the
        // commit.
        if (next == null || next == mLastTab) {
            return null;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            // Only fragments still visible get a hide step.
            if (tab != next && tab.fragment != null && !tab.fragment.isHidden()) {
                ft.hide(tab.fragment);
            }
        }
        if (next.fragment == null) {
            // A tab's fragment is created once, with its stored arguments, and is reused on every
            // later switch.
            next.fragment = Fragment.instantiate(mContext, next.clss.getName(), next.args);
            ft.add(mContainerId, next.fragment, next.tag);
        } else {
            ft.show(next.fragment);
        }
        mLastTab = next;
        return ft;
    }
}
