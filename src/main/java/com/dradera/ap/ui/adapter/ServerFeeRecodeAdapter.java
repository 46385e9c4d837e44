/*
 * Binds each fee record to a list row: the row's top margin depends on its position, and two HTML
 * strings built from the record's fields are rendered into the left and right text views through
 * Html.fromHtml. The left column lists pre-tax income, withheld tax, settlement period, service
 * target and application date, each as a grey label with a darker value. The right column shows
 * the paid amount in large type with the settlement type beneath it.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsMoneyRecode;
import com.dradera.ap.common.AppUtils;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class ServerFeeRecodeAdapter extends MultiItemQuickAdapter<RpsMoneyRecode> {
    /**
     * Row spacing in pixels, read once from act_space_hor; the int cast drops any fractional part.
     */
    int dimension;

    public ServerFeeRecodeAdapter(Context context) {
        super(context, R.layout.adapter_server_fee_recode_item);
        dimension = (int) context.getResources().getDimension(R.dimen.act_space_hor);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final RpsMoneyRecode item) {
        LinearLayout root = (LinearLayout) helper.findView(R.id.ll_root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // The first row gets no top margin, so spacing appears only between rows. Both branches
        // assign the margin, so a reused row view never keeps the value from an earlier position.
        if (helper.getPosition() == 0) {
            params.topMargin = 0;
        } else {
            params.topMargin = dimension;
        }
        root.setLayoutParams(params);

        String left = getLeftText(item);
        String right = getRightText(item);
        helper.setText3(R.id.tv_left, Html.fromHtml(left));
        helper.setText3(R.id.tv_right, Html.fromHtml(right));
    }

    private String getRightText(RpsMoneyRecode item) {
        return "￥<big>" + AppUtils.formatMoney(item.payfee) + "</big>" + "<br/>" +
                "<font color=#999999>" + item.settlementtype + "</font>";
    }

    private String getLeftText(RpsMoneyRecode item) {
        return "<font color=#999999>税前收入：</font>" + "<font color=#666666>￥" + AppUtils.formatMoney(item.applyfee) + "</font>" +
                "<br/>" + "<font color=#999999>代扣税费：</font>" + "<font color=#666666>￥" + AppUtils.formatMoney(item.deducttax) + "</font>" +
                "<br/>" + "<font color=#999999>结算周期：</font>" + "<font color=#666666>" + item.range + "</font>" +
                "<br/>" + "<font color=#999999>服务对象：</font>" + "<font color=#666666>" + item.serverobject + "</font>" +
                "<br/>" + "<font color=#999999>申请日期：</font>" + "<font color=#666666>" + AppUtils.getDateFormat("yyyy.M.d").format(AppUtils.dateFromMillis(item.createtime)) + "</font>";
    }
}
