/*
 * A dialog listing text choices. setData hands ListItem rows to the adapter, and each row shows
 * its text plus an optional colour resource. A tap passes the dialog, the tapped item and its
 * position to the listener, and whether to dismiss is up to that listener. The setters return this
 * so a dialog can be built in one chain.
 */
package com.dradera.ap.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;

import java.util.List;

public class ListDialog extends AbsDialog {

    private ListView listView;

    private Object tag;
    private ItemAdapter adapter;

    private ItemClickListener itemClickListener;

    public ListDialog(Context context) {
        super(context);
        // The adapter must exist before initViews(), which attaches it to the list.
        adapter = new ItemAdapter(context);
        initViews();
    }

    public ListDialog setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing here dismisses the dialog; a tap with no listener does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ListDialog.this,
                            (ListItem) adapter.getItem(position), position);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_list_dialog;
    }

    public ListDialog setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ListDialog setData(List<ListItem> data) {
        adapter.setData(data);
        return this;
    }

    class ItemAdapter extends YunBaseAdapter<ListItem> {

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getConvertViewId(int position) {
            // Every row uses the same layout whatever its position.
            return R.layout.list_dialog_item;
        }

        @Override
        public AdapterViewHolder<ListItem> getNewHolder(int position) {
            return new AdapterViewHolder() {
                TextView textView;

                @Override
                public void loadData(Object data, int position) {
                    bindItem((ListItem) data, position);
                }

                @Override
                public void initHolder(View convertView, int position) {
                    textView = (TextView) convertView.findViewById(android.R.id.text1);
                }

                public void bindItem(ListItem item, int position) {
                    textView.setText(item.getText());
                    // color is a colour resource id; a value of 0 or less leaves the row's text
                    // colour as set by the layout.
                    if (item.getColor() > 0) {
                        // Resolves the resource id to an actual colour through the adapter's
                        // context.
                        textView.setTextColor(mContext.getResources().getColor(item.getColor()));
                    }
                }
            };
        }
    }

    public static class ListItem {
        private String text;
        private int color;

        /**
         * The text is resolved once, through the application context, when the item is made;
         * textColor must be a colour resource id, or 0 for the default.
         */
        public ListItem(@StringRes int textRes, int textColor) {
            text = ApApplication.getContext().getString(textRes);
            color = textColor;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }
    }

    public interface ItemClickListener {
        /**
         * itemView is the tapped ListItem itself, not its row view.
         */
        void onItemClick(ListDialog dialog, ListItem itemView, int position);
    }
}
