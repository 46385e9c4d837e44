/*
 * A horizontal quantity picker made of a minus button, a digits-only text field and a plus button,
 * whose value is clamped into the range 1 to mMaxVal. The two-argument constructor builds the
 * children, styles them from XML attributes and then wires the listeners. Button clicks and typing
 * both go through the text field: a TextWatcher clamps each new text, then sets button enablement
 * and notifies OnDataChangeListener. setEnabled and setMaxValue feed into that watcher through
 * mEnabled and mMaxVal.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dradera.ap.R;

public class NumberSelectView extends LinearLayout {

    private EditText mEditText;

    private ImageButton mMinusBtn;

    private ImageButton mPlusBtn;

    private boolean mEnabled = true;

    private int mDefVal = 1;

    /**
     * Upper bound, starting at 1; setMaxValue raises it.
     */
    private int mMaxVal = 1;

    public NumberSelectView(Context context) {
        super(context);
    }

    public NumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initAttr sets layout params on the children that init creates, and the
        // listeners attach to those same children.
        init(context);
        initAttr(context, attrs);
        initListener();
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mMinusBtn = new ImageButton(context);
        mPlusBtn = new ImageButton(context);
        mEditText = new EditText(context);

        mEditText.setGravity(Gravity.CENTER);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Restricts typed characters to decimal digits, so typed text holds no sign or separator.
        mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        addView(mMinusBtn);
        addView(mEditText);
        addView(mPlusBtn);
        // Minus starts disabled; afterTextChanged sets both buttons once the field first holds a
        // number.
        mMinusBtn.setEnabled(false);

    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray tay = context.obtainStyledAttributes(attrs, R.styleable.NumberSelectView);

        // Attributes are read by their index in the NumberSelectView styleable; -1 marks an absent
        // resource or colour.
        int margin_lift = tay.getDimensionPixelSize(7, 0);
        int margin_right = tay.getDimensionPixelSize(8, 0);
        int edit_bg = tay.getResourceId(6, -1);
        int edit_width = tay.getDimensionPixelSize(2, LayoutParams.WRAP_CONTENT);
        int edit_height = tay.getDimensionPixelSize(3, LayoutParams.WRAP_CONTENT);
        int edit_text_color = tay.getColor(9, -1);

        int btn_width = tay.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        int btn_height = tay.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);
        int btn1_bg = tay.getResourceId(4, -1);
        int btn2_bg = tay.getResourceId(5, -1);
        tay.recycle();

        LayoutParams params = new LayoutParams(edit_width, edit_height);
        params.leftMargin = margin_lift;
        params.rightMargin = margin_right;
        mEditText.setLayoutParams(params);
        if (edit_bg != -1) {
            mEditText.setBackgroundResource(edit_bg);
        }
        if (edit_text_color != -1) {
            mEditText.setTextColor(edit_text_color);
        }
        // Both buttons share one LayoutParams instance, so they get the same size.
        LayoutParams params1 = new LayoutParams(btn_width, btn_height);
        mMinusBtn.setLayoutParams(params1);
        mPlusBtn.setLayoutParams(params1);

        if (btn1_bg != -1) {
            mMinusBtn.setBackgroundResource(btn1_bg);
        }
        if (btn2_bg != -1) {
            mPlusBtn.setBackgroundResource(btn2_bg);
        }

    }

    private void initListener() {

        mMinusBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String txt = mEditText.getText().toString();
                int num = Integer.valueOf(txt);
                num--;
                String newText = String.valueOf(num);

                // Example: text 1 gives 0, which is replaced by mDefVal, 1.
                if (num <= 0)
                    newText = String.valueOf(mDefVal);
                setText(newText);
            }
        });

        mPlusBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String txt = mEditText.getText().toString();
                int num = Integer.valueOf(txt);
                num++;
                String newText = String.valueOf(num);
                // Example with mMaxVal 5: text 5 gives 6, which is clamped back to 5.
                if (num > mMaxVal)
                    newText = String.valueOf(mMaxVal);
                setText(newText);
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
                // Empty text is refilled with mDefVal, so the buttons' Integer.valueOf does not
                // meet an empty field once a value has been set.
                if (TextUtils.isEmpty(text)) {
                    setText("" + mDefVal);
                } else {
                    int num;
                    try {
                        num = Integer.valueOf(text.toString());
                    } catch (NumberFormatException e) {
                        // Digit strings too long for an int fail to parse and are treated as over
                        // the maximum.
                        setText(String.valueOf(mMaxVal));
                        return;
                    }
                    if (num > mMaxVal) {
                        setText(String.valueOf(mMaxVal));
                    } else if (num < 1) {
                        // For typed input, this is all-zero text such as 0 or 00.
                        setText("" + mDefVal);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable eidtText) {
                // While disabled, button states from setEnabled are left alone and the listener is
                // not told.
                // A buffer already replaced by a nested setText is stale and skipped.
                if (mEnabled && eidtText == mEditText.getText() && !TextUtils.isEmpty(eidtText)) {
                    int num = Integer.valueOf(eidtText.toString());
                    // Example with mMaxVal 5: 5 disables only plus, 1 disables only minus, and 3
                    // enables both; a maximum of 1 leaves both disabled.
                    if (mMaxVal == 1) {
                        mPlusBtn.setEnabled(false);
                        mMinusBtn.setEnabled(false);
                    } else if (num >= mMaxVal) {
                        mPlusBtn.setEnabled(false);
                        mMinusBtn.setEnabled(true);
                    } else if (num <= 1) {
                        mPlusBtn.setEnabled(true);
                        mMinusBtn.setEnabled(false);
                    } else {
                        if (!mPlusBtn.isEnabled()) {
                            mPlusBtn.setEnabled(true);
                        }
                        if (!mMinusBtn.isEnabled()) {
                            mMinusBtn.setEnabled(true);
                        }
                    }

                    // Fires on each accepted text change, including those from button clicks,
                    // setValue and setMaxValue.
                    if (mListener != null) {
                        mListener.onDataChanged(num);
                    }
                }
            }
        });
    }

    private OnDataChangeListener mListener;

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mListener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Zero becomes 1, so the clamp never targets 0.
        if (maxValue == 0) {
            maxValue = 1;
        }
        this.mMaxVal = maxValue;
        if (mEnabled) {
            // The field is editable only when more than one value is possible; this step is
            // skipped while the view is disabled, so setEnabled(false) is kept.
            mEditText.setEnabled(mMaxVal > 1);
        }
        // Resets the value to mDefVal, which runs the watcher and so updates the buttons.
        setText("" + mDefVal);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling turns both buttons on regardless of the current value, until the next text
        // change recalculates them.
        mEnabled = enabled;
        mEditText.setEnabled(enabled);
        mPlusBtn.setEnabled(enabled);
        mMinusBtn.setEnabled(enabled);
    }

    public int getValue() {
        return Integer.valueOf(mEditText.getText().toString());
    }

    public void setValue(int value) {
        // Out-of-range values are ignored and the text is left unchanged.
        if (value > 0 && value <= mMaxVal)
            setText("" + value);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface OnDataChangeListener {
        void onDataChanged(int data);
    }

    private void setText(String txt) {
        mEditText.setText(txt);
        // Places the cursor after the last digit, so further typing appends.
        mEditText.setSelection(txt.length());
    }
}
