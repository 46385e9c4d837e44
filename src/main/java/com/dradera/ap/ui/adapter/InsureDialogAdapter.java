/*
 * Lists the Child entries of one InsureDetail.ProductAttribute by Name, inflating each row view
 * once and reusing it through its ViewHolder tag. It also exposes the attribute and its Model. It
 * stores a CascadeDialog.Callback and hands it back through getCallback, but never calls it
 * itself.
 */
package com.dradera.ap.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.model.CascadeDialog;

public class InsureDialogAdapter extends BaseAdapter {

    private CascadeDialog.Callback mCallback;
    /**
     * Kept by reference; it and its Childs list must be non-null, since getCount and getItem read
     * them directly.
     */
    private InsureDetail.ProductAttribute mAttr;

    public InsureDialogAdapter(InsureDetail.ProductAttribute attr) {
        mAttr = attr;
    }

    @Override
    public int getCount() {
        return mAttr.Childs.size();
    }

    @Override
    public InsureDetail.ProductAttribute.Child getItem(int position) {
        return mAttr.Childs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id.
        return position;
    }

    public InsureDetail.ProductAttribute.ModelAttr getModel() {
        return mAttr.Model;
    }

    public InsureDetail.ProductAttribute getProductAttribute() {
        return mAttr;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            hodler = new ViewHolder();
            convertView = View.inflate(ApApplication.getContext(), R.layout.insure_list_item, null);
            hodler.item = (TextView) convertView.findViewById(R.id.tv_insure_item);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        // Reads through getItem, so the row shows the same Child that the list reports for this
        // position.
        InsureDetail.ProductAttribute.Child child = getItem(position);
        hodler.item.setText(child.Name);
        return convertView;


    }

    /**
     * Only stored here; whoever fetches it decides when it runs.
     */
    public CascadeDialog.Callback getCallback() {
        return mCallback;
    }

    public void setCallback(CascadeDialog.Callback callback) {
        mCallback = callback;
    }

    private class ViewHolder {
        TextView item;
    }

}
