/*
 * Draws a computed suffix as grey hint text right after whatever the user has typed, so an edit
 * box can show an inline completion. On each text change, onTextChanged asks the subclass's
 * computeHint for the suffix and installs it as the hint, or restores originalHint when the box is
 * emptied. onDraw then measures the typed text with the hint paint and draws TextView's hint
 * layout shifted right by that width. Private TextView members are reached by reflection, and any
 * lookup or call that fails yields 0 or null instead of throwing.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AlwaysHintEditText extends EditText
{
	//保存编辑框的初使化提示文本
	protected String hintText = "";

	/**
	 * Not read in this class; WithEmailHintEditText sets it and reads it in computeHint and
	 * getTextWithHint.
	 */
	protected boolean showEmailHint;

	/**
	 * Captured only by the two-argument constructor; stays null with the other constructors, so
	 * emptying the box then sets a null hint.
	 */
	private CharSequence originalHint;

	public AlwaysHintEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AlwaysHintEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (attrs != null)
		{
			// Returns -1 when android:hint is a literal string rather than a resource, which
			// leaves originalHint null.
			int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", -1);
			if (resId != -1)
			{
				originalHint = context.getString(resId);
			}
		}

	}

	public AlwaysHintEditText(Context context)
	{
		super(context);
	}

	/**
	 * Each reflective Method is looked up once on first use and then reused on every draw.
	 */
	private Method	verticalOffsetMethod;
	private Method	updatedHighlightPathMethod;
	private Method	hintLayoutMethod;
	private Paint	highlightPaint;

	private int getVerticalOffset(boolean forceNormal)
	{
		int voffset = 0;
		try
		{
			// 获取上下偏移的位置
			if (verticalOffsetMethod == null)
			{
				verticalOffsetMethod = TextView.class.getDeclaredMethod("getVerticalOffset", boolean.class);
				verticalOffsetMethod.setAccessible(true);
			}
			// onDraw calls this twice, with false and with true, and uses the difference to line
			// the hint up with the text.
			voffset = (Integer) verticalOffsetMethod.invoke(this, forceNormal);
		}
		catch (NoSuchMethodException e)
		{

		}
		catch (InvocationTargetException e)
		{

		}
		catch (IllegalAccessException e)
		{

		}
		return voffset;
	}

	private Paint getHighlightPaint()
	{
		Paint paint = null;
		try
		{
			Class<?> clz = TextView.class;
			// The field lookup is not cached, but onDraw reaches this method only once because it
			// keeps its copy in highlightPaint.
			Field field = clz.getDeclaredField("mHighlightPaint");
			field.setAccessible(true);
			paint = (Paint) field.get(this);
		}
		catch (NoSuchFieldException e)
		{

		}
		catch (IllegalAccessException e)
		{

		}
		return paint;
	}

	private Layout getHintLayout()

	{
		Layout hintLayout = null;
		try
		{
			if (hintLayoutMethod == null)
			{
				hintLayoutMethod = TextView.class.getDeclaredMethod("getHintLayout");
				hintLayoutMethod.setAccessible(true);
			}
			hintLayout = (Layout) hintLayoutMethod.invoke(this);
		}
		catch (InvocationTargetException e)
		{

		}
		catch (IllegalAccessException e)
		{

		}
		catch (NoSuchMethodException e)
		{

		}
		return hintLayout;
	}

	private Path getUpdatedHighlightPath()
	{
		Path highlight = null;
		try
		{
			if (updatedHighlightPathMethod == null)
			{
				updatedHighlightPathMethod = TextView.class.getDeclaredMethod("getUpdatedHighlightPath");
				updatedHighlightPathMethod.setAccessible(true);
			}
			highlight = (Path) updatedHighlightPathMethod.invoke(AlwaysHintEditText.this);
		}
		catch (NoSuchMethodException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		return highlight;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		String text = getText().toString();
		if (text != null && !"".equals(text))
		{
			if (highlightPaint == null)
			{
				Paint sourcePaint = getHighlightPaint();
				// The source paint is copied so that setColor(0) below does not change TextView's
				// own highlight paint.
				highlightPaint = sourcePaint != null ? new Paint(sourcePaint) : new Paint();
			}

			Layout hintLayout = getHintLayout();
			int voffsetHint;
			int voffsetText;
			if (hintLayout != null)
			{
				voffsetText = getVerticalOffset(false);
				voffsetHint = getVerticalOffset(true);
			}
			else
			{
				voffsetHint = 0;
				voffsetText = 0;
			}

			// 在已输入的文本之后绘制提示文本
			if (hintLayout != null)
			{
				int hintOffset = voffsetHint - voffsetText;
				// Sums the per-character widths of the typed text; for example "ab" at 10 and 12
				// px gives len 22, so the hint starts 22 px right of the left compound padding.
				float[] temp = new float[text.length()];
				hintLayout.getPaint().getTextWidths(text, temp);
				float len = 0;
				for (float f : temp)
				{
					len += f;
				}
				canvas.save();
				canvas.translate(getCompoundPaddingLeft() + hintOffset + len, getExtendedPaddingTop() + voffsetText);
				// Colour 0 is fully transparent, so any highlight path drawn together with the
				// hint does not show.
				highlightPaint.setColor(0);
				final int color = getCurrentHintTextColor();
				hintLayout.getPaint().setColor(color);
				hintLayout.draw(canvas, getUpdatedHighlightPath(), highlightPaint, hintOffset);
				canvas.restore();
			}
		}
		else if (!TextUtils.isEmpty(hintText) && !TextUtils.equals(getHint(), hintText))
		{
			setHint(hintText);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// A no-op here; subclasses override setClearIconVisible to show an icon while text exists.
		setClearIconVisible(text.length() > 0);
		if (!TextUtils.isEmpty(text))
		{
			String hint = computeHint(text.toString());
			Log.d("An", "返回内容-->" + hint);
			if (!TextUtils.isEmpty(hint))
			{
				setHint(hint);
			}
			else
			{
				// An empty string rather than the old hint, so a stale suffix is never drawn after
				// new text.
				setHint("");
			}
		}
		else
		{
			setHint(originalHint);
		}
	}

	/**
	 * Must return the characters to draw after the input, or null or empty for none.
	 */
	protected abstract String computeHint(String text);

	public void setClearIconVisible(boolean visible)
	{
	}
}
