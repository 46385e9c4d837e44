/*
 * Shows a header title above a CustomListView of product options and forwards each row click,
 * together with this fragment and the row view, to the host activity. onAttach requires the
 * activity to implement FragmentCallback. The views are found in onCreateView, so setTitle and
 * setAdapter only work after that point.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.ui.adapter.ProBaseAdapter;
import com.dradera.ap.widget.CustomListView;

@SuppressWarnings("deprecation")
public class FragmentProductDetailOptions extends android.support.v4.app.Fragment {
	private TextView mTitle;
	private CustomListView mList;

	private FragmentCallback mFragmentCallback;

	public static FragmentProductDetailOptions getInstance(String titile) {
		FragmentProductDetailOptions f = new FragmentProductDetailOptions();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		// Checking here makes a wrong host fail as soon as it attaches, not on the first row
		// click.
		if (!(activity instanceof FragmentCallback)) {
			throw new IllegalArgumentException(
					"Activity must implement FragmentCallback");
		}
		mFragmentCallback = (FragmentCallback) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_detail_option_list, null);

		initView(view);

		initLisenter();

		return view;
	}

	private void initView(View view) {
		mList = (CustomListView) view.findViewById(android.R.id.list);
		mTitle = (TextView) view.findViewById(R.id.header);
	}

	/**
	 * Called before onCreateView, when no list exists yet, the listener is silently dropped.
	 */
	public void setRefreshCompletedLisenter(CustomListView.OnRefreshCompletedLisenter lisenter) {
		if (mList != null) {
			mList.setOnRefreshCompletedLisenter(lisenter);
		}

	}

	public void setTitle(CharSequence text) {
		mTitle.setText(text);
	}

	private void initLisenter() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				mFragmentCallback.onCallback(
						FragmentProductDetailOptions.this, view, position);
			}
		});
	}

	/**
	 * A null adapter is ignored. Otherwise the adapter is given the list as well, so both hold a
	 * reference to each other.
	 */
	public void setAdapter(ProBaseAdapter adapter) {
		if (adapter != null) {
			mList.setAdapter(adapter);
			adapter.setListView(mList);
		}
	}

	public static interface FragmentCallback {
		void onCallback(Fragment fragment, View view, int position);
	}

}
