/*
 * Stacks an optional header TextView above a vertical LinearLayout of rows, one row for each added
 * ViewItem. addViewItem only collects items; commit rebuilds every row from the list using each
 * item's own view, so items added later appear only after the next commit. The clickable flag
 * lives on the item and is copied to its row, and each row's click handler checks the item again
 * before reporting its index to the listener.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.widget.model.IListItem;
import com.dradera.ap.widget.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped table: a header text over rows built from added items. Rows are laid out on commit;
 * a tap on a clickable row tells the listener its index and item.
 */
public class UITableView extends LinearLayout {

    public interface ClickListener {
        void onClick(int index, IListItem item);
    }

    private final TextView headerView;
    private final LinearLayout rowsView;
    private final List<IListItem> items = new ArrayList<IListItem>();
    private ClickListener clickListener;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 8dp converted to pixels for the current screen density. At density 2.0 it is
        // 16px, which gives the header 16px on the sides and top and 8px below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setPadding(padding, padding, padding, padding / 2);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowsView = new LinearLayout(context);
        rowsView.setOrientation(VERTICAL);
        addView(rowsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
        // A null or empty text hides the header so that it takes no space.
        headerView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void addViewItem(ViewItem item) {
        items.add(item);
    }

    public IListItem getListItemAt(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public void setItemClickable(int index, boolean clickable) {
        items.get(index).setClickable(clickable);
        // Before the first commit there is no row at this index yet. The flag stored on the item
        // is applied when commit builds the row.
        if (index < rowsView.getChildCount()) {
            rowsView.getChildAt(index).setClickable(clickable);
        }
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Lays out the rows of the items added so far.
     */
    public void commit() {
        rowsView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final IListItem item = items.get(i);
            View row = ((ViewItem) item).getView();
            // A View can have only one parent, so a row whose parent is a LinearLayout, as after
            // an earlier commit, is detached before it is added here.
            if (row.getParent() instanceof LinearLayout) {
                ((LinearLayout) row.getParent()).removeView(row);
            }
            row.setClickable(item.isClickable());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time, so setItemClickable after commit
                    // takes effect. The index is the item's position at the last commit.
                    if (item.isClickable() && clickListener != null) {
                        clickListener.onClick(index, item);
                    }
                }
            });
            rowsView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
