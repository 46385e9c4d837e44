/*
 * Fragment base that may only be attached to a BaseStackFragmentActivity and forwards back-stack
 * pushes of a fragment class and argument to that host.
 */
package com.dradera.app;

import android.app.Activity;

public abstract class BaseStackFragment extends BaseFragment {

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof BaseStackFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a BaseStackFragmentActivity.");
        }
        // The stricter host check runs before the base check, so the cast in
        // getStackFragmentActivity cannot fail once attached.
        super.onAttach(activity);
    }

    /**
     * 得到Fragment所在的activity
     */
    protected final BaseStackFragmentActivity getStackFragmentActivity() {
        return (BaseStackFragmentActivity) getContext();
    }

    protected final void pushFragmentToBackStack(Class<?> cls, Object args) {
        getStackFragmentActivity().pushFragmentToBackStack(cls, args);
    }

}
