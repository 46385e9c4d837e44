/*
 * Shows protect-item options as a list, one text row per option. setData filters the incoming list
 * before handing it to the base adapter. It drops options whose state is HIDE and keeps track of
 * the last visible option marked SELECED. Rows use the item_dialog_listview layout. The base
 * adapter gets a ProtectItemHolder from getNewHolder; the holder finds its TextView once in
 * initHolder and sets the option text in loadData.
 */
package com.dradera.ap.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.bean.product.CalculateInfo;
import com.dradera.common.utils.ConstraintUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogProtectItemAdapter extends YunBaseAdapter<CalculateInfo.ProtectItemOption> {

    /**
     * Set during setData to the last kept option whose state is SELECED; a later call with no such
     * option leaves it as it was.
     */
    private CalculateInfo.ProtectItemOption selectedOption;

    public DialogProtectItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getConvertViewId(int viewType) {
        return R.layout.item_dialog_listview;
    }


    @Override
    public void setData(List<CalculateInfo.ProtectItemOption> data) {
        // A fresh list is built, so the caller's list is never changed; null input gives the base
        // adapter an empty list.
        List<CalculateInfo.ProtectItemOption> list = new ArrayList<CalculateInfo.ProtectItemOption>();
        if (data != null) {
            for (CalculateInfo.ProtectItemOption option : data) {
                if (option.state != ConstraintUtil.TYPE.HIDE) {
                    list.add(option);
                    if (option.state == ConstraintUtil.TYPE.SELECED) {
                        selectedOption=option;
                    }
                }
            }
        }

        super.setData(list);
    }

    @Override
    public AdapterViewHolder<CalculateInfo.ProtectItemOption> getNewHolder(int viewType) {
        return new ProtectItemHolder();
    }

    class ProtectItemHolder extends AdapterViewHolder {
        TextView textView;

        @Override
        public void loadData(Object entry, int position) {
            bindOption((CalculateInfo.ProtectItemOption)entry, position);
        }

        @Override
        public void initHolder(View convertView, int viewType) {

            textView = (TextView) convertView.findViewById(R.id.tv_dialog_list);
        }

        public void bindOption(CalculateInfo.ProtectItemOption option , int position){
            textView.setText(option.getText());
        }
    }

}
