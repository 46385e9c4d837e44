/*
 * A vertical LinearLayout form row that inflates a shared item layout with title, content area,
 * divider, arrow icon, error text and a collapsible remark, and places a subclass-supplied view of
 * type T into the content area. Subclasses create that view in createVarietyView, which runs
 * during construction, or return true from isCustomVariety to skip the standard layout. Errors set
 * through the ErrorAware methods appear in the error text view and can be read back, which lets a
 * validator clear them. The remark stays hidden until setRemark supplies text and the user taps
 * the title.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.common.ResourceIds;
import com.dradera.common.widget.ErrorAware;

public abstract class ViewItemWidgetBase<T extends View> extends LinearLayout implements ErrorAware {

    protected boolean validable = true;
    protected TextView titleView;
    protected TextView errorView;
    protected View lineView;
    protected ImageView arrowIcon;
    protected DataChangeListener dataChangeListener;
    private String hintText;
    private LinearLayout contentLayout;
    private T varietyView;
    /**
     * Last error as a String; null after a null error is set.
     */
    protected String errorMessage;
    private boolean hasError = false;
    private LinearLayout widgetFrame;
    private TextView remarkView;
    private LinearLayout titleLayout;
    private ImageView arrowRemarkIcon;


    public void setOnDataChangerLisenter(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public ViewItemWidgetBase(Context context) {
        this(context, null);
    }

    public ViewItemWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    /**
     * Called only from the constructor, always with defStyleAttr 0.
     */
    private void initViews(final Context context, AttributeSet attrs, int defStyleAttr) {

        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // With a custom variety nothing is inflated and every view field stays null;
        // setDisplayLine, setDisplayArrowIcon and setArrowImageResource check for null and then do
        // nothing.
        if (isCustomVariety(inflater, context, attrs)) {

        } else {
            inflater.inflate(ResourceIds.LayoutIds.view_item_layout, this);
            titleView = (TextView) findViewById(android.R.id.title);
            contentLayout = (LinearLayout) findViewById(android.R.id.content);
            arrowIcon = (ImageView) findViewById(android.R.id.icon);
            errorView = (TextView) findViewById(ResourceIds.ViewIds.err_message);
            widgetFrame = (LinearLayout) findViewById(android.R.id.widget_frame);
            lineView = (View) findViewById(ResourceIds.ViewIds.view_line);
            titleLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.title_layout);
            remarkView = (TextView) findViewById(ResourceIds.ViewIds.remark);
            arrowRemarkIcon = (ImageView) findViewById(ResourceIds.ViewIds.arrow_remark_icon);

            // createVarietyView runs from the superclass constructor, so a subclass's own instance
            // fields are not yet initialized when it is called.
            varietyView = createVarietyView(inflater, context, attrs);

            vlp.gravity = Gravity.CENTER_VERTICAL;

            contentLayout.addView(varietyView, vlp);
            // Toggles on the old selected state: tapping a collapsed title shows the remark and
            // hides the divider, tapping an expanded one hides the remark and shows the divider.
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = titleLayout.isSelected();
                    remarkView.setVisibility(selected ? View.GONE : View.VISIBLE);
                    titleLayout.setSelected(!selected);
                    setDisplayLine(selected);
                }
            });
            // Starts disabled, so taps do nothing until setRemark enables it with non-blank text.
            titleLayout.setEnabled(false);
            arrowRemarkIcon.setVisibility(GONE);
        }
    }

    protected boolean isCustomVariety(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return false;
    }

    public ViewItemWidgetBase setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ViewItemWidgetBase setTitleRes(int id) {
        titleView.setText(id);
        return this;
    }

    public ViewItemWidgetBase setValueText(String valueText) {

        return this;
    }

    public ViewItemWidgetBase setHint2(String hint2) {
        hintText = hint2;
        return this;
    }

    /**
     * Shares the hint field with setHint2, so whichever is called last wins.
     */
    public ViewItemWidgetBase setHintRes(@StringRes int resId) {
        hintText = getResources().getString(resId);
        return this;
    }

    public String getContentTextHint() {
        return getHintText();
    }

    /**
     * Never returns null: an unset or empty hint becomes the empty string.
     */
    protected final String getHintText() {
        return TextUtils.isEmpty(hintText) ? "" : hintText;
    }

    public String getContentText() {
        return null;
    }

    public final T getVarietyView() {
        return varietyView;
    }

    protected abstract T createVarietyView(LayoutInflater inflater, Context context, AttributeSet attrs);

    @Override
    public void setError(CharSequence error) {
        // Null and empty both hide the error text with GONE; getError then returns null for null
        // input but the empty string for empty input.
        errorMessage = error == null ? null : error.toString();
        if (TextUtils.isEmpty(errorMessage)) {
            errorView.setText("");
            errorView.setVisibility(GONE);
            hasError = false;
        } else {
            errorView.setText(errorMessage);
            errorView.setVisibility(VISIBLE);
            hasError = true;
        }
    }

    @Override
    public CharSequence getError() {
        return errorMessage;
    }


    public boolean isValid() {
        return true;
    }

    public void setIsValidable(boolean can) {
        this.validable = can;
    }

    /**
     * 设置分割线
     */
    public void setDisplayLine(boolean display) {
        if (lineView != null) lineView.setVisibility(display ? VISIBLE : GONE);
    }

    /**
     * 设置右边标志icon
     */
    public void setDisplayArrowIcon(boolean display) {
        // INVISIBLE keeps the icon's space in the row, unlike the divider, which is removed with
        // GONE.
        if (arrowIcon != null) {
            arrowIcon.setVisibility(display ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置右边标志icon
     */
    public void setArrowImageResource(int id) {
        if (arrowIcon != null) {
            arrowIcon.setImageResource(id);
        }
    }


    public void setContentViewGravity(int gravity) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Gravity replaces an unset value and is otherwise OR-ed into the current value, so
            // flags build up across calls and cannot be removed here. Any exception, such as from
            // layout params of another type, is swallowed.
            params.gravity = params.gravity == -1 ? gravity : params.gravity | gravity;
            contentLayout.setLayoutParams(params);
        } catch (Exception ex) {

        }
    }

    /**
     * 设置备注
     */
    public void setRemark(String remark) {
        // Whitespace-only text counts as no remark. Non-blank text only fills the remark and
        // enables the toggle; its visibility is left as it was.
        if (remark == null || TextUtils.isEmpty(remark.trim())) {
            remarkView.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
            arrowRemarkIcon.setVisibility(GONE);
        } else {
            remarkView.setText(remark);
            titleLayout.setEnabled(true);
            arrowRemarkIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 控件内容发生变化时触发
     */
    public interface DataChangeListener {

    }
}
