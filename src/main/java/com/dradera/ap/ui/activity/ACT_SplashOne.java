/*
 * Shows a single-image guide that closes on a tap on the image, with the same two modes as
 * ACT_Splash chosen by the "show" extra. Opened directly, the tap records the first launch and
 * current version code in default preferences, then opens ACT_Home. Opened through start(), the
 * tap only sets RESULT_OK. The preferences are written only on the tap, so leaving without tapping
 * keeps the guide due on the next launch.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseNoBarActivity;
import com.dradera.common.utils.AndroidUtils;

public class ACT_SplashOne extends BaseNoBarActivity implements View.OnClickListener {

    @ViewInject(R.id.splash_img_v1)
    ImageView mImageView;

    private boolean reShow = false;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, ACT_SplashOne.class);
        intent.putExtra("show", true);
        activity.startActivitySafety(intent);
        activity.overridePendingTransition(R.anim.from_right_in, R.anim.none);
    }


    @Override
    public void onClick(View v) {
        // Only a directly launched guide writes the keys that ACT_Welcome checks.
        if (!reShow) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(ACT_SplashOne.this);
            SharedPreferences.Editor editor = preferences.edit();
            int version_code = AndroidUtils.getCurrentAppVersionCode(getApplicationContext());
            editor.putBoolean(ACT_Welcome.KEY_FIRST, false);
            editor.putInt(ACT_Welcome.KEY_VERSION_CODE, version_code);
            editor.commit();

            Intent intent = new Intent(this, ACT_Home.class);
            startActivitySafety(intent);
        } else {
            this.setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_only_one;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        mImageView.setOnClickListener(this);
        reShow = getIntent().getBooleanExtra("show", false);
    }
}
