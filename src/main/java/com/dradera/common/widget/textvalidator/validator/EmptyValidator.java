/*
 * Fails only when the text is empty or made only of characters that TextUtils.getTrimmedLength
 * strips from the ends; " " fails, " a " passes.
 */
package com.dradera.common.widget.textvalidator.validator;

import android.text.TextUtils;
import android.widget.EditText;

public class EmptyValidator extends Validator {

	public EmptyValidator(String _customErrorMessage) {
		super(_customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) {
		return TextUtils.getTrimmedLength(et.getText()) > 0;
	}

}
