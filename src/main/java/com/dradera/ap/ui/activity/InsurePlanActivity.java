/*
 * Hosts InsurePlanFragment, passing it the intent's "data" bundle as arguments, and answers that
 * fragment's page callbacks. The activity registers itself with AppManager under the key "plan" on
 * creation and calls finshActivity with the same key when destroyed.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradera.app.AppManager;
import com.dradera.ap.R;
import com.dradera.ap.ui.fragment.InsurePlanFragment;
import com.dradera.ap.ui.model.PageFragmentCallbacks;
import com.dradera.ap.ui.wizard.Page;

/**
 * 计划书
 */
public class InsurePlanActivity extends BaseActivity implements PageFragmentCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_root);

        // The fragment is added only on a fresh start, because after a restore the fragment
        // manager brings the earlier one back.
        if (savedInstanceState == null) {
            Fragment fragment = new InsurePlanFragment();
            final Bundle bundle = getIntent().getBundleExtra("data");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id
                    .frame_fragment_toot, fragment).commit();
        }
        AppManager.getInstance().addActivity("plan", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finshActivity("plan");
    }

    /**
     * The plan is this screen's only page: it has no wizard pages to look up.
     */
    @Override
    public Page onGetPage(String key) {
        return null;
    }

    /**
     * Moving on from the plan, the only page, closes the screen.
     */
    @Override
    public void changePage(int index) {
        finish();
    }

    @Override
    public String getStartInsureDate() {
        // Reads the same "data" bundle that was given to the fragment; returns null when the
        // intent carries no bundle or no date.
        Bundle bundle = getIntent().getBundleExtra("data");
        return bundle == null ? null : bundle.getString("start_insure_date");
    }
}
