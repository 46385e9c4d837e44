/*
 * Text item that opens a date picker dialog when clicked and shows the picked date as its value.
 * The dialog is built lazily, and every click listener is routed through one internal handler, so
 * the dialog opens before a caller's listener runs. The setters keep the date bounds in two
 * places: in local fields, which isValid reads, and in the dialog, which the getters read back.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradera.common.dialog.DatePickerDialog;
import com.dradera.common.utils.DateUtil;

public class ViewItemDataPicker extends ViewItemTextView {

    private DatePickerDialog datePickerDialog;

    private final ClickHandler clickHandler = new ClickHandler();

    private OnClickListener userClickListener;

    private DateChangeListener changeListener;

    public ViewItemDataPicker(Context context) {
        super(context);
        initClickListener();
    }

    public ViewItemDataPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    private void initClickListener() {
        // This calls the override below, so the internal handler is installed from construction
        // on.
        setOnClickListener(null);
    }

    public void setOnDateChangeListener(DateChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The caller's listener is only stored and then chained from the handler; passing null
        // just clears it.
        userClickListener = listener;
        super.setOnClickListener(clickHandler);
    }

    /**
     * These bounds are used by isValid; the minimum is 0 and the maximum unbounded until a setter
     * runs.
     */
    private long maxDate = Long.MAX_VALUE;
    private long minDate;

    public interface DateChangeListener {
        void onChangeDate(ViewItemDataPicker viewItemDataPicker, String ymd);
    }

    @Override
    public boolean isValid() {
        // Both bounds are inclusive and are compared with the parsed value of the shown text.
        long dateLong = DateUtil.strToLong(getContentText());
        if (dateLong < minDate || dateLong > maxDate) {
            return false;
        }
        return true;
    }

    public long getMaxDate() {
        // Reading a bound creates the dialog if it does not exist yet.
        return getDatePickerDialog().getMaxDate();
    }

    public long getMinDate() {
        return getDatePickerDialog().getMinDate();
    }


    public void setMinDate(long minDate) {
        this.minDate = minDate;
        getDatePickerDialog().setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
        getDatePickerDialog().setMaxDate(maxDate);
    }

    public void setLimitDate(long minDate, long maxDate) {
        this.maxDate = maxDate;
        this.minDate = minDate;
        getDatePickerDialog().setDateRange(minDate, maxDate);
    }

    private DatePickerDialog getDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(getContext());
            // The current service time and the time 100 years later are passed to showWithRange
            // along with the listener.
            final long time = DateUtil.getCurServiceTime();
            datePickerDialog.showWithRange(time, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    // The value is set before the change listener is told, so the listener can
                    // already read the new content.
                    setValueText(date);
                    if (changeListener != null) {
                        changeListener.onChangeDate(ViewItemDataPicker.this, date);
                    }
                }
            }, time, DateUtil.getTimeFromYear(time, 100));
        }
        return datePickerDialog;
    }

    private class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The dialog is shown first; after that the caller's listener, if any, receives the
            // same view.
            ViewItemDataPicker.this.getDatePickerDialog().show();
            if (userClickListener != null) {
                userClickListener.onClick(view);
            }
        }

    }

}
