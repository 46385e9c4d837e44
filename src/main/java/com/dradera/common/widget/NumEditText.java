/*
 * Wraps the input connection the framework gives to the input method. Each finishComposingText
 * call does its normal work and then fires the optional listener, while all other calls pass
 * straight through.
 */
package com.dradera.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Number field that tells when the input method finishes composing its text.
 */
public class NumEditText extends EditText {

    public interface OnFinishComposingListener {
        void onFinishComposing();
    }

    private OnFinishComposingListener finishComposingListener;

    public NumEditText(Context context) {
        super(context);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        this.finishComposingListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // With no connection there is nothing to wrap, so null is passed on.
        if (connection == null) {
            return null;
        }
        // true makes the wrapper mutable, so its target connection may later be replaced.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean finishComposingText() {
                boolean done = super.finishComposingText();
                // The listener runs whatever super returned, and that result still goes back to
                // the input method.
                if (finishComposingListener != null) {
                    finishComposingListener.onFinishComposing();
                }
                return done;
            }
        };
    }
}
