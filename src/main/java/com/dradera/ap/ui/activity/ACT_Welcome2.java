/*
 * Uses the same layout as ACT_Welcome but binds no views and does nothing on creation or on click.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.app.BaseNoBarActivity;

public class ACT_Welcome2 extends BaseNoBarActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

}
