/*
 * Builds a vertical, table-like container from R.layout.round_table_layout: a header row with a
 * title text, plus a content LinearLayout. initView looks up the view references once, so
 * setHeaderText and getHeader work right after construction. getItems returns the live item list,
 * so callers share and change it directly.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;

import java.util.ArrayList;

public class RoundTableLayout extends LinearLayout {

    private Context context;//上下文
    private LinearLayout contentLayout;
    private View headerView;//表头
    private TextView headerText;//表格名称
    private ArrayList<ViewItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * 设置表格点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
    }

    public RoundTableLayout(Context context) {
        // Goes through the two-argument constructor, so initView runs exactly once.
        this(context, null);
    }

    public RoundTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Runs after super has applied any XML padding, so padding set in layout attributes is
        // always cleared to zero.
        setPadding(0, 0, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.round_table_layout, this, true);
        headerView = findViewById(R.id.round_header);
        contentLayout = (LinearLayout) findViewById(R.id.round_content);
        headerText = (TextView) findViewById(R.id.round_header_txt);
    }

    /**
     * 设置表头名称
     *
     * @param title
     */
    public void setHeaderText(String title) {
        this.headerText.setText(title);
    }

    public void setHeaderText(int resId) {
        headerText.setText(resId);
    }

    public View getHeader() {
        return headerView;
    }

    public ArrayList<ViewItem> getItems() {
        return items;
    }

    /**
     * Each item owns a freshly inflated row view and starts out selected.
     */
    public static class ViewItem {
        private final View itemView;
        private boolean selected;

        public ViewItem(Context context) {
            // inflate resolves to the static View.inflate inherited through LinearLayout. A null
            // root leaves the row unattached and drops the root's layout_ params from the XML.
            this.itemView = inflate(context, R.layout.line_list_item2, null);
            selected = true;
        }
    }
}
