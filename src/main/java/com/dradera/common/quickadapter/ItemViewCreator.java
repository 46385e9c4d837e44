/*
 * Callback contract that builds one list item view under a given parent.
 */
package com.dradera.common.quickadapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemViewCreator {
	/**
	 * create item view
	 */
	public View createItemView(ViewGroup parent);

}
