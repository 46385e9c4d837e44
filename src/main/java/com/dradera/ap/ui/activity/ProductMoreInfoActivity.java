/*
 * Hosts one of two fragments, chosen by the intent's "type" extra. It passes the intent's "data"
 * bundle to that fragment as arguments and uses the bundle's "title" for the title bar.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.ui.fragment.DisplayTextViewFragment;
import com.dradera.ap.ui.fragment.ProductMoreInfoListFragment;

public class ProductMoreInfoActivity extends YunActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already added.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing "type" defaults to 0, which selects DisplayTextViewFragment; 1 selects
            // ProductMoreInfoListFragment.
            int type = intent.getIntExtra("type", 0);
            Fragment fragment = null;
            switch (type) {
                case 0:
                    fragment = new DisplayTextViewFragment();
                    break;
                case 1:
                    fragment = new ProductMoreInfoListFragment();
                    break;
            }
            Bundle bundle = intent.getBundleExtra("data");
            showTitleText(bundle.getString("title"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_fragment_toot, fragment).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_root;
    }

    @Override
    public void init() {

    }

}
