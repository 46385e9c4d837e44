/*
 * Passes only if every registered rule passes, checking rules in the order they were added and
 * stopping at the first failure.
 */
package com.dradera.common.widget.validation.rule;

import android.widget.EditText;

public class AllValidator extends GroupValidator {

	public AllValidator() {
		super(null);
	}

	@Override
	public boolean validate(EditText editText) {
		for (BaseValidator rule : validators) {
			if (!rule.validate(editText)) {
				// The failing rule's message becomes this group's message.
				errorMessage = rule.getErrorMessage();
                return false;
            }
        }
        return true;
    }

}
