/*
 * Selects members of one group. The group arrives as a Parcelable in "data" and the selection data
 * as a Serializable in "data2". The header shows the group name, and the count view shows how many
 * members are selected out of the group total.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.app.BaseActivity;
import com.dradera.request.ApiError;

public class ACT_GroupMembersInsure extends ACT_GroupContactInsureBase {

    public static void start(BaseActivity context, ActGroup intTag, JsGroupSelectData js, int requestCode) {
        Intent it = new Intent(context, ACT_GroupMembersInsure.class);
        it.putExtra("data", intTag);
        it.putExtra("data2", js);
        context.startActivityForResultSafety(it, requestCode);
    }

    private ActGroup group;

    @Override
    protected int getGroupId() {
        // Falls back to the base class id when no group was passed.
        return group == null ? super.getGroupId() : group.getId();
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        group = getIntent().getParcelableExtra("data");
        if (group != null) {
            setHeaderTitle(group.getName());
        }
        // Runs after group is assigned, because updateSelectedCount does nothing while group is
        // null.
        updateSelectedCount(0);
    }

    @Override
    public void onPreExecute(String requestTag) {
    }

    @Override
    public void onFinished(String requestTag) {
    }

    @Override
    public void onError(String requestTag, ApiError error) {
        super.onError(requestTag, error);
        showShortToast(error.getMessage());
    }

    @Override
    protected JsGroupSelectData getJsGroupSelectData() {
        return (JsGroupSelectData) getIntent().getSerializableExtra("data2");
    }

    @Override
    public void updateSelectedCount(int size) {
        super.updateSelectedCount(size);
        // Needs both a group and loaded data. Until the data loads, only the base class update
        // runs.
        if (group != null && mPresenter.getRealDatas() != null) {
            countTV.setText(getString(R.string.group_number, size, mPresenter.getRealDatas().total));
            // Marked selected when every member is chosen, for example 5 of 5. It is not selected
            // at 4 of 5.
            countTV.setSelected(size == mPresenter.getRealDatas().total);
        }
    }

}
