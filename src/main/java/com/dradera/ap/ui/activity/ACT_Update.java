package com.dradera.ap.ui.activity;

import android.os.Bundle;

import com.dradera.ap.R;
import com.dradera.app.BaseNoBarActivity;

/**
 * Shows an empty layout and builds no views.
 */
public class ACT_Update extends BaseNoBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_update;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
    }
}
