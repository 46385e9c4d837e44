/*
 * Fills a simple dialog list with one row per area, putting each area's text field into the single
 * text view of the dialog row layout.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsArea;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class AreaAdapter extends MultiItemQuickAdapter<RpsArea> {

    public AreaAdapter(Context context) {
        super(context, R.layout.item_dialog_listview);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, RpsArea item) {
        helper.setText3(R.id.tv_dialog_list, item.text);
    }
}
