/*
 * Compiles the regular expression once at construction and passes the Pattern with the message to
 * PatternValidator; an invalid expression throws PatternSyntaxException here.
 */
package com.dradera.common.widget.textvalidator.validator;

import java.util.regex.Pattern;

public class RegexpValidator extends PatternValidator {

	public RegexpValidator(String _customErrorMessage, String _regexp) {
		super(_customErrorMessage, Pattern.compile(_regexp));
	}

}
