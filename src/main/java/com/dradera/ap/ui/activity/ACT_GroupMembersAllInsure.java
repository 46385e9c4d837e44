/*
 * Lists all contacts for selection, using JsGroupSelectData read as a Serializable from the "data"
 * extra. The list is sorted with the side index bar shown, and the selected-count view is hidden.
 */
package com.dradera.ap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradera.ap.bean.JsGroupSelectData;
import com.dradera.app.BaseActivity;

public class ACT_GroupMembersAllInsure extends ACT_GroupContactInsureBase {

    public static void start(BaseActivity context, JsGroupSelectData intTag, int requestCode) {
        Intent it = new Intent(context, ACT_GroupMembersAllInsure.class);
        it.putExtra("data", intTag);
        context.startActivityForResultSafety(it, requestCode);
    }

    @Override
    protected void createViewed(Bundle savedInstanceState) {
        super.createViewed(savedInstanceState);
        // The count is hidden and the side bar shown only after the base setup has run.
        countTV.setVisibility(View.GONE);
        mIndexableSideBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JsGroupSelectData getJsGroupSelectData() {
        return (JsGroupSelectData) getIntent().getSerializableExtra("data");
    }

    @Override
    protected boolean isSortItem() {
        return true;
    }

    @Override
    public void onPreExecute(String requestTag) {
    }

    @Override
    public void onFinished(String requestTag) {
    }

}
