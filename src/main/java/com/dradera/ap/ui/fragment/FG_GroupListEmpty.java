/*
 * Shows the empty-group layout, whose button, bound to android.R.id.button1, sends code 10 through
 * onCallback so the host can start group creation, the same code FG_GroupList sends from its
 * create menu item.
 */
package com.dradera.ap.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.app.BaseFragment;

public class FG_GroupListEmpty extends BaseFragment {
    @ViewInject(android.R.id.button1)
    private Button mCreateBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_group_list_empty;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onCallback(10);
            }
        });
    }

    private void addListGroup(String name, int insuredNum) {

    }
}
