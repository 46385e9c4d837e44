/*
 * Adapter that gets each row's helper from BaseAdapterHelper.get. That call reuses the helper
 * stored in a recycled convertView or inflates a new one. With a MultiItemSupport, the layout is
 * chosen per position and item; without one, the single layoutResId is used.
 */
package com.dradera.common.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemQuickAdapter<T> extends
		BaseQuickAdapter<T, BaseAdapterHelper> {

	public MultiItemQuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public MultiItemQuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	public MultiItemQuickAdapter(Context context, List<T> data,
			MultiItemSupport<T> multiItemSupport) {
		super(context, data, multiItemSupport);
	}

	public MultiItemQuickAdapter(Context context,
			MultiItemSupport<T> multiItemSupport) {
		super(context, null, multiItemSupport);
	}

	@Override
	protected BaseAdapterHelper getAdapterHelper(int position, View convertView,
			ViewGroup parent) {
		BaseAdapterHelper helper;
		// For a recycled convertView, BaseAdapterHelper.get ignores the layout id and returns the
		// helper with its cached views. The recycled view must therefore already have the layout
		// this item needs.
		if (mMultiItemSupport != null) {
			// The layout id for the item is obtained from getLayoutId and inflated.
			helper = BaseAdapterHelper.get(context, convertView, parent,
					mMultiItemSupport.getLayoutId(position, data.get(position)),
					position);
		} else {
			helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId,
					position);
		}
		return helper;
	}
}
