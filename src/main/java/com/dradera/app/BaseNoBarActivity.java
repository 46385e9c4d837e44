/*
 * Activity base that hides the support action bar, sets a required positive layout id as content,
 * then calls createView. onCreate is final, so subclasses customize only through those two
 * methods.
 */
package com.dradera.app;

import android.os.Bundle;

public abstract class BaseNoBarActivity extends BaseActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            // A layout id of 0 or less fails at creation instead of showing an empty screen.
            throw new IllegalStateException(getClass().getSimpleName() + " must be set layout xml.");
        }

        createView(savedInstanceState);
    }

}
