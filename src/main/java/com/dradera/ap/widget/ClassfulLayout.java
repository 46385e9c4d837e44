/*
 * Builds a collapsible section by inflating a header (logo, title and checkbox) and a body into
 * itself. The body is then filled either with key/value rows from ClassfulItem lists or with a
 * caller's own view. Checkbox changes go to an OnToggleListener if one is set; otherwise they show
 * or hide the body and enable the header. Built-in rows carry their list index as an Integer tag
 * and custom views carry the "custom" string tag. setItemValue relies on that tag to skip custom
 * rows, and onClick reads the index back to report a position to the OnChildClickListener.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class ClassfulLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout mContentLayout;
    private RelativeLayout mHeaderLayout;
    private ArrayList<ClassfulItem> mItems;
    private CheckBox mToggle;
    private ImageView mLogo;
    private TextView mTitle;
    /**
     * Tag put on caller-supplied views so they can be told apart from built-in rows, which carry
     * an Integer index instead.
     */
    private String TAG_CUSTOM = "custom";
    private OnToggleListener mOnToggleListener;
    private OnChildClickListener mListener;

    public interface OnChildClickListener {
        public void onClicked(View clickedView, int position);
    }

    public interface OnToggleListener {
        public void onToggle(boolean isChecked);
    }

    public ClassfulLayout(Context context) {
        this(context, null);
    }

    public ClassfulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the constructor, before any setter; every other method uses the views found
     * here. The toggle starts disabled and the header enabled until showToggle changes both. The
     * inflated container becomes this layout's child, and mContentLayout, its body, is the parent
     * of all rows.
     */
    private void init(Context context) {
        mItems  = new ArrayList<ClassfulLayout.ClassfulItem>();
        View container = View.inflate(context, R.layout.classful_view, null);
        mLogo    = (ImageView) container.findViewById(R.id.classful_img_logo);
        mTitle   = (TextView)  container.findViewById(R.id.classful_tv_title);
        mContentLayout  = (LinearLayout) container.findViewById(R.id.classful_body);
        mToggle = (CheckBox) container.findViewById(R.id.chbox_toggle);
        mToggle.setEnabled(false);
        mHeaderLayout = (RelativeLayout) container.findViewById(R.id.classful_header);
        mHeaderLayout.setEnabled(true);

        addView(container);

        initListener();
    }

    private void initListener() {
        mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logcat.d("mToggle checked --> " + isChecked);

                // A toggle listener takes over entirely: body visibility and header state are left
                // for it to change, for example through setContentVisibility.
                if (mOnToggleListener != null) {
                    mOnToggleListener.onToggle(isChecked);
                }
                else {
                    if (isChecked) mContentLayout.setVisibility(View.VISIBLE);
                    else           mContentLayout.setVisibility(View.GONE);
                    mHeaderLayout.setEnabled(isChecked);
                }
            }
        });
    }

    /**
     * Makes the checkbox usable and collapses the body, with the header disabled until the box is
     * checked. Passing null keeps the default handling, where checking the box shows the body.
     */
    public void showToggle(OnToggleListener listener) {
        mOnToggleListener = listener;
        mToggle.setVisibility(View.VISIBLE);
        mToggle.setEnabled(true);

        mContentLayout.setVisibility(View.GONE);
        mHeaderLayout.setEnabled(false);
    }

    /**
     * Hides and disables the checkbox but leaves the body's current visibility unchanged.
     */
    public void hideToggle() {
        mToggle.setEnabled(false);
        mToggle.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE enables the header; INVISIBLE and GONE both disable it.
     */
    public void setContentVisibility(int visibility) {
        mContentLayout.setVisibility(visibility);
        boolean isEnabled = visibility == View.VISIBLE;
        mHeaderLayout.setEnabled(isEnabled);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resid) {
        mTitle.setText(resid);
    }

    /**
     * -1 means no icon: the call is ignored and the logo keeps its current image and visibility.
     */
    public void setIcon(int resid) {
        if (resid != -1) {
            mLogo.setImageResource(resid);
            mLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty input returns before anything is cleared, so the previous rows stay. Otherwise
     * the stored items and all body children are replaced, so the child at index i is built from
     * item i.
     */
    public void addItems(List<ClassfulItem> items) {
        if (items == null || items.isEmpty()) return;
        mItems.clear();
        mItems.addAll(items);
        mContentLayout.removeAllViews();

        int size = mItems.size();
        for (int i=0; i<size; i++) {
            ClassfulItem cItem = mItems.get(i);
            boolean isUserView = (cItem.view != null);

            View vItem = null;
            // 用户指定的 view
            if (isUserView) vItem = cItem.view;
            else vItem = View.inflate(getContext(), R.layout.classful_view_item, null);

            if (vItem == null) continue;
            if (!isUserView) {
                TextView tvKey = (TextView) vItem.findViewById(R.id.classful_tv_item_key);
                TextView tvVal = (TextView) vItem.findViewById(R.id.classful_tv_item_val);

                tvKey.setText(cItem.item);
                tvVal.setText(cItem.value);

                // 是否显示箭头 以及 是否可设置点击事件
                ImageView iArrow = (ImageView) vItem.findViewById(R.id.classful_img_arrow);
                if (cItem.showArrow) {
                    iArrow.setVisibility(View.VISIBLE);
                    // The tag is the row's index in the list; onClick casts it back to Integer and
                    // passes it on as the position.
                    vItem.setTag(i);
                    vItem.setOnClickListener(this);
                }
                else {
                    iArrow.setVisibility(View.INVISIBLE);
                    // Rows without an arrow get no click listener, so they never reach
                    // onClick.
                    vItem.setTag(i);
                    vItem.setEnabled(true);
                }

                // 最后一行不定义底部的分割线
                if (i == size-1) {
                        vItem.findViewById(R.id.classful_img_line).setVisibility(View.GONE);
                }
            }
            else vItem.setTag(TAG_CUSTOM);

            // 添加视图
            mContentLayout.addView(vItem);
        }
    }

    /**
     * Returns null when position is at or past the end; a negative position is passed straight to
     * ArrayList.get.
     */
    public ClassfulItem getItem(int position) {
        return position >= getItemSize() ? null : mItems.get(position);
    }

    public int getItemSize() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Replaces every body child with the given view but leaves mItems untouched, so getItem and
     * getItemSize still report the last addItems list. A null view is ignored.
     */
    public void addContentView(View view) {
        if (view != null) {
            mContentLayout.removeAllViews();
            view.setTag(TAG_CUSTOM);
            mContentLayout.addView(view);
        }
    }

    /**
     * position is a child index in the body, which lines up with item positions when the body was
     * filled by addItems.
     */
    public void setItemValue(int position, String val) {
        View itemView = mContentLayout.getChildAt(position);
        // Only rows with an Integer tag, the built-in rows, are updated; custom rows are
        // skipped.
        if (itemView != null && itemView.getTag() instanceof Integer) {
            TextView tvItemVal = (TextView) itemView.findViewById(R.id.classful_tv_item_val);
            tvItemVal.setText(val);
        }
    }

    /**
     * Unlike setItemValue there is no tag check, so the key TextView is looked up in whatever
     * child sits at that position, built-in or custom.
     */
    public void setItemKey(int position, String key) {
        View itemView = mContentLayout.getChildAt(position);
        if (itemView != null) {
            TextView tvItemKey = (TextView) itemView.findViewById(R.id.classful_tv_item_key);
            tvItemKey.setText(key);
        }
    }

    /**
     * Either shows the arrow and enables the row, or hides the arrow (INVISIBLE, so it keeps its
     * space) and disables the row. No click listener is attached here, so a row built without an
     * arrow still never calls onClick.
     */
    public void setItemEnabled(int position, boolean isEnabled) {
        View itemView = mContentLayout.getChildAt(position);
        if (itemView != null) {
            itemView.findViewById(R.id.classful_img_arrow).setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
            itemView.setEnabled(isEnabled);
        }
    }

    /**
     * Rows registered in addItems carry an Integer tag, which is passed to the listener as the
     * position.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) mListener.onClicked(v, (Integer)v.getTag());
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        mListener = l;
    }

    /**
     * One row: item is the key text and value the value text. A non-null view replaces the
     * built-in row, and the texts and showArrow are then ignored. showArrow decides the arrow and
     * the click listener. tag is caller data the layout never reads.
     */
    public static class ClassfulItem {
        String item;
        String value;
        View   view;
        boolean showArrow;
        private Object tag;

        public ClassfulItem(String item, String value, View view, boolean showArrow) {
            this.item = item;
            this.value = value;
            this.view = view;
            this.showArrow = showArrow;
        }

        public ClassfulItem(String item, String value, View view, boolean showArrow, Object tag) {
            this.item = item;
            this.value = value;
            this.view = view;
            this.showArrow = showArrow;
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
