/*
 * Base for text validators: subclasses implement isValid on an EditText, and the error message,
 * which may be null, is reported through hasErrorMessage and getErrorMessage.
 */
package com.dradera.common.widget.textvalidator.validator;

import android.widget.EditText;

public abstract class Validator {

	protected String errorMessage;

	public Validator(String _customErrorMessage) {
		errorMessage = _customErrorMessage;
	}

	public boolean hasErrorMessage() {
		return errorMessage != null;
	}

	public abstract boolean isValid(EditText et);

	public String getErrorMessage() {
		return errorMessage;
	}
}
