/*
 * Shows a list of industry, profession or job entries, each row holding the entry's name and id in
 * two text views. The list is held by reference and replaced through notify. getView decides the
 * entry type for each row at bind time, so one adapter can show any of the three kinds.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.models.InsureDetail;

import java.util.List;

public class JobChooseAdapter extends BaseAdapter {
    /**
     * Untyped: elements of any of the three entry kinds are accepted and told apart in getView.
     */
    private List<?> list;
    private Context context;

    public JobChooseAdapter(Context context, List<?> list) {
        super();
        // Kept by reference, not copied, so changes the caller makes appear after the next
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;
    }

    public List<?> getList() {
        return list;
    }

    /**
     * Adopts the passed list by reference. A null argument makes getCount throw.
     */
    public void notify(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id.
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row view is inflated and its two text views looked up once, then reused through the
        // tag when the view is recycled.
        if (conView == null) {
            conView = View.inflate(context, R.layout.view_spinner_list_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) conView.findViewById(R.id.spineer_values_choose_tv_text);
            holder.tv_id = (TextView) conView.findViewById(R.id.spineer_values_choose_tv_id);
            conView.setTag(holder);
        } else {
            holder = (ViewHolder) conView.getTag();
        }
        // Industry is checked first, then Profession; any other element is cast to Job, so an
        // element of some other type throws ClassCastException here.
        if (list.get(position) instanceof InsureDetail.ProductAttribute.Industry) {
            InsureDetail.ProductAttribute.Industry bean = (InsureDetail.ProductAttribute.Industry) list.get(position);
            holder.tv_name.setText(bean.name);
            holder.tv_id.setText(bean.id);
        } else if (list.get(position) instanceof InsureDetail.ProductAttribute.Profession) {
            InsureDetail.ProductAttribute.Profession bean = (InsureDetail.ProductAttribute.Profession) list.get(position);
            holder.tv_name.setText(bean.name);
            holder.tv_id.setText(bean.id);
        } else {
            InsureDetail.ProductAttribute.Job bean = (InsureDetail.ProductAttribute.Job) list.get(position);
            holder.tv_name.setText(bean.name);
            holder.tv_id.setText(bean.id);
        }
        return conView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_id;
    }


}
