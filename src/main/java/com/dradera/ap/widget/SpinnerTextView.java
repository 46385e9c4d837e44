/*
 * A TextView that acts as a spinner anchor: callers give it an adapter, a title and a selected
 * position, and show opens a list dialog built from them. Tapping a row calls the
 * OnItemClickedListener and closes the dialog. Only when the listener returns true is that row
 * stored as the new selection; the text itself is not changed here. The inner dialog reads the
 * outer fields when it is created and shown, so setAdapter must come before show.
 */
package com.dradera.ap.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.util.Logcat;

public class SpinnerTextView extends TextView {
    private Dialog dialog;
    private String mTitleTxt;

    /**
     * Caller data held for the caller; this class never reads it.
     */
    private Object alias;
    private BaseAdapter mAdapter;
    /**
     * Row the list is scrolled to when the dialog opens; it starts at 0.
     */
    private int         mSelected;
    private OnItemClickedListener mListener;

    private Context mContext;

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SpinnerTextView(Context context) {
        super(context);
        mContext = context;
    }

    public Object getAlias() {
        return alias;
    }

    public void setAlias(Object alias) {
        this.alias = alias;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setTitle(String title) {
        mTitleTxt = title;
    }

    public String getTitle() {
        return mTitleTxt;
    }

    /**
     * Each call builds a new dialog. onCreate runs during show, so a missing adapter throws from
     * this call.
     */
    public void show(Activity aty) {
        new SpinnerDialog(aty).show();
    }

    public void setSelection(int position) {
        mSelected = position;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Return true to keep the clicked position as the selection for the next show.
     */
    public static interface OnItemClickedListener {
        public boolean onItemClick(AdapterView<?> parent, SpinnerTextView anchor, int position, long id);
    }

    private class SpinnerDialog extends Dialog {
        private ListView mListView;
        private TextView    mTitle;
        private Context context;

        public SpinnerDialog(Context context) {
            super(context, R.style.Spinner_Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_spinner_list);

            mListView = (ListView) findViewById(R.id.spinner_values_choose_dialog_listview);
            mTitle = (TextView) findViewById(R.id.tv_title);
            mTitle.setText(mTitleTxt);

            if (mAdapter == null) throw new IllegalArgumentException("adaper is null");
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                        long id) {
                    // Without a listener isUpdate stays false, so the dialog just closes and the
                    // selection is unchanged.
                    boolean isUpdate = false;
                    if (mListener != null)
                        isUpdate = mListener.onItemClick(parent, SpinnerTextView.this, position,
                                id);
                    SpinnerDialog.this.dismiss();
                    if (isUpdate) mSelected = position;
                }
            });

            final Window window = getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();

            final DisplayMetrics dm = getDisplayMetrics(context);
            final int height = dm.heightPixels / 2;
            // Caps the height at half the screen when the rows would exceed it. Example: 20 rows
            // of 48 pixels make 960, more than the 800 allowed on a 1600-pixel-tall screen, so the
            // height becomes 800. Shorter lists keep the layout's own height.
            if (mAdapter.getCount() * getResources().getDimension(R.dimen.list_item_height) > height) {
                params.height = height;
            }
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }

        /**
         * mListView exists only after super.show has run onCreate, so setSelection must come after
         * it.
         */
        @Override
        public void show() {
            super.show();
            Logcat.d("selected --> " + mSelected);
            mListView.setSelection(mSelected);
        }

        private float getDensity(Context context) {
            return getDisplayMetrics(context).density;
        }

        private DisplayMetrics getDisplayMetrics(Context context) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            return dm;
        }

    }

}
