/*
 * Validates a single EditText against a group of rules and shows the failure message either on an
 * external ErrorAware host or on the EditText itself. The constructor attaches one lazily created
 * TextWatcher and then builds the rule group, which starts with a not-empty check; callers may add
 * more rules afterwards through addValidator. validate runs the group and reports any error, while
 * typing non-empty text clears the shown error again.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dradera.common.ResourceIds;
import com.dradera.common.widget.ErrorAware;
import com.dradera.common.widget.validation.FormValidator;
import com.dradera.common.widget.validation.rule.AllValidator;
import com.dradera.common.widget.validation.rule.BaseValidator;
import com.dradera.common.widget.validation.rule.GroupValidator;
import com.dradera.common.widget.validation.rule.NotEmptyValidator;

public class EditTextValidator implements FormValidator {

    protected GroupValidator rules;
    private TextWatcher watcher;
    protected EditText editText;
    private ErrorAware errorHost;

    public EditTextValidator(EditText editText, Context context, ErrorAware errorHost) {
        this.errorHost = errorHost;
        bindEditText(editText);
        // Creates the rules group; addValidator dereferences it, so it must not be called before
        // this runs.
        initRules(context);
    }

    /**
     * Detaches the watcher from any previously bound EditText before attaching it to the new one,
     * so rebinding moves the listener instead of leaving it on both views; removal works because
     * getWatcher always returns the same instance.
     */
    public void bindEditText(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(getWatcher());
        }
        this.editText = editText;
        this.editText.addTextChangedListener(getWatcher());
    }

    public GroupValidator getRules() {
        return rules;
    }

    /**
     * Add a Validation Rule to Form
     */
    @Override
    public void addValidator(BaseValidator theValidator) throws IllegalArgumentException {
        if (theValidator == null) {
            throw new IllegalArgumentException("theValidator argument should not be null");
        }
        rules.addValidator(theValidator);
    }


    public TextWatcher getWatcher() {
        if (watcher == null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text leaves any error in place, so clearing the field does not hide a
                    // not-empty message.
                    if (s == null || s.length() == 0) {
                        return;
                    }
                    // The host takes priority; the EditText's own error is cleared only when there
                    // is no host or the host has no error.
                    if (errorHost != null && errorHost.getError() != null) {
                        errorHost.setError(null);
                    } else if (editText.getError() != null) {
                        editText.setError(null);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
        return watcher;
    }

    public void initRules(Context context) {
        rules = new AllValidator();

        // The not-empty rule sits in a nested group inside the top-level group.
        GroupValidator v = new AllValidator();

        v.addValidator(new NotEmptyValidator(context.getResources().getString(ResourceIds.StringIds.error_field_must_not_be_empty)));
        addValidator(v);

    }

    @Override
    public boolean validate() {
        return validateAndShowError(true);
    }

    /**
     * Returns the group result either way; a failing check updates the UI only when showError is
     * true.
     */
    public boolean validateAndShowError(boolean showError) {
        boolean r = rules.validate(editText);
        if (!r && showError) {
            showError();
        }
        return r;
    }

    /**
     * Does nothing unless the last validation left an error; the message goes to the host if one
     * was given, otherwise to the EditText.
     */
    public void showError() {
        if (rules.hasError()) {
            if (errorHost != null) {
                errorHost.setError(rules.getErrorMessage());
            } else {
                editText.setError(rules.getErrorMessage());
            }
        }
    }
}
