/*
 * A numeric stepper with plus and minus images around a NumEditText, keeping a long value within
 * minValue and maxValue. currentNum is the live value, changed by the text watcher and the
 * buttons; lastNum is the last value committed. refreshDisplay clamps currentNum, enables each
 * button only away from its bound, and when asked commits lastNum and rewrites the text. The
 * listener is told on a button click, on the Done action, and when composing finishes with a value
 * different from lastNum.
 */
package com.dradera.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.common.ResourceIds;

public class NumberFormWdiget extends LinearLayout implements View.OnClickListener
{
	ImageView addButton;
	ImageView minusButton;

	private Context	context;

	/**
	 * Defaults to the range 0 to Long.MAX_VALUE.
	 */
	private long	minValue		= 0;
	private long	maxValue		= Long.MAX_VALUE;
	/**
	 * Set to -1 while the text is empty; the next refreshDisplay clamps it back up to minValue.
	 */
	private long	currentNum	= 0;

	private long	lastNum	= 0;

	TextWatcher textWatcher = new TextWatcher()
									{

										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{

										}

										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after)
										{

										}

										@Override
										public void afterTextChanged(Editable s)
										{
											try
											{
												String val = s.toString();
												if (!TextUtils.isEmpty(val))
												{
													// A value that is not a number or does not fit in a
													// long throws and is replaced by maxValue in the
													// catch below.
													currentNum = Long.valueOf(val);
													// Strips leading zeros, so "007" becomes "7";
													// setText runs this watcher again with the new text.
													if (val.length() > 1 && val.startsWith("0"))
													{
														editText.setText(String.valueOf(currentNum));
													}
													else if (currentNum > maxValue)
													{
														currentNum = maxValue;
														addButton.setEnabled(false);
														minusButton.setEnabled(true);

														editText.setText(String.valueOf(currentNum));
													}
												}
												else
												{
													currentNum = -1;
												}
											}
											catch (Exception ex)
											{
												currentNum = maxValue;

												editText.setText(String.valueOf(currentNum));
											}
										}
									};
	private NumEditText					editText;
	private OnNumChangeListener	numChangeListener;

	public NumberFormWdiget(Context context)
	{
		super(context);
		init(context);
	}

	public NumberFormWdiget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NumberFormWdiget(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setOnNumChangeListener(OnNumChangeListener numChangeListener)
	{
		this.numChangeListener = numChangeListener;
	}

	private void init(Context context)
	{
		this.context = context;

		// Inflated without a parent and added with wrap-content size on both axes.
		View contentView = LayoutInflater.from(this.context).inflate(ResourceIds.layout.number_form_widget, null);
		this.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addButton = (ImageView) contentView.findViewById(ResourceIds.id.iv_number_jia);
		addButton.setOnClickListener(this);

		minusButton = (ImageView) contentView.findViewById(ResourceIds.id.iv_number_jian);
		minusButton.setOnClickListener(this);

		editText = (NumEditText) contentView.findViewById(ResourceIds.id.et_number);
		editText.addTextChangedListener(textWatcher);
		// Runs on both gaining and losing focus; an empty box is reset to minValue.
		editText.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				String value = editText.getText().toString();
				if (TextUtils.isEmpty(value))
				{
					currentNum = minValue;

					refreshDisplay(false);
					editText.setText(String.valueOf(currentNum));
				}

			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The Done action clamps currentNum, commits it to lastNum and then reports it.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					refreshDisplay(true);
					if (numChangeListener != null)
					{
						numChangeListener.onNumChanged(NumberFormWdiget.this, currentNum);
					}
					return true;
				}
				return false;
			}
		});
		
		editText.setOnFinishComposingListener(new NumEditText.OnFinishComposingListener()
		{
			@Override
			public void onFinishComposing()
			{
				notifyIfChanged();
			}
		});
		// Shows minValue at start; this does not commit lastNum, which stays 0.
		setNumText(minValue);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		addButton.setEnabled(enabled);
		minusButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public void setNumber(long min, long max)
	{
		// The maximum can only be lowered: after setNumber(0, 5), a later setNumber(0, 20) keeps
		// max 5.
		minValue = min;
		if (max < maxValue)
		{
			maxValue = max;
		}

		// The value is reset to 0, and refreshDisplay(true) then clamps it; with min 1 it becomes
		// 1.
		this.currentNum = 0;

		refreshDisplay(true);
	}

	public void refreshDisplay(boolean hideKeyBoard)
	{
		boolean isLimit = false;
		if (currentNum > maxValue)
		{
			currentNum = maxValue;
			isLimit = true;
		}

		if (currentNum < minValue)
		{
			currentNum = minValue;
			isLimit = true;
		}

		// When min equals max, both buttons end up disabled.
		addButton.setEnabled(currentNum != maxValue);
		minusButton.setEnabled(currentNum != minValue);

		if (hideKeyBoard)
		{
			lastNum = currentNum;
		}

		// The text is rewritten only after a clamp or a commit, with the cursor moved to the end.
		if (isLimit || hideKeyBoard)
		{
			String value = currentNum + "";

			editText.setText(value);
			editText.setSelection(value.length());
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every view other than the add image counts as minus; only the two images register this
		// listener.
		if (v.getId() == ResourceIds.id.iv_number_jia)
		{
			// From the empty state (-1) with min 1, this gives 0, which refreshDisplay then raises
			// to 1.
			currentNum += 1;
			if (currentNum > maxValue)
			{
				currentNum = maxValue;
			}
		}
		else
		{
			currentNum -= 1;
			if (currentNum < minValue)
			{
				currentNum = minValue;
			}
		}

		// Commits lastNum before the listener runs, so a later notifyIfChanged does not report the
		// same value again.
		refreshDisplay(true);

		if (numChangeListener != null)
		{
			numChangeListener.onNumChanged(NumberFormWdiget.this, currentNum);
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		return super.dispatchKeyEventPreIme(event);
	}

	private void notifyIfChanged()
	{
		refreshDisplay(false);

		// lastNum advances only when a listener is set, so a listener added later still hears a
		// pending change.
		if (lastNum != currentNum)
		{
			if (numChangeListener != null)
			{
				lastNum = currentNum;

				numChangeListener.onNumChanged(NumberFormWdiget.this, currentNum);
			}
		}
	}

	/**
	 * 设置不可使用状态
	 */
	public void setNumEnabled(boolean enabled)
	{
		// Unlike setEnabled, this leaves the widget's own enabled state unchanged.
		addButton.setEnabled(enabled);
		minusButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public void setNumText(long value)
	{
		// Values outside the range are ignored with no feedback; lastNum is not committed here.
		if (value >= minValue && value <= maxValue)
		{
			this.currentNum = value;
			editText.setText(value + "");
			refreshDisplay(false);
		}
	}

	public long getNumber()
	{
		// Can be -1 while the box is empty.
		return currentNum;
	}

	public interface OnNumChangeListener
	{
		void onNumChanged(NumberFormWdiget widget, long newValue);
	}
}
