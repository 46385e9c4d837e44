/*
 * Vertical LinearLayout that inflates every adapter item once, when setAdapter is called, and
 * keeps them all. With numColumns 0 each item fills a full-width row; otherwise items fill
 * weighted rows of numColumns cells. A divider drawable and height from XML attributes go between
 * items or rows. A click on an item reports its position through OnItemClickListener.
 */
package com.dradera.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.R;
import com.dradera.common.utils.Logcat;

public class BlockListView extends LinearLayout {
	private static final String TAG = Logcat.makeLogTag(BlockListView.class);
	private BlockListAdapter<?> adapter;
	private LayoutInflater inflater;
	private OnItemClickListener onItemClickListener;
	/**
	 * 0 means one item per row. The value comes from android:numColumns in XML or from
	 * setColumnNum, and only affects items added after it is set.
	 */
	private int columnNum = 0;

	private int mDividerHeight = 0;
	private Drawable mDivider = null;

	@TargetApi(11)
	public BlockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public BlockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BlockListView(Context context) {
		// Null attrs make init read only default attribute values.
		this(context, null, 0);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setColumnNum(int num) {
		columnNum = num;
	}

	private void init(Context context, AttributeSet attrs) {
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BlockListView);
		columnNum = a.getInt(R.styleable.BlockListView_android_numColumns, 0);
		mDividerHeight = (int) a.getDimension(
				R.styleable.BlockListView_android_dividerHeight, 0);
		mDivider = a.getDrawable(R.styleable.BlockListView_android_divider);
		a.recycle();
	}

	public void setAdapter(BlockListAdapter<?> adapter) {
		if (adapter == null) {
			throw new IllegalArgumentException("adapter should not be null");
		}
		this.adapter = adapter;
		// Items are added inside attachTo, so the column count and divider must be set before this
		// call. New views are appended to any existing children.
		adapter.attachTo(this);
	}

	void populateItems() {
		if (adapter.isEmpty()) {
			Logcat.d(TAG, "BlockListAdapter is empty!");
			return;
		}

		int count = adapter.getCount();
		Logcat.d(TAG, "ColumnNum --> %d", columnNum);
		if (0 == columnNum) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < count; i++) {
				addItem(this, i, lp, true);
			}
		} else {
			// Rows round up: 7 items in 3 columns gives 3 rows. The last row holds item 6 plus two
			// blank views, so that item keeps a third of the width.
			int row = count % columnNum == 0 ? count / columnNum : count
					/ columnNum + 1;
			Logcat.d(TAG, "count --> %d, row --> %d", count, row);
			for (int i = 0; i < row; i++) {
				LinearLayout line = new LinearLayout(getContext());
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// handle divider of row
				addDivider(this, i);
				for (int j = 0; j < columnNum; j++) {
					int index = i * columnNum + j;
					Logcat.d(TAG, "index --> %d", index);
					// Zero width with weight 1 splits the row equally among its cells.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					if (index < count) {
						addItem(line, index, lp, false);
					} else {
						line.addView(new View(getContext()), lp);
					}
				}
				addView(line);
			}
		}
	}

	private void addItem(LinearLayout layout, final int pos,
			LinearLayout.LayoutParams lp, boolean isColumn) {
		// A null view is skipped, with no tag, listener, divider or cell.
		View view = adapter.getView(inflater, pos);
		if (view != null) {
			// The position is stored in the tag and read back on click. The listener field is read
			// at click time, so a listener set after setAdapter still works.
			view.setTag(pos);
			if (adapter.isItemClickable()) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != onItemClickListener) {
							onItemClickListener.onItemClick(v, (Integer) v
									.getTag());
						}
					}
				});
			}
			if (isColumn) {
				// handle divider of column, before each item from the second on
				addDivider(layout, pos);
			}
			layout.addView(view, lp);
		}
	}

	@SuppressLint("NewApi")
	private void addDivider(LinearLayout layout, int pos) {
		Logcat.d(TAG, "mDivider --> " + mDivider
				+ ", mDividerHeight --> " + mDividerHeight);
		// No divider goes before the first row or item, and none is added when no drawable is set;
		// the height defaults to 0.
		if (pos > 0 && mDivider != null) {
			View divider = new View(getContext());
			divider.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mDividerHeight));
			// setBackground exists from API 16; older versions use setBackgroundDrawable. All
			// dividers share the same Drawable instance.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				divider.setBackground(mDivider);
			} else {
				divider.setBackgroundDrawable(mDivider);
			}
			layout.addView(divider);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

}
