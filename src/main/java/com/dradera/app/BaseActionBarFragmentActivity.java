/*
 * Puts the fragment returned by getFragment into the container view on first creation, then calls
 * createViewed, the hook subclasses implement in place of createView, which is final here. The
 * container id defaults to fragment_root and can be overridden.
 */
package com.dradera.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.dradera.Resources2;

/**
 * 主要用于fragment的加载，支持actionbar标题的设置。
 */
public abstract class BaseActionBarFragmentActivity extends BaseActionBarActivity {

    /**
     * 如果子类不想使用默认的id，请去定义getFragmentContainerId();
     */
    @Override
    protected final void createView(Bundle savedInstanceState) {
        // The fragment is added only when there is no saved state; on recreation the fragment
        // manager restores the earlier fragment itself, and replacing it again would discard that
        // restored instance.
        if (savedInstanceState == null) {
            Fragment fragment = getFragment();
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The fragment's simple class name becomes its tag, so findFragmentByTag with that
                // name locates it later.
                transaction.replace(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName());
                //使用的是commit，如果报错：Can not perform this action after onSaveInstanceState
                //则应该在activity的onCreate方法里创建fragment：就是这个方法的上面
                transaction.commit();
            }
        }
        // Runs in every case, including recreation and a null result from getFragment.
        createViewed(savedInstanceState);
    }

    /**
     * 子类定义需要加载的fragment
     */
    protected abstract Fragment getFragment();

    /**
     * 子类定义fragment元素的id
     */
    protected int getFragmentContainerId() {
        return Resources2.Id.fragment_root;
    }

    /**
     * 子类如果想使用自己的布局定义(或者还想复写actionbar)，请使用此方法
     */
    protected abstract void createViewed(Bundle savedInstanceState);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

}
