/*
 * Checks an EditText's entire current text against a regular expression fixed at construction.
 */
package com.dradera.common.widget.textvalidator.validator;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Valid only when the whole text matches the pattern.
 */
public class PatternValidator extends Validator {

	private final Pattern pattern;

	public PatternValidator(String _customErrorMessage, Pattern _pattern) {
		super(_customErrorMessage);
		if (_pattern == null) {
			throw new IllegalArgumentException("_pattern must not be null");
		}
		pattern = _pattern;
	}

	@Override
	public boolean isValid(EditText et) {
		// matches() needs the whole text to fit the pattern, not just a part of it, so an empty
		// field passes only if the pattern accepts empty input.
		return pattern.matcher(et.getText()).matches();
	}
}
