/*
 * Displays text such as an insurance declaration in a DisplayTextViewFragment, which getFragment
 * builds with the launching intent's "data" bundle as its arguments.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.ap.ui.fragment.DisplayTextViewFragment;

/**
 * 显示投保声明等警告等页面
 */
public class InsureStateActivity extends FragmentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getFragment() {
        DisplayTextViewFragment fragment = new DisplayTextViewFragment();
        Bundle bundle = getIntent().getBundleExtra("data");
        fragment.setArguments(bundle);
        return fragment;
    }


}
