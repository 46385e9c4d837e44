/*
 * Base for EditText validation rules, each holding an error message that subclasses set at
 * construction or on failure.
 */
package com.dradera.common.widget.validation.rule;

import android.widget.EditText;

/**
 * 描述:输入框基本验证类
 */
public abstract class BaseValidator {

    protected String errorMessage;

    public BaseValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public abstract boolean validate(EditText editText);

    /**
     * This is true whenever a message is present, even before validate has run.
     */
    public boolean hasError() {
        return this.errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
