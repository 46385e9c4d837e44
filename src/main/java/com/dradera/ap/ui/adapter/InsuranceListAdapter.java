/*
 * Backs a ListView of insurance products and keeps its own copy of the InsuranceListItemBean rows;
 * the constructor, addData and clear replace or extend that copy and notify the list. getView
 * inflates a row once and caches its child views in a ViewHolder. On each bind it loads the
 * company logo through RequestManager and sets the title, price and sales count. It then fills up
 * to three basic-info rows and up to five detail rows from the bean's two attribute lists. Because
 * row views are recycled, every bind first hides all attribute rows and then shows only those the
 * current bean fills.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.models.InsuranceListItemBean;
import com.dradera.ap.models.InsuranceListItemOfTypes;
import com.dradera.ap.net.RequestManager;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Callers' lists are copied into this list rather than kept, so later changes to them do not
     * reach the adapter.
     */
    private List<InsuranceListItemBean> dataList = new ArrayList<>();

    public InsuranceListAdapter(Context context, List<InsuranceListItemBean> datas) {
        // A null list leaves the adapter empty instead of failing.
        if (null != datas) {
            dataList.clear();
            dataList.addAll(datas);
        }
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
        }
    }

    public void clear() {
        this.dataList.clear();
        // Notifies so the ListView redraws empty at once.
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<InsuranceListItemBean> datas, boolean isClear) {

        // When isClear is true, datas replaces the current rows; when it is false, datas is
        // appended. datas must not be null, since addAll throws on null.
        if (isClear) {
            dataList.clear();
        }
        this.dataList.addAll(datas);
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public InsuranceListItemBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row view: inflate it and look up every child once. Recycled views reuse
        // the holder stored in their tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_insurance_list_1, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.insure_list_item_iv_logo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.insure_list_item_tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.insure_list_item_tv_price);
            holder.tv_saleCounts = (TextView) convertView.findViewById(R.id.insure_list_item_tv_saleCounts);

            holder.tv_bacis_keys_0 = (TextView) convertView.findViewById(R.id.insure_list_basic_key_0);
            holder.tv_bacis_vals_0 = (TextView) convertView.findViewById(R.id.insure_list_basic_val_0);
            holder.tv_bacis_keys_1 = (TextView) convertView.findViewById(R.id.insure_list_basic_key_1);
            holder.tv_bacis_vals_1 = (TextView) convertView.findViewById(R.id.insure_list_basic_val_1);
            holder.tv_bacis_keys_2 = (TextView) convertView.findViewById(R.id.insure_list_basic_key_2);
            holder.tv_bacis_vals_2 = (TextView) convertView.findViewById(R.id.insure_list_basic_val_2);
            holder.basic_0 = (LinearLayout) convertView.findViewById(R.id.basic_0);
            holder.basic_1 = (LinearLayout) convertView.findViewById(R.id.basic_1);
            holder.basic_2 = (LinearLayout) convertView.findViewById(R.id.basic_2);

            holder.tv_pro_keys_0 = (TextView) convertView.findViewById(R.id.insure_list_pro_key_0);
            holder.tv_pro_vals_0 = (TextView) convertView.findViewById(R.id.insure_list_pro_val_0);
            holder.tv_pro_keys_1 = (TextView) convertView.findViewById(R.id.insure_list_pro_key_1);
            holder.tv_pro_vals_1 = (TextView) convertView.findViewById(R.id.insure_list_pro_val_1);
            holder.tv_pro_keys_2 = (TextView) convertView.findViewById(R.id.insure_list_pro_key_2);
            holder.tv_pro_vals_2 = (TextView) convertView.findViewById(R.id.insure_list_pro_val_2);
            holder.tv_pro_keys_3 = (TextView) convertView.findViewById(R.id.insure_list_pro_key_3);
            holder.tv_pro_vals_3 = (TextView) convertView.findViewById(R.id.insure_list_pro_val_3);
            holder.tv_pro_keys_4 = (TextView) convertView.findViewById(R.id.insure_list_pro_key_4);
            holder.tv_pro_vals_4 = (TextView) convertView.findViewById(R.id.insure_list_pro_val_4);

            holder.pro_0 = (LinearLayout) convertView.findViewById(R.id.pro_0);
            holder.pro_1 = (LinearLayout) convertView.findViewById(R.id.pro_1);
            holder.pro_2 = (LinearLayout) convertView.findViewById(R.id.pro_2);
            holder.pro_3 = (LinearLayout) convertView.findViewById(R.id.pro_3);
            holder.pro_4 = (LinearLayout) convertView.findViewById(R.id.pro_4);
            holder.line = convertView.findViewById(R.id.pro_line);

            holder.container_types = (LinearLayout) convertView.findViewById(R.id.insuranceActivity_list_item_container_types);
            holder.container_details = (LinearLayout) convertView.findViewById(R.id.insuranceActivity_list_container_details);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InsuranceListItemBean bean = dataList.get(position);

        try {
            // The same placeholder drawable fills both drawable slots of the listener. Width and
            // height are read at bind time and are 0 for a view not yet laid out. Any exception
            // from the load is logged with the URL, and the row still binds.
            RequestManager.loadImage(bean.getCompanyShareUrl(),
                    RequestManager.getImageListener(holder.iv_logo,
                            ApApplication.getContext().getResources().getDrawable(
                                    R.drawable.bg_logo_meiyou),
                            ApApplication.getContext().getResources().getDrawable(
                                    R.drawable.bg_logo_meiyou)), holder.iv_logo.getWidth(), holder.iv_logo.getHeight());
        } catch (Exception e) {
            Logcat.d("---->" + bean.getCompanyShareUrl() + " " + e.toString());
        }

        // Product and plan names are joined with no separator and only outer whitespace is
        // trimmed; "Travel " plus "Plan A" gives "Travel Plan A".
        String title = (bean.getProductName() + bean.getPlanName()).trim();
        holder.tv_title.setText(title);

        // The currency character is stripped from the price text, so "99元" becomes "99".
        holder.tv_price.setText(bean.getDefaultPrice().replace("元", ""));

        // The count gets a unit character appended, so 12 becomes "12份".
        holder.tv_saleCounts.setText(bean.getSellCount() + "份");

        holder.tv_bacis_keys_1.setText("");
        holder.tv_bacis_vals_1.setText("");

        // All three basic rows start hidden so that a recycled view shows nothing left from its
        // previous bean.
        holder.basic_0.setVisibility(View.GONE);
        holder.basic_1.setVisibility(View.GONE);
        holder.basic_2.setVisibility(View.GONE);

        // Stays 0 when the type list is null, which hides the whole types container below.
        int basicSize = 0;

        ArrayList<InsuranceListItemOfTypes> type = bean.getTypesList();
        if (null != type) {
            basicSize = type.size();
            if (basicSize > 0) {
                // Case 3 has no break and falls into case 2, which fills rows 1 and 0. So a list
                // of n entries fills rows n-1 down to 0, and only sizes 1 to 3 fill any row.
                switch (basicSize) {
                    case 3:
                        holder.tv_bacis_keys_2.setText(type.get(2).getItem());
                        holder.tv_bacis_vals_2.setText(type.get(2).getValue());
                        holder.basic_2.setVisibility(View.VISIBLE);
                    case 2:
                        holder.tv_bacis_keys_1.setText(type.get(1).getItem());
                        holder.tv_bacis_vals_1.setText(type.get(1).getValue());
                        holder.basic_1.setVisibility(View.VISIBLE);

                        holder.tv_bacis_keys_0.setText(type.get(0).getItem());
                        holder.tv_bacis_vals_0.setText(type.get(0).getValue());
                        holder.basic_0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.tv_bacis_keys_0.setText(type.get(0).getItem());
                        holder.tv_bacis_vals_0.setText(type.get(0).getValue());
                        holder.basic_0.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        // The container is shown whenever the type list has at least one entry.
        holder.container_types.setVisibility(basicSize > 0 ? View.VISIBLE : View.GONE);

        // Same reset as for the basic rows, applied to all five detail rows.
        holder.pro_0.setVisibility(View.GONE);
        holder.pro_1.setVisibility(View.GONE);
        holder.pro_2.setVisibility(View.GONE);
        holder.pro_3.setVisibility(View.GONE);
        holder.pro_4.setVisibility(View.GONE);

        int proSize = 0;
        ArrayList<InsuranceListItemOfTypes> detail = bean.getDetailsList();
        if (null != detail) {
            proSize = detail.size();
            if (proSize > 0) {
                // Same fall-through scheme for up to five entries. A list of size 4 enters at case
                // 4, fills rows 3, 2, 1 and 0, and leaves row 4 hidden by the reset above.
                switch (proSize) {
                    case 5:
                        holder.tv_pro_keys_4.setText(detail.get(4).getItem());
                        holder.tv_pro_vals_4.setText(detail.get(4).getValue());
                        holder.pro_4.setVisibility(View.VISIBLE);
                    case 4:
                        holder.tv_pro_keys_3.setText(detail.get(3).getItem());
                        holder.tv_pro_vals_3.setText(detail.get(3).getValue());
                        holder.pro_3.setVisibility(View.VISIBLE);
                    case 3:
                        holder.tv_pro_keys_2.setText(detail.get(2).getItem());
                        holder.tv_pro_vals_2.setText(detail.get(2).getValue());
                        holder.pro_2.setVisibility(View.VISIBLE);
                    case 2:
                        holder.tv_pro_keys_1.setText(detail.get(1).getItem());
                        holder.tv_pro_vals_1.setText(detail.get(1).getValue());
                        holder.pro_1.setVisibility(View.VISIBLE);

                        holder.tv_pro_keys_0.setText(detail.get(0).getItem());
                        holder.tv_pro_vals_0.setText(detail.get(0).getValue());
                        holder.pro_0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        holder.tv_pro_keys_0.setText(detail.get(0).getItem());
                        holder.tv_pro_vals_0.setText(detail.get(0).getValue());
                        holder.pro_0.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
        holder.container_details.setVisibility(proSize > 0 ? View.VISIBLE : View.GONE);

        // The divider follows the details container: it is visible only when the detail list has
        // entries.
        holder.line.setVisibility((proSize > 0) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds the child views of one row so findViewById runs only when the row is first inflated.
     * Each keys/vals pair shares its index n with the basic_n or pro_n wrapper that is shown or
     * hidden around it.
     */
    private static class ViewHolder {

        TextView tv_title;
        TextView tv_price;
        TextView tv_saleCounts;
        ImageView iv_logo;
        TextView tv_bacis_keys_0;
        TextView tv_bacis_vals_0;
        TextView tv_bacis_keys_1;
        TextView tv_bacis_vals_1;
        TextView tv_bacis_keys_2;
        TextView tv_bacis_vals_2;

        LinearLayout basic_0;//保险基本信息 层级
        LinearLayout basic_1;//保险基本信息 层级
        LinearLayout basic_2;//保险基本信息 层级

        TextView tv_pro_keys_0;
        TextView tv_pro_vals_0;
        TextView tv_pro_keys_1;
        TextView tv_pro_vals_1;
        TextView tv_pro_keys_2;
        TextView tv_pro_vals_2;
        TextView tv_pro_keys_3;
        TextView tv_pro_vals_3;
        TextView tv_pro_keys_4;
        TextView tv_pro_vals_4;

        LinearLayout pro_0;//保险产品信息 层级
        LinearLayout pro_1;//保险产品信息 层级
        LinearLayout pro_2;//保险产品信息 层级
        LinearLayout pro_3;//保险产品信息 层级
        LinearLayout pro_4;//保险产品信息 层级
        View line;

        LinearLayout container_types;
        LinearLayout container_details;
    }
}
