/*
 * Declares a list adapter whose rows use the item_act_my_customer layout. Its rows are typed by
 * the inner CustomerBean, which holds an image URL and a customer name.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;

import com.dradera.ap.R;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;

public class MyCustomerAdapter extends YunBaseAdapter<MyCustomerAdapter.CustomerBean> {

    public MyCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getConvertViewId(int postion) {
        return R.layout.item_act_my_customer;
    }

    @Override
    public YunViewHolder<CustomerBean> getNewHolder(int position) {
        return null;
    }

    public class CustomerBean {

        public String imageUrl;
        public String customerName;


    }



}
