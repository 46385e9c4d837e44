/*
 * Base for lists of labelled options. Each row shows a title in text1, the text for option key 0
 * in text2, and a chevron that is hidden when the row is disabled. Subclasses supply titles and
 * option text, plus the count and items BaseAdapter needs. updateView rewrites one on-screen row's
 * text2 in place.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.ap.R;

import java.util.ArrayList;

public abstract class ProBaseAdapter extends BaseAdapter {

	private Context mContext;
	protected String mConstraintStr;
	private ListView listView;
	protected ArrayList<String> mKeys;

	public ProBaseAdapter(Context context, String fixedString,
			ArrayList<String> keys) {
		mContext = context;
		mConstraintStr = fixedString;
		mKeys = keys;
	}

	public String getCalculateStr() {
		return mConstraintStr;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * setListView must be called first. The child index is the position minus the first visible
	 * position: position 7 with row 5 first on screen gives child 2. A row not on screen has no
	 * child, so it cannot be updated.
	 */
	public void updateView(int position, String string) {
		int visiblePosition = listView.getFirstVisiblePosition();
		int offset = position - visiblePosition;
		TextView tv = ((TextView) listView.getChildAt(offset).findViewById(
				android.R.id.text2));
		tv.setText(string);
	}

	protected abstract String getTitle(int position);

	protected abstract String getOptionText(int position, int key);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.line_list_item2, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(android.R.id.text1);
			holder.tv2 = (TextView) convertView.findViewById(android.R.id.text2);
			holder.img = (ImageView) convertView.findViewById(R.id.chevron);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = getTitle(position);
		holder.tv1.setText(title);

		holder.tv2.setText(getOptionText(position, 0));

		// INVISIBLE keeps the chevron's space in the row. Under BaseAdapter's default isEnabled,
		// every row shows the chevron.
		if (!isEnabled(position)) {
			holder.img.setVisibility(View.INVISIBLE);
		} else {
			holder.img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv1;
		TextView tv2;
		ImageView img;
	}
}
