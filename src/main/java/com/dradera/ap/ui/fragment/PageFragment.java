/*
 * Abstract fragment base that gives subclasses a divider view and a modal, range-limited date
 * picker. showDatePickerDialog builds a dialog from dialog_datepicker and opens it on either the
 * start or the end date. It attaches DatePickerDialogChoosingListener, which rewrites the title on
 * each change and re-initialises the picker whenever the date leaves the start–end range. The
 * right button closes the dialog, writes the formatted date into the optional TextView and then
 * passes the same values to the overridable setDateText hook. MyDatePickerDialogChoosingListener
 * is a second clamping listener that mixes fixed year bounds with today's date.
 */
package com.dradera.ap.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;

import java.util.Calendar;

public abstract class PageFragment extends YunFragment {
	protected static final String ARG_KEY = "key";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Hook called by the confirm button of showDatePickerDialog after the TextView is updated. It
	 * receives a 1-based month and the already formatted string. It does nothing here, so
	 * subclasses override it to react to a chosen date.
	 */
	protected void setDateText(int year, int month, int day, String dataFormatStr, TextView textView) {

	}

	protected void popWindowItemSelected(int select, Object view){
		
	}

	/**
	 * Inflates a new divider from line_layout with no parent on every call, so the caller must add
	 * it to a container itself.
	 */
	protected final View getLineView() {
		View lineView = View.inflate(getActivity(), R.layout.line_layout, null);
		return lineView;
	}

	/**
	 * Start and end months go straight into DatePicker.init, so callers pass them 0-based, while
	 * the title and the confirm text add 1. defautStartDate chooses whether the picker opens on
	 * the start or the end date. tv may be null, in which case only setDateText receives the
	 * result.
	 */
	@SuppressLint("NewApi")
	protected void showDatePickerDialog(int startYear, int starMonth,
			int startDay, int endYear, int endMonth, int endDay,
			final TextView tv, boolean defautStartDate,boolean isBrith) {

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_datepicker, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) v.findViewById(R.id.tv_rigth);
		final DatePicker datePicker = (DatePicker) v
				.findViewById(R.id.datepicker);
		// setCalendarViewShown exists from API 11, which is why NewApi lint is suppressed on the
		// method; hiding the calendar leaves only the spinners visible.
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
		}

		// Returning true consumes long presses so the picker runs no default long-click handling.
		datePicker.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
		final Dialog dialog = new Dialog(getActivity(),R.style.dialog);
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();

		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.cancel();
				int dayOfMonth = datePicker.getDayOfMonth();
				// DatePicker months are 0-based, so 1 is added. Month and day below 10 get a
				// leading zero: for example, month index 2 and day 5 become "03" and "05" before
				// being placed into time_chs_str.
				int temp = datePicker.getMonth() + 1;

				String dateStr = getResources().getString(
						R.string.time_chs_str,
						datePicker.getYear() + "",
						temp / 10 > 0 ? temp+"" : "0" + temp,
						dayOfMonth / 10 > 0 ? dayOfMonth+"" : "0" + dayOfMonth);
				if (tv != null)
					tv.setText(dateStr);
				setDateText(datePicker.getYear(),
					datePicker.getMonth()+1,
					datePicker.getDayOfMonth(),
					dateStr,
					tv);

			}
		});

		// Both branches attach the same listener with the full bounds; only the date the picker
		// opens on differs.
		if (defautStartDate) {
			datePicker.init(startYear, starMonth, startDay,
					new DatePickerDialogChoosingListener(startYear, starMonth,
							startDay, endYear, endMonth, endDay, dialog,
							tv_title,isBrith));

		} else {
			datePicker.init(endYear, endMonth, endDay,
					new DatePickerDialogChoosingListener(startYear, starMonth,
							startDay, endYear, endMonth, endDay, dialog,
							tv_title,isBrith));
		}

		// Sets the title once for the opening date; after that the listener rewrites it on every
		// change.
		tv_title.setText(getResources().getString(
				R.string.time_chi_str,
				datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		dialog.setOnCancelListener(null);

	}

	/**
	 * Clamps the picker to the start–end range field by field. A year outside the range resets the
	 * whole date to the nearer bound. Month and day are corrected only when the higher fields sit
	 * on that same bound. For example, with a start of 2000, month index 5, day 15, picking 2000
	 * month 3 moves to month 5 and keeps the day, while picking 2001 month 3 is left alone.
	 */
	private class DatePickerDialogChoosingListener implements
			DatePicker.OnDateChangedListener {

		private int startMonth;
		private int startDay;
		private int endMonth;
		private int endDay;
		private TextView tv_title;
		private int endYear;
		private int startYear;
		private int dateIndex;
		Dialog dialog;
		private boolean isBrith;

		public DatePickerDialogChoosingListener(int startYear,
				int startMonth, int startDay, int endYear, int endMonth,
				int endDay, Dialog dialog,TextView tv_title,boolean isBrith) { 
			this.startYear = startYear;
			this.startMonth = startMonth;
			this.startDay = startDay;
			this.endYear = endYear;
			this.endMonth = endMonth;
			this.endDay = endDay;
			this.dialog = dialog;
			this.tv_title=tv_title;
			this.isBrith = isBrith;
			Log.d("AA", "startYear : " + startYear + ", startMonth : "
					+ startMonth + ", startDay : " + startDay);
			Log.d("AA", "endYear   : " + endYear + ",   endMonth   : "
					+ endMonth + ", endDay   : " + endDay);
		}

		/**
		 * Rebuilds the title from the picker's getters with year, month and day suffixes, adding 1
		 * to the month. Checks run in the order year, month, day, and each reads the picker after
		 * any earlier init, so a year reset can trigger a later month or day correction.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			tv_title.setText(view.getYear()+"年"+(view.getMonth()+1)+"月"
					+view.getDayOfMonth()+"日");
			Log.d("AA", "----->"+tv_title.getText().toString());
			if (isYearBefore(view)) {
				view.init(startYear, startMonth, startDay, this);
			}
			if (isYearAfter(view)) {
				view.init(endYear, endMonth, endDay, this);
			}
			if (isMonthBefore(view)) {
				if (view.getYear() == startYear) {
					view.init(view.getYear(), startMonth, view.getDayOfMonth(),
							this);
				}
			}

			if (isMonthAfter(view)) {
				if (view.getYear() == endYear) {
					view.init(view.getYear(), endMonth, view.getDayOfMonth(),
							this);
				}
			}
			if (isDayBefore(view)) {
				if (view.getYear() == startYear && view.getMonth() == startMonth) {
					view.init(view.getYear(), view.getMonth(), startDay,
							this);
				}
			}

			if (isDayAfter(view)) {
				if (view.getYear() == endYear && view.getMonth() == endMonth) {
					view.init(view.getYear(), view.getMonth(), endDay,
							this);
				}
			}
		

		}

		private boolean isYearBefore(DatePicker tempView) {
			return tempView.getYear() < startYear;
		}

		private boolean isYearAfter(DatePicker tempView) {
			return tempView.getYear() > endYear;
		}

		/**
		 * Compares the month alone; onDateChanged adds the year test so the check only clamps in
		 * the boundary year.
		 */
		private boolean isMonthBefore(DatePicker tempView) {
			return tempView.getMonth() < startMonth;
		}

		private boolean isMonthAfter(DatePicker tempView) {
			return tempView.getMonth() > endMonth;
		}

		private boolean isDayBefore(DatePicker tempView) {
			return tempView.getDayOfMonth() < startDay;
		}

		private boolean isDayAfter(DatePicker tempView) {
			return tempView.getDayOfMonth() > endDay;
		}

	}
	/**
	 * Variant that bounds the picker by years plus a single month and day instead of full start
	 * and end dates. With isIdentifyPeriod, years outside the range reset to startYear with
	 * currentMonth and currentDay, and an early day in the current month of startYear moves to
	 * tomorrow. Otherwise a year past endYear resets to endYear, and late months and days in
	 * endYear are pulled back to today's month and yesterday.
	 */
	private class MyDatePickerDialogChoosingListener implements
	DatePicker.OnDateChangedListener {

private int startYear;
private TextView tv_title;
private int endYear;
private int currentMonth;
private int currentDay;
private boolean isIdentifyPeriod;

public MyDatePickerDialogChoosingListener(int startYear,
		int endYear, int currentMonth,
		int currentDay,boolean isIdentifyPeriod, Dialog dialog,TextView tv_title) { 
	this.startYear = startYear;
	this.endYear = endYear;
	this.currentMonth = currentMonth;
	this.currentDay = currentDay;
	this.isIdentifyPeriod = isIdentifyPeriod;
	this.tv_title = tv_title;
}

@Override
public void onDateChanged(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
	tv_title.setText(view.getYear()+"年"+(view.getMonth()+1)+"月"+view.getDayOfMonth()+"日");
	
	if (isIdentifyPeriod) {
		if (isYearBefore(view)) {
			view.init(startYear, currentMonth, currentDay, this);
		}
		if (isYearAfter(view)) {
			view.init(startYear, currentMonth, currentDay, this);
		}
		// This branch compares against the device's current calendar year, not startYear.
		if (isMonthBefore(view)) {
			int true_year = Calendar.getInstance().get(Calendar.YEAR);
			if (view.getYear() == true_year) {
				view.init(view.getYear(), currentMonth, view.getDayOfMonth(),
						this);
			}
		}
		if (isDayBefore(view)) {
			if (view.getYear() == startYear) {
				Calendar calendar = Calendar.getInstance();
				// This local currentMonth shadows the field, so the comparison below uses today's
				// calendar month rather than the constructor value.
				int currentMonth = calendar.get(Calendar.MONTH);

				if (view.getMonth() == currentMonth) {
					int true_day = calendar.get(Calendar.DAY_OF_MONTH);
					// Today plus one: on the 10th, for example, an earlier day moves the picker to
					// the 11th.
					view.init(view.getYear(), view.getMonth(), true_day + 1,
							this);
				}
			}
		}
	}else {
		
		if (isYearAfter(view)) {
			view.init(endYear, currentMonth, currentDay, this);
		}
		if (isYearBefore(view)) {
			view.init(startYear, currentMonth, currentDay, this);
		}
		if (isMonthAfter(view)){
			if (view.getYear() == endYear) {
				Calendar calendar = Calendar.getInstance();
				int true_month = calendar.get(Calendar.MONTH);
				// Resets to today's month from Calendar rather than to the currentMonth field.
				view.init(view.getYear(), true_month,view.getDayOfMonth(), this);
			}
		}
		if (isDayAfter(view)) {
			if (view.getYear() == endYear) {
				Calendar calendar = Calendar.getInstance();
				int currentMonth = calendar.get(Calendar.MONTH);

				if (view.getMonth() == currentMonth) {
					int true_day = calendar.get(Calendar.DAY_OF_MONTH);
					// Today minus one, the mirror of the period branch: on the 10th a later day
					// moves the picker to the 9th.
					view.init(view.getYear(), view.getMonth(), true_day - 1,
							this);
				}
			}
		}
	}
	

}

private boolean isYearAfter(DatePicker tempView) {
	return tempView.getYear() > endYear;
}

private boolean isYearBefore(DatePicker tempView) {
	return tempView.getYear() < startYear;
}

/**
 * The month and day predicates in both directions compare against currentMonth and currentDay,
 * unlike the first listener's separate start and end values.
 */
private boolean isMonthAfter(DatePicker tempView) {
	return tempView.getMonth() > currentMonth;
}

private boolean isMonthBefore(DatePicker tempView) {
	return tempView.getMonth() < currentMonth;
}

private boolean isDayAfter(DatePicker tempView) {
	return tempView.getDayOfMonth() > currentDay;
}

private boolean isDayBefore(DatePicker tempView) {
	return tempView.getDayOfMonth() < currentDay;
}

}

}
