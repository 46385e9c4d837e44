/*
 * List-fragment counterpart of the base fragment: it must be hosted by a
 * BaseActionBarFragmentActivity and reports page start and end on resume and pause. It uses an
 * optional custom layout and builds the options menu from an optional resource, without the
 * loading or empty overlay. A subclass supplies getLayoutId, viewCreated and the menu hooks, and
 * the final onCreateView and onCreateOptionsMenu call them in order.
 */
package com.dradera.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.request.LoginListener;
import com.dradera.common.utils.Logcat;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseListFragment extends ListFragment implements LoginListener {
    protected final String TAG = Logcat.makeLogTag(getClass());
    private BaseActionBarFragmentActivity mActivity;
    private String mPageName = getClass().getSimpleName() + "_Screen";

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof BaseActionBarFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a BaseActionBarFragmentActivity.");
        }
        mActivity = (BaseActionBarFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        int layoutId = getLayoutId();
        // A layout id of 0 or less, as with the default -1, falls back to the standard
        // ListFragment view.
        if (layoutId > 0) {
            view = inflater.inflate(layoutId, null, false);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs before onCreateView returns, so the fragment's getView() is still null here and
        // subclasses must use the view argument.
        viewCreated(view, inflater, savedInstanceState);
        return view;
    }

    protected void viewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {

    }

    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // A positive resource id is inflated without calling the Fragment implementation;
        // otherwise the Fragment implementation alone builds the menu.
        if (getMenuResId() > 0) {
            inflater.inflate(getMenuResId(), menu);
            int[] menuItemResIds = getMenuItemResIds();
            if (menuItemResIds != null) {
                // Only ids found in the menu that are SupportMenuItem are handed to
                // onInitSupportMenuItem.
                for (int resId : menuItemResIds) {
                    final MenuItem findItem = menu.findItem(resId);
                    if (findItem != null) {
                        if (findItem instanceof SupportMenuItem) {
                            SupportMenuItem item = (SupportMenuItem) findItem;
                            onInitSupportMenuItem(item);
                        }
                    }
                }
            }
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    protected int getMenuResId() {
        return 0;
    }

    protected int[] getMenuItemResIds() {
        return null;
    }

    protected void onInitSupportMenuItem(SupportMenuItem findItem) {
    }
}
