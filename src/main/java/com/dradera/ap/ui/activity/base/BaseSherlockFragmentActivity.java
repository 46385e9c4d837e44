package com.dradera.ap.ui.activity.base;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the ActionBarSherlock screens (the Sherlock action bar on a support FragmentActivity).
 */
public abstract class BaseSherlockFragmentActivity extends SherlockFragmentActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
