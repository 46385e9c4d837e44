/*
 * Fills a simple dialog list from plain strings, putting each string as-is into the single text
 * view of the same dialog row layout used for areas.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;

import com.dradera.ap.R;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class BusinessTypeAdapter extends MultiItemQuickAdapter<String> {

    public BusinessTypeAdapter(Context context) {
        super(context, R.layout.item_dialog_listview);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        helper.setText3(R.id.tv_dialog_list, item);
    }
}
