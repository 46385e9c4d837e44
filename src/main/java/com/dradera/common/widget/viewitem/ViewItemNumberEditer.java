/*
 * Item whose content is a NumberFormWdiget built from the same attributes; number access, enabling
 * and gravity are forwarded to that widget. Number changes reach callers through a
 * NumChangeListener. The field starts as a no-op, and setting a listener also attaches a bridge to
 * the widget that forwards each change together with this item.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dradera.common.widget.NumberFormWdiget;

/**
 * 描述:带数字输入控件的 item
 */
public class ViewItemNumberEditer extends ViewItemWidgetBase {

    private NumChangeListener numChangeListener;

    public ViewItemNumberEditer(Context context) {
        super(context);
        // The no-op default keeps the field from being null.
        numChangeListener = new NumChangeListener() {
            @Override
            public void onNumChange(ViewItemNumberEditer viewItemNumberEditer, long number) {
            }
        };
    }

    public ViewItemNumberEditer(Context context, AttributeSet attrs) {
        super(context, attrs);
        numChangeListener = new NumChangeListener() {
            @Override
            public void onNumChange(ViewItemNumberEditer viewItemNumberEditer, long number) {
            }
        };
    }

    @Override
    protected View createVarietyView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return createNumberView(inflater, context, attrs);
    }

    protected NumberFormWdiget createNumberView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        // The arrow icon is hidden as part of creating the widget.
        setDisplayArrowIcon(false);
        return new NumberFormWdiget(context, attrs);
    }

    public void setOnNumberChangeListener(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
        ((NumberFormWdiget) getVarietyView()).setOnNumChangeListener(new NumberFormWdiget.OnNumChangeListener() {
            @Override
            public void onNumChanged(NumberFormWdiget numberFormWdiget, long number) {
                // The field is read when the change fires, so the listener passed in must not be
                // null.
                ViewItemNumberEditer.this.numChangeListener.onNumChange(ViewItemNumberEditer.this, number);
            }
        });
    }

    /**
     * Both values are passed to the widget unchanged; any limit handling is done by the widget.
     */
    public void setNumber(long number, long maxNum) {
        ((NumberFormWdiget) getVarietyView()).setNumber(number, maxNum);
    }

    public void setNumText(long number) {
        ((NumberFormWdiget) getVarietyView()).setNumText(number);
    }

    public long getNumber() {
        return ((NumberFormWdiget) getVarietyView()).getNumber();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public void setEnableVarietyView(boolean enabled) {
        ((NumberFormWdiget) getVarietyView()).setEnabled(enabled);
    }

    public interface NumChangeListener {
        void onNumChange(ViewItemNumberEditer viewItemNumberEditer, long number);
    }

    @Override
    public void setContentViewGravity(int gravity) {
        // Gravity is applied through the base and then to the widget itself.
        super.setContentViewGravity(gravity);
        ((NumberFormWdiget) getVarietyView()).setGravity(gravity);
    }
}
