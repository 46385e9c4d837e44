/*
 * Feeds a region picker whose list may hold province, city or town entries. getView shows each
 * entry's trimmed name, with its id in a second TextView. The list is held by reference, so
 * getList returns the same object, and notify swaps in another list.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.models.InsureDetail.ProductAttribute;

import java.util.List;

public class ProvinceChooseAdapter extends BaseAdapter {

    private List<?> list;
    private Context context;

    public ProvinceChooseAdapter(Context context, List<?> list) {
        this.list = list;
        this.context = context;
    }

    public  List<?> getList(){
        return list;
    }

    /**
     * The passed list is cleared before it is adopted, so the adapter then has no rows. For
     * example, passing a list of three towns leaves getCount at 0 until items are added to that
     * same list.
     */
    public void notify(List<?> list1) {
        list1.clear();
        list = list1;
        notifyDataSetInvalidated();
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
        return position;
    }

    @Override
    public View getView(int position, View conview, ViewGroup arg2) {
        ViewHolder holder;
        if (conview == null) {
            conview = View.inflate(context, R.layout.view_spinner_list_item,
                    null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) conview
                    .findViewById(R.id.spineer_values_choose_tv_text);
            holder.tv_id = (TextView) conview
                    .findViewById(R.id.spineer_values_choose_tv_id);
            conview.setTag(holder);
        } else {
            holder = (ViewHolder) conview.getTag();
        }
        // The element's runtime type decides which fields are shown. Anything that is neither
        // ProvinceAndCity nor City is cast to Town, so any other type raises ClassCastException.
        // Names are trimmed; ids are shown as stored.
        if (list.get(position) instanceof ProductAttribute.ProvinceAndCity) {
            ProductAttribute.ProvinceAndCity bean = (ProductAttribute.ProvinceAndCity) list
                    .get(position);
            holder.tv_name.setText(bean.name_province.trim());
            holder.tv_id.setText(bean.id_province);
        } else if (list.get(position) instanceof ProductAttribute.City) {
            ProductAttribute.City bean = (ProductAttribute.City) list.get(position);
            holder.tv_name.setText(bean.name_city.trim());
            holder.tv_id.setText(bean.id_city);
        } else {
            ProductAttribute.Town bean = (ProductAttribute.Town) list.get(position);
            holder.tv_name.setText(bean.name_town.trim());
            holder.tv_id.setText(bean.id_town);
        }
        return conview;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_id;
    }
}
