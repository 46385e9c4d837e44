/*
 * Item for a period made of a start date, an end date and a toggle that, when selected, drops the
 * end date from the value. The whole layout is inflated in isCustomVariety rather than through
 * createPeriodView. Each date text opens its own lazily built date picker, and a pick fills that
 * text and clears the error. The value is encoded as "start|end", or as just "start" when the
 * toggle is selected. setValueText and getContentText convert between this form and the views, and
 * isValid checks it with VerifyInputContentUtils.checkIdentifyPeriod.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.common.R;
import com.dradera.common.dialog.DatePickerDialog;
import com.dradera.common.utils.DateUtil;
import com.dradera.common.utils.VerifyInputContentUtils;

public class ViewItemIdentifyPeriod extends ViewItemWidgetBase implements View.OnClickListener {

    private TextView startTextView;

    private TextView endTextView;

    private TextView checkBox;

    @Override
    protected View createVarietyView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return createPeriodView(inflater, context, attrs);
    }

    public ViewItemIdentifyPeriod(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewItemIdentifyPeriod(Context context) {
        super(context);
    }

    @Override
    protected boolean isCustomVariety(LayoutInflater inflater, Context context, AttributeSet attrs) {
        // Inflates the layout into this view and binds the inherited title, icon, error and line
        // fields, then the two date views and the toggle.
        inflater.inflate(R.layout.item_view_identify_preiod_container, this);
        this.titleView = (TextView) findViewById(android.R.id.title);
        this.arrowIcon = (ImageView) findViewById(android.R.id.icon);
        this.errorView = (TextView) findViewById(R.id.err_message);
        this.lineView = findViewById(R.id.view_line);
        this.startTextView = (TextView) findViewById(R.id.identify_start);
        this.endTextView = (TextView) findViewById(R.id.identify_end);
        this.checkBox = (TextView) findViewById(android.R.id.checkbox);
        startTextView.setOnClickListener(this);
        endTextView.setOnClickListener(this);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read before toggling, so selecting the toggle disables the end date
                // and deselecting it enables the end date again.
                boolean selected = checkBox.isSelected();
                endTextView.setEnabled(selected);
                checkBox.setSelected(!selected);
            }
        });
        return true;
    }

    /**
     * 描述:布局由 isCustomVariety 加载,此处不创建视图
     */
    protected LinearLayout createPeriodView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public ViewItemWidgetBase setTitleRes(int titleRes) {
        String title = getResources().getString(titleRes);
        return setTitle(title);
    }

    @Override
    public ViewItemWidgetBase setTitle(String title) {
        titleView.setText(title);
        return this;
    }


    @Override
    public ViewItemWidgetBase setValueText(String contentText) {
        // Text containing a '|' fills both dates and deselects the toggle; any other text,
        // including empty text, goes to the start date and selects the toggle.
        if (!TextUtils.isEmpty(contentText) && contentText.contains("|")) {
            // 保留末尾的空串,以免结束日期为空时越界
            String[] strArr = contentText.split("\\|", -1);
            startTextView.setText(strArr[0]);
            endTextView.setText(strArr[1]);
            checkBox.setSelected(false);
        } else {
            startTextView.setText(contentText);
            checkBox.setSelected(true);
        }

        // The raw combined string is also passed on to the base.
        return super.setValueText(contentText);
    }

    @Override
    public String getContentText() {
        String startDate = startTextView.getText().toString();
        String endDate = endTextView.getText().toString();
        String date;
        // The result is null only when both dates are empty; with only the end date set and the
        // toggle deselected, the result is "|end".
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            date = null;
        } else {
            if (checkBox.isSelected()) {
                date = startDate;
            } else {
                date = String.format("%s|%s", startDate, endDate);
            }
        }
        return date;
    }

    @Override
    public boolean isValid() {
        // An empty or null message from the checker counts as valid and clears the shown error;
        // any other message is shown as the error.
        String errMsg = VerifyInputContentUtils.checkIdentifyPeriod(getContentText());
        if (TextUtils.isEmpty(errMsg)) {
            setError(null);
            return true;
        } else {
            setError(errMsg);
        }
        return false;
    }

    /**
     * 描述:点击开始或结束日期时弹出对应的日期选择框
     */
    @Override
    public void onClick(View view) {
        // Only the start and end views register this listener, so any id other than the start
        // date's means the end date.
        if(view.getId() == R.id.identify_start){
            getStartDatePickerDialog().show();
        }else{
            getEndDatePickerDialog().show();
        }
    }


    public void setStartLimitDate(long minDate,long maxDate){
        // This creates the start dialog if needed before applying the range, so the given range
        // replaces the default one set at creation.
        getStartDatePickerDialog().setDateRange(minDate, maxDate);
    }


    public void setEndLimitDate(long minDate,long maxDate){
        getEndDatePickerDialog().setDateRange(minDate,maxDate);
    }

    private DatePickerDialog startDatePicker;

    private DatePickerDialog endDatePicker;

    private DatePickerDialog getStartDatePickerDialog() {
        if (startDatePicker == null) {
            startDatePicker = new DatePickerDialog(getContext());
            long time = DateUtil.getCurServiceTime();
            //默认时间为一天前
            time = DateUtil.getTimeFromDay(time, -1);
            // The lower bound is 100 years before the one-day-earlier time, computed with
            // getTimeFromYear.
            startDatePicker.setDateRange(DateUtil.getTimeFromYear(time,-100),time + 2000L);
            startDatePicker.showWithListener(time,
                    new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            startTextView.setText(date);
                            // Picking a date clears any shown error without running isValid again.
                            setError(null);
                        }
                    });
        }
        return startDatePicker;
    }

    private DatePickerDialog getEndDatePickerDialog() {
        if (endDatePicker == null) {
            endDatePicker = new DatePickerDialog(getContext());
            long time = DateUtil.getCurServiceTime();
            // The end dialog's range starts one day after the current service time and spans 100
            // years from there.
            time = DateUtil.getTimeFromDay(time, 1);
            endDatePicker.setDateRange(time, DateUtil.getTimeFromYear(time,100));
            endDatePicker.showWithListener(time + 100 * 100L,
                    new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endTextView.setText(date);
                            setError(null);
                        }
                    });
        }
        return endDatePicker;
    }

}
