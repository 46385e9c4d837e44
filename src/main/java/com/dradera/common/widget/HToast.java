/*
 * A Toast whose view is a layout inflated from resources, with its text written to the TextView
 * whose id is android.R.id.content. init must run before setText, because setText writes into that
 * TextView and does nothing while it is null. Content padding defaults to 15 dp left and right and
 * 30 dp top and bottom.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.common.ResourceIds;
import com.dradera.common.utils.AndroidUtils;

public class HToast extends Toast
{

	private TextView textView;
	private Context context;
	private View contentView;

	public HToast(Context context)
	{
		super(context);
		init(context);
	}

	public HToast(Context context, CharSequence text)
	{
		super(context);
		setDuration(Toast.LENGTH_SHORT);
		init(context);
		// Called after init, since before it textView is still null and the text would be dropped.
		setText(text);
	}

	private void init(Context context)
	{
		this.context = context;
		LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflate.inflate(ResourceIds.layout.toast_content_view, null);
		
		setView(contentView);
		textView = (TextView) contentView.findViewById(android.R.id.content);
		
		int p1 = AndroidUtils.dip2px(this.context, 15);
		int p2 = AndroidUtils.dip2px(this.context, 30);
		setContentPadding(p1, p2, p1, p2);
	}

	@Override
	public void setText(CharSequence s)
	{
		// The text is ignored if the inflated layout has no view with that id.
		if (textView != null)
		{
			textView.setText(s);
		}
	}

	@Override
	public void setText(@StringRes int resId)
	{
		if (textView != null)
		{
			textView.setText(resId);
		}
	}

	public void setContentPadding(int left, int top, int right, int bottom)
	{
		if (this.contentView != null)
		{
			this.contentView.setPadding(left, top, right, bottom);
		}
	}
}
