/*
 * Accepts one or more characters that are letters from any script, hyphens or spaces, e.g. "Ab-cd
 * ef".
 */
package com.dradera.common.widget.textvalidator.validator;

public class PersonFullNameValidator extends RegexpValidator {

	public PersonFullNameValidator(String _customErrorMessage) {
		super(_customErrorMessage, "[\\p{L}- ]+");
	}

}
