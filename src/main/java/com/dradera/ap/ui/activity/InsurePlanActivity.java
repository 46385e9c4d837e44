package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.ui.fragment.InsurePlanFragment;

/**
 * 计划书
 */
public class InsurePlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_root);

        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new InsurePlanFragment();
            final Bundle bundle = getIntent().getBundleExtra("data");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id
                    .frame_fragment_toot, fragment).commit();
        }
        // Registered under the key "plan". onDestroy uses the same key, so the two must stay
        // equal.
        AppManager.getInstance().addActivity("plan", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finshActivity("plan");
    }


}
