/*
 * Tells a multi-layout adapter its view type count, each item's type and each item's layout id.
 */
package com.dradera.common.quickadapter;

public interface MultiItemSupport<T> {

	public int getViewTypeCount();

	public int getItemViewType(int position, T item);

	public int getLayoutId(int position, T item);

}
