/*
 * Draws 27 index labels in equal slots down the padded height and maps the touch position to a
 * slot. mChoose links the two: touch handling sets it and invalidates, and drawing colours that
 * slot, with -1 meaning none. The listener and TextView are told only when the slot changes.
 * Ending or cancelling a touch clears the choice and hides the TextView.
 */
package com.dradera.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of index letters ("#" and A to Z) beside a list sorted by pinyin. Touching or sliding
 * over a letter reports it to the listener and shows it in the optional TextView, which is hidden
 * again when the touch ends.
 */
public class IndexableSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int COLOR_NORMAL = Color.parseColor("#FF666666");

    private static final int COLOR_CHOSEN = Color.parseColor("#FF1E88E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchingLetterChangedListener mListener;

    private TextView mTextDialog;

    /**
     * Index into LETTERS of the highlighted slot, or -1 when nothing is touched.
     */
    private int mChoose = -1;

    public IndexableSideBar(Context context) {
        this(context, null);
    }

    public IndexableSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setFontSize(12);
    }

    /**
     * @param size letter size in sp
     */
    public void setFontSize(int size) {
        // The size is converted from sp to pixels, so the letters follow the user's font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * The view that shows the touched letter, usually large in the middle of the screen.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Float division lets the slots fill the height exactly, with no rounding gap at the
        // bottom.
        float singleHeight = height / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? COLOR_CHOSEN : COLOR_NORMAL);
            // Centres each letter vertically in its slot.
            float y = getPaddingTop() + singleHeight * i + (singleHeight - fm.ascent - fm.descent) / 2f;
            // x is the view's centre because the paint aligns text by its centre. As a worked
            // baseline, a 20 px slot with ascent -11 and descent 3 puts the baseline (20+11-3)/2 =
            // 14 px below the slot's top.
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With an inner height of 540 and 27 slots of 20 px each, y = 100 and no padding gives
        // 100/540×27 = 5, which is "E". A zero height yields -1 rather than dividing by zero, and
        // results of 27 or more are ignored below.
        final int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);

        // Up and cancel clear the choice wherever the finger is.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Staying within the same slot does nothing, so moving inside one letter does not repeat
        // callbacks.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            String letter = LETTERS[index];
            if (mListener != null) {
                mListener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming here. Since super is not called, onTouchEvent never runs.
        return true;
    }
}
