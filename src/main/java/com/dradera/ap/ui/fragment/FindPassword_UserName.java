/*
 * Password-recovery step that only inflates the user-name layout and returns it, with no logic or
 * listeners attached here.
 */
package com.dradera.ap.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.ap.R;

/**
 *找回密码（用户名）
 *
 */
public class FindPassword_UserName extends YunFragment {
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_findpassword_username, null);
		
		
		return view;
	}
	
	

}
