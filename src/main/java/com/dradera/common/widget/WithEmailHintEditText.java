/*
 * An email input box that completes the domain inline. computeHint matches the text from the first
 * '@' onward against an ordered suffix list and returns the rest of the first match, which the
 * base class draws after the typed text. A right-hand clear icon appears while the box has focus
 * and text, and tapping it empties the box. On losing focus, any shown completion is appended to
 * the real text.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.common.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class WithEmailHintEditText extends AlwaysHintEditText implements View.OnFocusChangeListener
{
	private Drawable			clearIcon;
	private final List<String>	emailSuffixes	= new ArrayList<String>();

	public WithEmailHintEditText(Context context)
	{
		super(context);
		init(context);
	}

	public WithEmailHintEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WithEmailHintEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 设置初始化的提示文本
	 */
	public void sethintText(String hintText)
	{
		this.hintText = hintText;
	}

	public String getHintText()
	{
		return this.hintText;
	}

	/**
	 * 设置是否显示邮箱提示
	 */
	public void setShowEmailHint(boolean showEmailHint)
	{
		this.showEmailHint = showEmailHint;
	}

	private void init(Context context)
	{
		addEmailSuffixes();
		// Uses the right-hand drawable from XML if one is set, else the bundled one;
		// setCompoundDrawables needs bounds, so they are set from the intrinsic size.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(ResourceIds.drawable.bt_delete_info);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Taps are checked only while the clear icon is shown.
		if (getCompoundDrawables()[2] != null)
		{

			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Example: width 400, right padding 20 and a 40 px icon accept x between 340 and
				// 380; the event still reaches super afterwards.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable)
				{
					// Emptying the text runs onTextChanged, which hides the icon and restores the
					// original hint.
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		Log.d("An", "onFocusChange-->" + hasFocus);
		if (hasFocus)
		{
			setClearIconVisible(this.getText().length() > 0);
		}
		else
		{
			setClearIconVisible(false);
		}
	}

	@Override
	public void setClearIconVisible(boolean visible)
	{
		Drawable right = visible ? clearIcon : null;
		// Only the right drawable changes; the other three are kept.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	private void addEmailSuffixes()
	{
		// Requests the email-address keyboard.
		setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailSuffixes.add("@qq.com");
		emailSuffixes.add("@company.example");
		emailSuffixes.add("@zhihu.com");
		emailSuffixes.add("@gmail.com");
		emailSuffixes.add("@live.com");
		emailSuffixes.add("@live.cn");
		emailSuffixes.add("@hotmail.com");
		emailSuffixes.add("@outlook.com");
		emailSuffixes.add("@msn.com");
		emailSuffixes.add("@me.com");
		emailSuffixes.add("@21cn.com");
		emailSuffixes.add("@263.net");
		emailSuffixes.add("@163.com");
		emailSuffixes.add("@126.com");
		emailSuffixes.add("@139.com");
		emailSuffixes.add("@188.com");
		emailSuffixes.add("@tom.com");
		emailSuffixes.add("@icloud.com");
		emailSuffixes.add("@vip.qq.com");
		emailSuffixes.add("@vip.163.com");
		emailSuffixes.add("@vip.sohu.com");
		emailSuffixes.add("@vip.sina.com");
		emailSuffixes.add("@foxmail.com");
		emailSuffixes.add("@sohu.com");
		emailSuffixes.add("@sogou.com");
		emailSuffixes.add("@sina.cn");
		emailSuffixes.add("@sina.com");
		emailSuffixes.add("@yeah.net");
	}

	@Override
	protected final String computeHint(String text)
	{
		try
		{
			if (emailSuffixes != null && text != null)
			{
				int indexAt = text.indexOf("@");
				if (indexAt >= 0)
				{
					String fitOfAppend = text.substring(indexAt, text.length());
					for (String string : emailSuffixes)
					{
						if (string.startsWith(fitOfAppend))
						{
							return string.substring(fitOfAppend.length(), string.length());
						}
					}
				}
				else if (showEmailHint && emailSuffixes.size() > 0)
				{
					// With no '@' typed, the whole first suffix is offered, for example "abc" then
					// "@qq.com".
					return emailSuffixes.get(0);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if (!focused)
		{
			if (!TextUtils.isEmpty(getText().toString()))
			{
				if (getHint() != null && !TextUtils.isEmpty(getHint().toString()))
				{
					// Appending with setText runs onTextChanged again, and the full address then
					// matches exactly, which gives an empty hint.
					setText(getText().toString() + getHint());
				}
			}

		}
	}

	public String getTextWithHint()
	{
		String text = super.getText().toString();
		if (showEmailHint && !TextUtils.isEmpty(text))
		{
			text += getHint();
		}
		return text;
	}
}
