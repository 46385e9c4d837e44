/*
 * Contract for a form-input validator: rules are registered first, then validate reports the
 * overall result.
 */
package com.dradera.common.widget.validation;

import com.dradera.common.widget.validation.rule.BaseValidator;

/**
 * 输入框的校验接口
 */
public interface FormValidator {

    void addValidator(BaseValidator rule) throws IllegalArgumentException;

    boolean validate();
}
