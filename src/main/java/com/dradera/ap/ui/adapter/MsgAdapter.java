/*
 * Binds system-message rows with the title and time, and marks the title view selected for read
 * messages.
 */
package com.dradera.ap.ui.adapter;

import android.content.Context;

import com.dradera.ap.R;
import com.dradera.ap.bean.RpsSysMsg;
import com.dradera.common.quickadapter.BaseAdapterHelper;
import com.dradera.common.quickadapter.MultiItemQuickAdapter;

public class MsgAdapter extends MultiItemQuickAdapter<RpsSysMsg> {

	public MsgAdapter(Context context) {
		super(context, R.layout.adapter_msg_item);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, RpsSysMsg item) {
		helper.setText3(R.id.msg_tv_title, item.title);
		helper.setText3(R.id.msg_tv_alert,item.swapTime());
		// The selected state lets a state-based style on the title tell read messages from unread
		// ones.
		helper.setSelected2(R.id.msg_tv_title,item.isread);
	}
}
