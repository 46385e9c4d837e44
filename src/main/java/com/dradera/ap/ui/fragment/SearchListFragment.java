/*
 * Hosts a search results screen. It inflates a layout with a result title and an
 * InsuranceListFragment, then forwards data lists to that fragment. An API object is built in
 * onAttach from the activity and ApApplication.getPartnered(). addData works only after
 * onCreateView, because that is where the list fragment is found, and it ignores a null list.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.GetInsuranceListDataApi;
import com.dradera.ap.models.InsuranceListItemBean;

import java.util.List;

public class SearchListFragment extends SherlockFragment{
	private TextView mResultTV;
	private InsuranceListFragment mListFragment;
	private GetInsuranceListDataApi api;

	public static SearchListFragment getInstance() {
		SearchListFragment f = new SearchListFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		api = new GetInsuranceListDataApi(getActivity(),
				ApApplication.getPartnered());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_list, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mResultTV = (TextView) view.findViewById(R.id.tv_search_title);
		// The list fragment is found by its layout id through getFragmentManager, not the child
		// fragment manager.
		mListFragment = (InsuranceListFragment) getFragmentManager()
				.findFragmentById(R.id.insure_list);

	}
	
	public void addData(List<InsuranceListItemBean> dataList){
		if(dataList!=null){
			mListFragment.addData(dataList);
		}
	}

}
