package com.dradera.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradera.R;

/**
 * Hosts a stack of BaseFragment steps in one container: pushing a step hides the current one
 * behind it, Back returns to the previous step, and the first step's Back closes the screen.
 * Steps report to the host through BaseFragment.CallbackListener.
 */
public abstract class BaseStackFragmentActivity extends BaseActionBarFragmentActivity implements BaseFragment.CallbackListener {

    /**
     * The default layout: a single fragment container.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_base_stack;
    }

    @Override
    protected final Fragment getFragment() {
        return null;
    }

    @Override
    protected final void createViewed(Bundle savedInstanceState) {
        activityViewCreated(savedInstanceState);
    }

    /**
     * Called once the layout is set; subclasses push their first step here.
     */
    protected abstract void activityViewCreated(Bundle savedInstanceState);

    /**
     * The step on top of the stack, or null before the first push.
     */
    protected final BaseFragment getTopFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * Shows a new step of the given class with the given data (its onEnter receives it). When the
     * top step already is of that class, it gets the data through onChangeData instead.
     */
    public void pushFragmentToBackStack(Class<?> cls, Object args) {
        BaseFragment top = getTopFragment();
        if (top != null && top.getClass() == cls) {
            top.onChangeData(args);
            return;
        }
        BaseFragment fragment;
        try {
            fragment = (BaseFragment) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(cls.getName() + " can not be created", e);
        }
        fragment.onEnter(args);
        if (top != null) {
            top.onLeave();
        }
        String tag = cls.getSimpleName();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment, tag);
        if (top != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = getTopFragment();
        if (top != null && top.processBackPressed()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (top != null) {
                top.onLeave();
            }
            fm.popBackStackImmediate();
            BaseFragment previous = getTopFragment();
            if (previous != null) {
                previous.onBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(BaseFragment fragment, Object callbackData, String... extraData) {
    }
}
