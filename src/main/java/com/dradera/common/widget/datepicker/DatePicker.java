/*
 * mCurrentDate holds the selected date, and mMinDate and mMaxDate bound it. mTempDate is scratch
 * space for working out a candidate date. A spinner change is applied to a copy of the current
 * date, clamped through setDate, and the spinners' ranges and values are rebuilt by updateSpinners
 * before the listener hears the result. updateDate follows the same path, while init and the bound
 * setters rebuild the spinners without notifying. The defaults are 1 January 1900 to 31 December
 * 2100, and the picker starts at today.
 */
package com.dradera.common.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Date picker made of three spinners (year, month, day) that keeps the date within a minimum and
 * a maximum. Months are numbered from 0, as in Calendar.
 */
public class DatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final int DEFAULT_START_YEAR = 1900;

    private static final int DEFAULT_END_YEAR = 2100;

    private NumberPicker mYearSpinner;

    private NumberPicker mMonthSpinner;

    private NumberPicker mDaySpinner;

    /**
     * Month names come from the default locale and are indexed by month number; updateSpinners
     * slices them to the allowed range.
     */
    private String[] mShortMonths;

    /**
     * Lets a candidate date be computed or a bound compared without touching mCurrentDate.
     */
    private Calendar mTempDate;

    private Calendar mMinDate;

    private Calendar mMaxDate;

    private Calendar mCurrentDate;

    private OnDateChangedListener mOnDateChangedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTempDate = Calendar.getInstance();
        mMinDate = Calendar.getInstance();
        mMaxDate = Calendar.getInstance();
        mCurrentDate = Calendar.getInstance();
        mShortMonths = new DateFormatSymbols().getShortMonths();

        LinearLayout spinners = new LinearLayout(context);
        spinners.setOrientation(LinearLayout.HORIZONTAL);
        spinners.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onSpinnerValueChanged(picker, oldVal, newVal);
            }
        };
        mYearSpinner = createSpinner(context, spinners, onChangeListener);
        mMonthSpinner = createSpinner(context, spinners, onChangeListener);
        mDaySpinner = createSpinner(context, spinners, onChangeListener);
        addView(spinners, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // clear drops the time fields, so the default bounds sit at midnight.
        mTempDate.clear();
        mTempDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
        mMinDate.setTimeInMillis(mTempDate.getTimeInMillis());
        mTempDate.clear();
        mTempDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
        mMaxDate.setTimeInMillis(mTempDate.getTimeInMillis());

        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        // The listener is still null here, so the starting date is not reported.
        init(mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH),
                mCurrentDate.get(Calendar.DAY_OF_MONTH), null);
    }

    private NumberPicker createSpinner(Context context, LinearLayout parent,
                                       NumberPicker.OnValueChangeListener listener) {
        NumberPicker spinner = new NumberPicker(context);
        // Blocking descendant focus keeps the spinner's text field from taking focus, so values
        // change by scrolling.
        spinner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        spinner.setOnValueChangedListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp on each side, converted to pixels.
        int margin = (int) (getResources().getDisplayMetrics().density * 4);
        lp.setMargins(margin, 0, margin, 0);
        parent.addView(spinner, lp);
        return spinner;
    }

    /**
     * Sets the date and the listener; the listener is not called for this date.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
        setDate(year, monthOfYear, dayOfMonth);
        updateSpinners();
        // The listener is set last, so it is not told about this date.
        mOnDateChangedListener = onDateChangedListener;
    }

    /**
     * Sets the date and tells the listener, unless the date is the current one.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        // Setting the same day again does nothing and fires no callback.
        if (!isNewDate(year, month, dayOfMonth)) {
            return;
        }
        setDate(year, month, dayOfMonth);
        updateSpinners();
        notifyDateChanged();
    }

    public int getYear() {
        return mCurrentDate.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mCurrentDate.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCurrentDate.get(Calendar.DAY_OF_MONTH);
    }

    public long getMinDate() {
        return mMinDate.getTimeInMillis();
    }

    /**
     * A current date before the new minimum is moved up to it.
     */
    public void setMinDate(long minDate) {
        mTempDate.setTimeInMillis(minDate);
        // The comparison is by day only, so a new minimum on the same day but at another time is
        // ignored.
        if (isSameDay(mTempDate, mMinDate)) {
            return;
        }
        mMinDate.setTimeInMillis(minDate);
        if (mCurrentDate.before(mMinDate)) {
            // The date is moved to the minimum's instant without notifying the listener. Only this
            // bound is checked here.
            mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
        }
        updateSpinners();
    }

    public long getMaxDate() {
        return mMaxDate.getTimeInMillis();
    }

    /**
     * A current date after the new maximum is moved down to it.
     */
    public void setMaxDate(long maxDate) {
        mTempDate.setTimeInMillis(maxDate);
        if (isSameDay(mTempDate, mMaxDate)) {
            return;
        }
        mMaxDate.setTimeInMillis(maxDate);
        if (mCurrentDate.after(mMaxDate)) {
            // As with the minimum, the move is not reported to the listener.
            mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
        updateSpinners();
    }

    /**
     * This picker has spinners only, no calendar view.
     */
    public boolean getCalendarViewShown() {
        return false;
    }

    private void onSpinnerValueChanged(NumberPicker picker, int oldVal, int newVal) {
        // The new date always starts from the current one; only the changed field moves.
        mTempDate.setTimeInMillis(mCurrentDate.getTimeInMillis());
        if (picker == mDaySpinner) {
            int maxDayOfMonth = mTempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Wrapping past the last day goes to the next month, and back past the first day to the
            // previous one.
            if (oldVal == maxDayOfMonth && newVal == 1) {
                // The day wheel wraps, so 31 to 1 in January means the next day, 1 February,
                // instead of going back 30 days.
                mTempDate.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                mTempDate.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                // For example, 10 to 12 adds two days.
                mTempDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (picker == mMonthSpinner) {
            if (oldVal == 11 && newVal == 0) {
                // December to January goes into the next year. add keeps the day within the new
                // month, so 31 January plus one month gives the last day of February.
                mTempDate.add(Calendar.MONTH, 1);
            } else if (oldVal == 0 && newVal == 11) {
                mTempDate.add(Calendar.MONTH, -1);
            } else {
                mTempDate.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == mYearSpinner) {
            // The calendar is lenient, so 29 February moved to a non-leap year becomes 1 March.
            mTempDate.set(Calendar.YEAR, newVal);
        }
        // setDate clamps the result between the bounds before the spinners show it.
        setDate(mTempDate.get(Calendar.YEAR), mTempDate.get(Calendar.MONTH),
                mTempDate.get(Calendar.DAY_OF_MONTH));
        updateSpinners();
        notifyDateChanged();
    }

    private boolean isNewDate(int year, int month, int dayOfMonth) {
        return mCurrentDate.get(Calendar.YEAR) != year
                || mCurrentDate.get(Calendar.MONTH) != month
                || mCurrentDate.get(Calendar.DAY_OF_MONTH) != dayOfMonth;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Two calendars are the same day when both their year and their day of year match,
        // whatever their time.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Out-of-range values roll over as in Calendar (month 12 is January of the next year); the
     * result is then kept between the minimum and the maximum.
     */
    private void setDate(int year, int month, int dayOfMonth) {
        // clear resets the time, so a selected date built here is midnight unless clamping copies
        // a bound's instant.
        mCurrentDate.clear();
        mCurrentDate.set(year, month, dayOfMonth);
        // Instants are compared, so a minimum later in the same day still moves a midnight date
        // forward to it, which is the same calendar day.
        if (mCurrentDate.before(mMinDate)) {
            mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (mCurrentDate.after(mMaxDate)) {
            mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
    }

    private void updateSpinners() {
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH);
        boolean minYear = year == mMinDate.get(Calendar.YEAR);
        boolean maxYear = year == mMaxDate.get(Calendar.YEAR);
        // The day range is limited only when both the year and the month equal a bound's.
        boolean minMonth = minYear && month == mMinDate.get(Calendar.MONTH);
        boolean maxMonth = maxYear && month == mMaxDate.get(Calendar.MONTH);

        // Displayed values must be dropped before the range changes, or they may not cover it.
        mMonthSpinner.setDisplayedValues(null);
        // For example, with a minimum of 15 March 2000 and a current date of 20 March 2000, the
        // months run 2 to 11 with no wrap, and the days run 15 to 31, also with no wrap.
        mMonthSpinner.setMinValue(minYear ? mMinDate.get(Calendar.MONTH) : 0);
        mMonthSpinner.setMaxValue(maxYear ? mMaxDate.get(Calendar.MONTH) : 11);
        // Wrapping is off in a bound's year, so the wheel cannot step past the allowed range.
        mMonthSpinner.setWrapSelectorWheel(!minYear && !maxYear);
        // Entries are taken from the minimum month through the maximum month, inclusive, so entry
        // i names month min+i.
        mMonthSpinner.setDisplayedValues(ArrayUtils.copyOfRange(mShortMonths,
                mMonthSpinner.getMinValue(), mMonthSpinner.getMaxValue() + 1));

        mDaySpinner.setMinValue(minMonth ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1);
        mDaySpinner.setMaxValue(maxMonth ? mMaxDate.get(Calendar.DAY_OF_MONTH)
                : mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDaySpinner.setWrapSelectorWheel(!minMonth && !maxMonth);

        mYearSpinner.setMinValue(mMinDate.get(Calendar.YEAR));
        mYearSpinner.setMaxValue(mMaxDate.get(Calendar.YEAR));
        mYearSpinner.setWrapSelectorWheel(false);

        // Values are set after all ranges so that each falls inside its new range.
        mYearSpinner.setValue(year);
        mMonthSpinner.setValue(month);
        mDaySpinner.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            // The listener receives the date after clamping, which may differ from what was asked
            // for.
            mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }
}
