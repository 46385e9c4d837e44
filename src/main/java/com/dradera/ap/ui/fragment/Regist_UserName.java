package com.dradera.ap.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.ap.R;

/**
 * The first page of RegistActiviyt: mobile, e-mail, password and the agreement; the activity
 * reads its fields.
 */
public class Regist_UserName extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_regist_username, null);
	}
}
