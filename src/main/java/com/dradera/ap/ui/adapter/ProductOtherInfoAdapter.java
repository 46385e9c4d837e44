package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a product's "more information" grid; each cell is an entry's text, and the entry's
 * id (its title string resource) tells which information it opens.
 */
public class ProductOtherInfoAdapter extends BaseAdapter {

    /**
     * A cell: the id of its title string and the title text.
     */
    public static class ItemEntry {
        private final int id;
        private final String text;

        public ItemEntry(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }

    private final Context context;
    private final List<ItemEntry> items;

    public ProductOtherInfoAdapter(Context context, List<ItemEntry> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<ItemEntry>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position).getText());
        return view;
    }
}
