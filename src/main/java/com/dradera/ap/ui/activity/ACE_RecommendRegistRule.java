/*
 * Shows a rule text passed as HTML under the "data" extra and puts the "intent_title" extra on the
 * custom action bar title, with a fixed placeholder string when no title was passed.
 */
package com.dradera.ap.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;

public class ACE_RecommendRegistRule extends ACT_Base {

    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.act_recomm_rule;
    }

    @Override
    protected void createViewed(final Bundle savedInstanceState) {
        String data = getIntent().getStringExtra("data");
        String title = getIntent().getStringExtra("intent_title");
        // If the HTML is empty or missing, the text view keeps the content from its layout.
        if (!TextUtils.isEmpty(data)) {
            tv_content.setText(Html.fromHtml(data));
        }
        if (TextUtils.isEmpty(title)) {
            title = "标题未传递";
        }
        TextView actionbar_title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        if (actionbar_title != null) {
            actionbar_title.setText(title);
        }

    }

}
