/*
 * Base for screens of the insuring flow that close together: each one registers for an exit
 * broadcast and finishes when it arrives. A subclass that returns true from isExitInsure asks for
 * confirmation on back. On confirm it broadcasts the exit so every registered screen of the flow
 * closes, then finishes itself.
 */
package com.dradera.ap.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.dradera.ap.R;
import com.dradera.common.dialog.ConfirmDialog;

public abstract class ACT_ClientInsureBase extends ACT_Base {

	private boolean isRegisterReceiver = false;

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		// 注册活动退出接受者
		IntentFilter mFilter = new IntentFilter("com.dradera.ap.action.EXIT_INSURE");
		registerReceiver(mExitRec, mFilter);
		// Lets onDestroy skip unregistering when createViewed never ran.
		isRegisterReceiver = true;
	}

	@Override
	protected void onDestroy() {
		if (isRegisterReceiver) {
			unregisterReceiver(mExitRec);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (isExitInsure()) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
			confirmDialog.showWarningWithButtons("", getResources().getString(R.string.insure_exit_msg),
					getResources().getString(R.string.insure_exit_text), getResources().getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							// This may also reach this activity's own receiver; the isFinishing
							// check there keeps it from finishing a second time.
							sendBroadcast(new Intent("com.dradera.ap.action.EXIT_INSURE"));
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
		} else {
			super.onBackPressed();
		}
	}

	private BroadcastReceiver mExitRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing()) {
				finish();
			}
		}
	};

	/**
	 * 是否要退出投保-投保时子类返回true
	 */
	protected boolean isExitInsure() {
		// Returning false keeps the normal back behaviour.
		return false;
	}

}
