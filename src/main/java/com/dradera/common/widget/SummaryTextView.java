/*
 * A row with a title, a summary and a trailing icon, built from an inflated layout and styled by
 * XML attributes. initViews must run before applyAttributes or any setter, since they all use the
 * child views it finds. A title or summary that comes out empty is hidden with GONE. The
 * one-argument constructor skips applyAttributes, so its children keep the layout's defaults.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.common.ResourceIds;
import com.dradera.util.StringUtils;

public class SummaryTextView extends RelativeLayout
{
	private Context	context;

	private TextView	titleView;
	private TextView	summaryView;
	private ImageView	nextImage;

	private View	contentView;

	public SummaryTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
		applyAttributes(context, attrs);
	}

	public SummaryTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
		applyAttributes(context, attrs);
	}

	public SummaryTextView(Context context)
	{
		super(context);
		initViews(context);
	}

	public void initViews(Context context)
	{
		this.context = context;

		// Attaching to this returns this view itself, so contentView is the SummaryTextView and
		// the children are found on it.
		contentView = LayoutInflater.from(context).inflate(ResourceIds.layout.summary_textview, this, true);
		titleView = (TextView) findViewById(ResourceIds.id.tv_name);
		nextImage = (ImageView) findViewById(ResourceIds.id.iv_next);
		summaryView = (TextView) findViewById(ResourceIds.id.tv_summary);
	}

	public void applyAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.SummaryTextView);
		// -1 is the default that marks a size as absent. Sizes apply only when positive, and
		// colours only when the attribute is set.
		int titleTextSize = a.getDimensionPixelSize(ResourceIds.styleable.SummaryTextView_title_textSize, -1);
		int titleTextColor = a.getColor(ResourceIds.styleable.SummaryTextView_title_textColor, -1);
		int summaryTextSize = a.getDimensionPixelSize(ResourceIds.styleable.SummaryTextView_summary_textSize, -1);
		int summaryTextColor = a.getColor(ResourceIds.styleable.SummaryTextView_summary_textColor, -1);
		if (titleTextSize > 0)
		{
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		}
		if (summaryTextSize > 0)
		{
			summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
		}
		if (a.hasValue(ResourceIds.styleable.SummaryTextView_title_textColor))
		{
			titleView.setTextColor(titleTextColor);
		}
		if (a.hasValue(ResourceIds.styleable.SummaryTextView_summary_textColor))
		{
			summaryView.setTextColor(summaryTextColor);
		}
		// The icon is replaced only when the attribute supplies a drawable.
		Drawable b = a.getDrawable(ResourceIds.styleable.SummaryTextView_icon_src);
		if (b != null)
		{
			nextImage.setImageDrawable(b);
		}
		String title = a.getString(ResourceIds.styleable.SummaryTextView_title_text);
		String summary = a.getString(ResourceIds.styleable.SummaryTextView_summary_text);
		// Read as a View visibility constant, VISIBLE by default, and passed to setVisibility.
		int iconVisible = a.getInt(ResourceIds.styleable.SummaryTextView_icon_visible, View.VISIBLE);
		// Recycled once all values are read; setBaseInfo then receives null for title or summary
		// text the XML left out.
		a.recycle();
		setBaseInfo(title, summary, iconVisible);
	}

	public void setTitleText(Object title)
	{
		// Accepts any Object and turns it into text through StringUtils.getString with the
		// context; an empty result hides the title.
		String titleName = StringUtils.getString(context, title);

		if (TextUtils.isEmpty(titleName))
		{
			titleView.setVisibility(GONE);
		}
		else
		{
			titleView.setVisibility(VISIBLE);
			titleView.setText(titleName);
		}
	}

	public void setSummaryText(Object summary)
	{
		String summaryText = StringUtils.getString(context, summary);
		if (TextUtils.isEmpty(summaryText))
		{
			summaryView.setVisibility(GONE);
		}
		else
		{
			summaryView.setVisibility(VISIBLE);
			summaryView.setText(summaryText);
		}
	}

	public void setNextImageVisibility(int visibility)
	{
		nextImage.setVisibility(visibility);
	}

	public void setNextImageResource(int resource)
	{
		// Takes a drawable resource id.
		nextImage.setImageResource(resource);
	}

	public void setBaseInfo(Object title, Object summary, int nextVisible)
	{
		setTitleText(title);
		setSummaryText(summary);
		setNextImageVisibility(nextVisible);
	}

	/**
	 * 设置文本内容可见性
	 */
	public void setSummaryViewVisible(boolean visible)
	{
		// Only hides; passing true leaves the summary as it is.
		if (!visible)
		{
			summaryView.setVisibility(GONE);
		}
	}

	/**
	 * 设置指定的view是否可见
	 */
	public void setDiaplayContentView(boolean visible)
	{
		if (contentView != null)
		{
			// Only the summary view changes, and INVISIBLE keeps its space, unlike the GONE used
			// by setSummaryText.
			summaryView.setVisibility(visible ? VISIBLE : INVISIBLE);
		}
	}
}
