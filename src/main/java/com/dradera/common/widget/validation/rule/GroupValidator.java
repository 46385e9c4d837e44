/*
 * Abstract rule that holds other rules in a list, in the order they were added, for subclasses to
 * combine.
 */
package com.dradera.common.widget.validation.rule;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupValidator extends BaseValidator {

    protected final List<BaseValidator> validators;

    public GroupValidator(final String errorMessage) {
        super(errorMessage);
        validators = new ArrayList<BaseValidator>();
    }

    public void addValidator(final BaseValidator rule) {
        validators.add(rule);
    }
    
    /**
     * Returns the live list, so changes made through it alter the group.
     */
    public List<BaseValidator> getValidators(){
    	return validators;
    }

}
