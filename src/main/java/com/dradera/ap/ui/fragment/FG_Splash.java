/*
 * Fragment whose whole layout comes from a layout id passed to getInstance; the id travels in its
 * arguments, so it survives re-creation.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.dradera.app.BaseFragment;

public class FG_Splash extends BaseFragment {

    private static final String LAYOUT_ID = "layout_id";

    private int mLayoutId;

    public static FG_Splash getInstance(@LayoutRes int layoutId) {
        FG_Splash fragment = new FG_Splash();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A missing argument yields 0, which getLayoutId then returns as the layout.
        mLayoutId = getArguments().getInt(LAYOUT_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {

    }

}
