package com.dradera.common.widget.validation.rule;

import android.util.Patterns;

/**
 * Rejects input that is not a whole e-mail address.
 */
public class EmailValidator extends PatternValidator {

    public EmailValidator(String errorMessage) {
        super(errorMessage, Patterns.EMAIL_ADDRESS);
    }
}
