/*
 * Binds AccountMoneyDetailsBean rows for an account-detail list on top of YunBaseAdapter. Every
 * position uses the item_my_account_detail layout. Each new ViewHolder looks up three text views
 * in initHolder, and loadData then fills them with the trade time, the amount formatted by
 * StringUtils.getMoneyFormat, and the trade memo.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.AccountMoneyDetailsBean;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.adapter.YunViewHolder;
import com.dradera.ap.util.StringUtils;

/**
 * 我的账户详情适配器
 */
public class MyAccountDetailAdapter extends YunBaseAdapter<AccountMoneyDetailsBean> {

    public MyAccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getConvertViewId(int position) {
        // Position is ignored; every row uses this one layout.
        return R.layout.item_my_account_detail;
    }

    @Override
    public YunViewHolder<AccountMoneyDetailsBean> getNewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * initHolder must run before loadData, because loadData writes into the text views that
     * initHolder assigns.
     */
    class ViewHolder extends YunViewHolder<AccountMoneyDetailsBean> {
        TextView tv_account_detail_date;
        TextView tv_account_detail_money;
        TextView tv_account_detail_desc;

        @Override
        public void initHolder(View v, int position) {
            tv_account_detail_date = (TextView) v.findViewById(R.id.tv_account_detail_date);
            tv_account_detail_money = (TextView) v.findViewById(R.id.tv_account_detail_money);
            tv_account_detail_desc = (TextView) v.findViewById(R.id.tv_account_detail_desc);
        }

        @Override
        public void loadData(AccountMoneyDetailsBean model, int position) {
            tv_account_detail_date.setText(model.getTradeTime());
            tv_account_detail_money
                    .setText(StringUtils.getMoneyFormat(mContext, model.getMoney()));
            tv_account_detail_desc.setText(model.getTradeMemo());

        }
    }

}
