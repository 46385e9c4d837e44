/*
 * Item that shows its value in a TextView inflated from a layout, and treats empty text, or text
 * equal to the hint, as missing.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradera.common.R;

/**
 * 描述:文本类型的 item
 *
 */
public class ViewItemTextView extends ViewItemWidgetBase {

    public ViewItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewItemTextView(Context context) {
        super(context);
    }

    @Override
    protected View createVarietyView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return createTextView(inflater, context, attrs);
    }

    /**
     * 描述:创建文本展示框
     */
    protected TextView createTextView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        // The layout is inflated without a parent, and its root must be a TextView.
        return (TextView) inflater.inflate(R.layout.item_view_text_container, null);
    }

    @Override
    public ViewItemWidgetBase setValueText(String contentText) {
        ((TextView) getVarietyView()).setText(contentText);
        // Only a non-empty value clears the error; setting empty text leaves any shown error in
        // place.
        if(!TextUtils.isEmpty(contentText))setError(null);
        return super.setValueText(contentText);
    }

    @Override
    public ViewItemWidgetBase setHint2(String hint) {
        ((TextView) getVarietyView()).setHint(hint);
        return super.setHint2(hint);
    }

    @Override
    public String getContentText() {
        return ((TextView) getVarietyView()).getText().toString();
    }

    @Override
    public boolean isValid() {
        // With the hint "Select" and the text "Select", the check fails and the hint itself
        // becomes the error message.
        if (TextUtils.isEmpty(getContentText()) || TextUtils.equals(getContentText(),getHintText())) {
            setError(getHintText());
            return false;
        }
        setError(null);
        return true;
    }

    @Override
    public void setContentViewGravity(int gravity) {
        // Gravity is also applied to the text inside the TextView.
        super.setContentViewGravity(gravity);
        ((TextView) getVarietyView()).setGravity(gravity);
    }



}
