package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of ViewItemFormEditText, inflated as the root of item_view_edit_container; the
 * validation lives in EditTextValidator.
 */
public class FormEditText extends EditText {

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
