/*
 * Shows the recommendation rule screen; init sets the back button and title but never writes any
 * text into mContent.
 */
package com.dradera.ap.ui.activity;

import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.annotation.ViewInject;
import com.dradera.ap.ui.activity.base.YunActivity;

/**
 * <p>
 * 推荐规则详情
 * </p>
 */
public class ACT_RecommRule extends YunActivity {
    @ViewInject(android.R.id.content)
    TextView mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.act_recomm_rule;
    }

    @Override
    public void init() {
        showBackBtn(this);
        showTitleText(R.string.recomm_rule_title);
    }
}
