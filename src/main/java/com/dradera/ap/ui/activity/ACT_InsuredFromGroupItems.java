/*
 * Hosts a fragment that lists the insured people of the group passed in the intent, and links it
 * to a select-all toggle and a count label. The fragment is added only on first creation. It then
 * drives the header through onCallback: two string messages fill the count text, a Boolean sets
 * the toggle, and any other non-null data installs the toggle's click handler. Back presses go to
 * the fragment while one is held, and getStatus reports the toggle as 1 or 0.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.ui.fragment.FG_InsuredFromGroupItems;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseFragment;

public class ACT_InsuredFromGroupItems extends ACT_Base implements FG_InsuredFromGroupItems.OnSelectAllListener, BaseFragment
        .CallbackListener {

    /**
     * Started for a result with the caller's requestCode; the group travels under the "data" key
     * that createViewed reads back.
     */
    public static void start(BaseActivity activity, ActGroup group, int requestCode) {
        Intent intent = new Intent(activity, ACT_InsuredFromGroupItems.class);
        intent.putExtra("data", group);
        activity.startActivityForResultSafety(intent, requestCode);
    }

    @ViewInject(value = R.id.select_all)
    TextView select_all;
    @ViewInject(value = R.id.count)
    TextView count;
    FG_InsuredFromGroupItems mFragment;
    ActGroup mGroup;

    @Override
    protected void createViewed(Bundle savedInstanceState) {

        mGroup = getIntent().getParcelableExtra("data");
        if (mGroup != null) {
            setHeaderTitle(mGroup.getName());
            // On recreation the fragment manager restores the fragment itself, so mFragment stays
            // null here until onCallback hands it over.
            if (savedInstanceState == null) {
                mFragment = FG_InsuredFromGroupItems.getInstance(mGroup);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_insured_from_group_items;
    }


    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.processBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(BaseFragment fragment, Object data, String... messages) {
        if ((messages != null) && (messages.length == 2)) {
            count.setText(getString(R.string.group_selected_item_total, messages[0], messages[1]));
        } else if (data != null) {
            if (data instanceof Boolean) {
                select_all.setSelected((Boolean) data);
            } else {
                // Adopts the restored fragment after recreation, because createViewed only assigns
                // mFragment on first creation.
                if (mFragment == null && fragment instanceof FG_InsuredFromGroupItems) {
                    mFragment = (FG_InsuredFromGroupItems) fragment;
                }
                select_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inverts the current toggle state and passes the new value to the
                        // fragment; for example, an unselected toggle becomes selected and
                        // onChangeData(true) is called.
                        boolean select = !select_all.isSelected();
                        select_all.setSelected(select);
                        mFragment.onChangeData(select);
                    }
                });
            }
        }
    }

    @Override
    public int getStatus() {
        return select_all.isSelected() ? 1 : 0;
    }
}
