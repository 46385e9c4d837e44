/*
 * Hosts a fragment that lists the insured people of a group and adds a name/phone search box on
 * top. The group and a JsGroupSelectData travel in the intent as "data" and "data2". Searching
 * hides the top layout and asks the fragment to filter. Clearing or tapping the box shows the top
 * layout again and cancels the filter. onCallback updates the count label and the select-all
 * toggle, and back presses go to the fragment while one is held.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.ap.ui.fragment.FG_InsuredFromGroupItems;
import com.dradera.ap.ui.fragment.FG_JsInsuredFromGroupItems;
import com.dradera.app.BaseActivity;
import com.dradera.app.BaseFragment;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.view.ClearableEditText;

public class ACT_JsInsuredFromGroupItems extends ACT_Base implements FG_InsuredFromGroupItems.OnSelectAllListener, BaseFragment
        .CallbackListener {

    /**
     * The group is Parcelable and the selection data Serializable, so createViewed reads them back
     * with matching getters.
     */
    public static void start(BaseActivity activity, ActGroup group, JsGroupSelectData data, int requestCode) {
        Intent intent = new Intent(activity, ACT_JsInsuredFromGroupItems.class);
        intent.putExtra("data", group);
        intent.putExtra("data2", data);
        activity.startActivityForResultSafety(intent, requestCode);
    }

    @ViewInject(value = R.id.select_all)
    TextView select_all;
    @ViewInject(value = R.id.count)
    TextView count;
    FG_JsInsuredFromGroupItems mFragment;
    ActGroup mGroup;
    @ViewInject(value = R.id.et_search)
    ClearableEditText mClearEditText;
    @ViewInject(value = R.id.btn_cancel)
    TextView btnCancel;
    @ViewInject(value = R.id.top_layout)
    View top_layout;

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        mGroup = getIntent().getParcelableExtra("data");
        JsGroupSelectData selectData = (JsGroupSelectData) getIntent().getSerializableExtra("data2");
        // Setup runs when either extra is present; the title is then read from the group.
        if (mGroup != null || selectData != null) {
            setHeaderTitle(mGroup.getName());
            // Only on first creation. On recreation the restored fragment is looked up and
            // assigned to mFragment.
            if (savedInstanceState == null) {
                mFragment = FG_JsInsuredFromGroupItems.getInstance(mGroup, selectData);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
            } else {
                mFragment = (FG_JsInsuredFromGroupItems) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
            initListener();
        }
    }

    private void initListener() {
        // The hint asks for a name or phone number, which is what the fragment's filter receives.
        mClearEditText.setHint("输入姓名/手机号搜索");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and cancelling the filter together return the screen to its
                // unfiltered state, with the top layout visible again.
                mClearEditText.setText("");
                if (mFragment != null) {
                    top_layout.setVisibility(View.VISIBLE);
                    mFragment.cancelFilter();
                }
            }
        });
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both IME_NULL (for example the Enter key) and the keyboard's search
                // action. Any other action returns false so the system handles it.
                if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    String text = mClearEditText.getText().toString();
                    // An empty query is consumed without filtering, so the top layout and the
                    // current list stay as they are.
                    if (TextUtils.isEmpty(text) || (text.length() <= 0)) return true;
                    AndroidUtils.hideKeyboardForCurrentFocus(getActivity());
                    if (mFragment != null) {
                        // The top layout is hidden while results are filtered and shown again by
                        // either cancel path.
                        top_layout.setVisibility(View.GONE);
                        mFragment.onFilter(text);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tapping the search field while a filter is active also cancels it, so a new search
        // always starts from the full list.
        mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) {
                    top_layout.setVisibility(View.VISIBLE);
                    mFragment.cancelFilter();
                }
            }
        });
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
                // Any non-null, non-Boolean data installs the handler; mFragment is expected to be
                // set by then, from createViewed or the restore lookup.
                select_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean select = !select_all.isSelected();
                        select_all.setSelected(select);
                        mFragment.onChangeData(select);
                    }
                });
            }
        }
    }

    /**
     * Reports the select-all toggle as 1 when it is selected and 0 otherwise.
     */
    @Override
    public int getStatus() {
        return select_all.isSelected() ? 1 : 0;
    }
}
