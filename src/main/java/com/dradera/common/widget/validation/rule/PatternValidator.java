/*
 * Rule that passes only when the whole text matches the regular expression given at construction.
 */
package com.dradera.common.widget.validation.rule;

import android.widget.EditText;

import java.util.regex.Pattern;

public class PatternValidator extends BaseValidator {

    private Pattern pattern;

    public PatternValidator(final String errorMessage, final Pattern _pattern) {
        super(errorMessage);
        if (_pattern == null) {
            throw new IllegalArgumentException("_pattern must not be null");
        }
        pattern = _pattern;
    }

    @Override
    public boolean validate(final EditText editText) {
        // matches() requires the entire text to match, so the pattern \d+ rejects "12a".
        return pattern.matcher(editText.getText()).matches();
    }
}
