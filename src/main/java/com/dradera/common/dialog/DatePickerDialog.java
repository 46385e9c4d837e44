/*
 * Wraps the custom DatePicker in a dialog that reports the chosen day as a string. A caller first
 * primes it with showWithListener or showWithRange, which set the picker's date, the change
 * listener and the callback, and can bound it with setMinDate, setMaxDate or setDateRange. Neither
 * priming method calls show(). Every picker change passes through updateDate, which rebuilds
 * selectedDate and the title, and OK reads the picker once more before handing selectedDate to the
 * callback.
 */
package com.dradera.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.common.ResourceIds;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.widget.datepicker.DatePicker;

public class DatePickerDialog extends BaseDialog implements android.view.View.OnClickListener {

    /**
     * Starts true and is set back to true in spinner mode, so each entry into calendar-view mode
     * clears the title once and then leaves it alone.
     */
    private boolean firstShow = true;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private Context context;

    private TextView titleView;

    private DatePicker datePicker;

    private Button cancelButton;

    private Button okButton;

    private OnDateSelectedListener listener;

    private String selectedDate;

    public DatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(ResourceIds.LayoutIds.dialog_picker_date);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.tv_date_picker_title);
        datePicker = (DatePicker) findViewById(ResourceIds.ViewIds.dp_date_picker);
        cancelButton = (Button) findViewById(ResourceIds.ViewIds.btn_date_picker_cancel);
        okButton = (Button) findViewById(ResourceIds.ViewIds.btn_date_picker_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    /**
     * Refreshes selectedDate in both modes. In spinner mode the title shows the date; in
     * calendar-view mode it is cleared once.
     */
    private void updateDate(int year, int month, int dayOfMonth) {
        // Round trip through a millisecond timestamp, so selectedDate is always produced by
        // DateUtil.long2ymd, the format the callback receives.
        long time = DateUtil.ymd2long(year, month, dayOfMonth);
        selectedDate = DateUtil.long2ymd(time);
        if (!datePicker.getCalendarViewShown()) {
            String prettyDate = DateUtil.long2Cymd(time);
            titleView.setText(prettyDate);
            firstShow = true;
        } else {
            if (firstShow) {
                firstShow = false;
                titleView.setText("");
            }
        }
    }

    private DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Only values within a second of the current time are shifted; others pass unchanged. Example:
     * with now at 10,000 ms, 9,500 becomes 8,500, while 5,000 stays 5,000.
     */
    public void setMinDate(long date) {
        // a date within a second of now is moved one second earlier
        if (Math.abs(date - System.currentTimeMillis()) < 1000) {
            date = date - 1000;
        }
        datePicker.setMinDate(date);
    }

    public void setMaxDate(long date) {
        // a date within a second of now is moved one second later
        if (Math.abs(date - System.currentTimeMillis()) < 1000) {
            date = date + 1000;
        }
        datePicker.setMaxDate(date);
    }

    public long getMaxDate() {
        return datePicker.getMaxDate();
    }

    public long getMinDate() {
        return datePicker.getMinDate();
    }

    public void resetDateRange() {
        datePicker.setMinDate(DateUtil.getMinDefaultTime());
        datePicker.setMaxDate(DateUtil.getMaxDefaultTime());
    }

    /**
     * 设置可选日期范围
     */
    public void setDateRange(long minDate, long maxDate) {
        // Resetting to the DateUtil defaults first means bounds from an earlier call do not remain
        // in force when the new ones are applied.
        resetDateRange();
        setMinDate(minDate);
        setMaxDate(maxDate);
    }

    public void showWithRange(long date, OnDateSelectedListener listener, long minDate, long maxDate) {
        // Sets the date and listener first, then applies the bounds, max before min; the dialog
        // itself is not shown here.
        datePicker.init(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDay(date), dateChangeListener);
        updateDate(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDay(date));
        this.listener = listener;
        setMaxDate(maxDate);
        setMinDate(minDate);
    }

    public void showWithListener(long date, OnDateSelectedListener listener) {
        datePicker.init(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDay(date), dateChangeListener);
        updateDate(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDay(date));
        // Leaves any earlier min and max bounds in place.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed for both buttons; the callback below runs after dismiss() has been called.
        dismiss();
        if (v.getId() == ResourceIds.ViewIds.btn_date_picker_ok && listener != null) {
            // The date is read from the picker again instead of relying on selectedDate from the
            // last change event, then passed to the callback.
            datePicker.clearFocus();
            updateDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onDateSelected(selectedDate);
        } else {
            // Cancel, or OK with no callback, only sets the picker to its own current date and
            // clears focus; no callback fires.
            datePicker.updateDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            datePicker.clearFocus();
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys year, month and day must match those read in onRestoreInstanceState.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // Restores the picker and reattaches the change listener, but updateDate is not called, so
        // selectedDate and the title keep their old values until the picker next reports a change;
        // a missing key reads as 0.
        datePicker.init(year, month, day, dateChangeListener);
    }

}
