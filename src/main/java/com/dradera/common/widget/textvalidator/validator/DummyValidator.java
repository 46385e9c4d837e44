/*
 * Validator with a null error message whose isValid accepts every input by always returning true.
 */
package com.dradera.common.widget.textvalidator.validator;

import android.widget.EditText;

public class DummyValidator extends Validator {

	public DummyValidator() {
		super(null);
	}

	@Override
	public boolean isValid(EditText et) {
		return true;
	}
}
