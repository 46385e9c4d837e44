/*
 * Rule that fails when the text is empty or holds only whitespace.
 */
package com.dradera.common.widget.validation.rule;

import android.text.TextUtils;
import android.widget.EditText;

public class NotEmptyValidator extends BaseValidator {

    public NotEmptyValidator(final String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(final EditText editText) {
        // Leading and trailing spaces are ignored, so "   " has a trimmed length of 0 and fails.
        return TextUtils.getTrimmedLength(editText.getText()) > 0;
    }

}
