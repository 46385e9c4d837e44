/*
 * Sets the subclass's layout in onCreate, turns on the action bar's up arrow, then calls
 * createView, so subclasses build their views only after the layout and action bar exist; a tap on
 * the home item is routed to onBackPressed.
 */
package com.dradera.app;

import android.os.Bundle;
import android.view.MenuItem;

public abstract class BaseActionBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        // A layout id of zero or less counts as unset and aborts creation, so getLayoutId must
        // return a real layout resource.
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            throw new IllegalStateException(getClass().getSimpleName() + " must be set layout xml.");
        }

        initActionBar();
        createView(savedInstanceState);
    }

    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 普通的设置Header标题方法
     */
    protected void setHeaderTitle(int resTitle) {
        getSupportActionBar().setTitle(resTitle);
    }

    /**
     * 使用文字设置Header标题
     */
    protected void setHeaderTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
