/*
 * Shows the about screen: the label gets the app's version name with a leading "v", and two rows
 * are wired, one reopening the splash screen and one opening the browse activity on the
 * registration agreement page.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.ap.view.SummaryTextView;

/**
 * 关于我们
 */

public class ACT_AboutUs extends YunActivity {

    @ViewInject(R.id.version_code)
    private TextView mVerCode;

    @ViewInject(R.id.fun_ind)
    SummaryTextView mFunInd;

    @ViewInject(R.id.user_agree)
    SummaryTextView mUserAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.act_about_us;
    }

    @Override
    public void init() {
        finishWithLeftAnim();
        showBackBtn(this);
        showTitleText("关于我们");

        // The version name comes from AndroidUtils for the current context, and "v" is prepended
        // to it.
        mVerCode.setText("v" + AndroidUtils.getCurrentAppVersionName(mContext));

        mFunInd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SplashActivity.start(ACT_AboutUs.this);
            }
        });

        mUserAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The browse activity receives three extras: the page title, the page address
                // under the "data" key, and a type of 0.
                startActivity(new Intent(ACT_AboutUs.this, ACT_Browse.class).putExtra("title", "注册协议").putExtra("data", "http://app.example/Help/protocol.htm").putExtra("type", 0));
            }
        });
    }
}
