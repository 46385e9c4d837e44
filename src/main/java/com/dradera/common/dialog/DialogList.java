package com.dradera.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.common.R;

/**
 * 列表对话框: 可选的标题栏加一个列表. 标题栏在设置标题或 {@link #showTitle()} 后显示.
 */
public class DialogList extends BaseDialog {

    private View titleLayout;

    private TextView titleView;

    private ListView listView;

    public DialogList(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the title bar and the list, with the title bar hidden. Only the first call builds
     * them, so calling it again keeps the adapter and listener already set.
     */
    public void init() {
        if (listView != null) {
            return;
        }
        setContentView(R.layout.dialog_list);
        titleLayout = findViewById(R.id.dialog_list_title_layout);
        titleView = (TextView) findViewById(R.id.dialog_list_title);
        listView = (ListView) findViewById(android.R.id.list);
        hideTitle();
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Sets the title text and shows the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            showTitle();
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }
}
