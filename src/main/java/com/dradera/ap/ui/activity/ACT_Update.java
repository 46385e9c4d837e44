package com.dradera.ap.ui.activity;

import android.os.Bundle;

import com.dradera.app.BaseNoBarActivity;

/**
 * Supplies 0 as its layout id and builds no views.
 */
public class ACT_Update extends BaseNoBarActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
    }
}
