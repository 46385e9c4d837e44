/*
 * Abstract source of item views for BlockListView. Subclasses supply the count and build each
 * view, and attaching makes the view lay out all items at once.
 */
package com.dradera.widget;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class BlockListAdapter<T> {
	private List<T> items;
	private BlockListView listView;

	void attachTo(BlockListView listView) {
		this.listView = listView;
		this.listView.populateItems();
	}

	public abstract int getCount();

	public abstract View getView(LayoutInflater inflater, int pos);

	public boolean isItemClickable() {
		return true;
	}

	public boolean isEmpty() {
		// Empty when the adapter reports no items.
		return getCount() == 0;
	}
}
