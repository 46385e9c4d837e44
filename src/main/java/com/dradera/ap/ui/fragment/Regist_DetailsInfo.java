/*
 * Lays out a registration detail screen with a radio group that switches between a personal and a
 * company child fragment. The checked-change listener hides one child and shows the other in a
 * single child-fragment transaction. initFragment hides the company child on its own. onCreateView
 * only inflates the layout. The two nested fragment classes return no view.
 */
package com.dradera.ap.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dradera.ap.R;

public class Regist_DetailsInfo extends Fragment {
	private RadioGroup mChangedGroup;
	private Fragment mPersionFragmet;
	private Fragment mCompanyFragmet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_regist_info, null);
		return view;
	}

	protected void initView(View view) {
		mChangedGroup = (RadioGroup) view.findViewById(R.id.regist_radiogroup);
		mChangedGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						FragmentTransaction ft = getChildFragmentManager()
								.beginTransaction();
						// Any checked id other than the personal button shows the company
						// fragment, including the -1 a RadioGroup reports when it is cleared.
						if (checkedId == R.id.regist_info_type_personal) {
							ft.hide(mCompanyFragmet);
							ft.show(mPersionFragmet);
						} else {
							ft.hide(mPersionFragmet);
							ft.show(mCompanyFragmet);
						}
						ft.commit();
					}
				});
	}

	private void initFragment() {
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		// Only the company child is hidden here, so the personal child is the one left showing at
		// the start.
		ft.hide(mCompanyFragmet);
		ft.commit();
	}
	
	public static class PersonageFragment extends Fragment{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return null;
		}
		
	}
	
	
	public static class CompanyFragment extends Fragment{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return null;
		}
		
	}
}
