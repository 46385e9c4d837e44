/*
 * Form item that wraps an EditText and checks its text through a FormValidator. The EditText comes
 * from the layout inflated in createEditText, and initView builds an EditTextValidator around it.
 * Rules added later go to that validator, and isValid runs it and clears the shown error on
 * success. The validator can be swapped; after that, getValidators returns null unless the new one
 * is also an EditTextValidator.
 */
package com.dradera.common.widget.viewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dradera.common.R;
import com.dradera.common.widget.validation.FormValidator;
import com.dradera.common.widget.validation.rule.BaseValidator;

import java.util.List;

/**
 * 描述: 输入框容器控件
 * <p>
 * 作用:把 EditText 包装在控件中,
 * 设置 Validator 用于验证输入信息
 * <p>
 *
 */
public class ViewItemFormEditText extends ViewItemWidgetBase {

    @Override
    protected View createVarietyView(LayoutInflater inflater, Context context, AttributeSet attrs) {
        return createEditText(inflater, context, attrs);
    }

    private FormValidator validator;

    public ViewItemFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewItemFormEditText(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        validator = new EditTextValidator((EditText) getVarietyView(), context, this);
        setDisplayArrowIcon(false);
    }

    /**
     *  描述:创建文本输入框
     */
    protected EditText createEditText(LayoutInflater inflater, Context context, AttributeSet attrs) {
        // The layout root must be a FormEditText, or this cast fails; it is inflated without a
        // parent.
        return (FormEditText) inflater.inflate(R.layout.item_view_edit_container, null);
    }

    public List<BaseValidator> getValidators() {
        if (validator == null || !(validator instanceof EditTextValidator)) {
            return null;
        }
        return ((EditTextValidator) validator).getRules().getValidators();
    }


    @Override
    public String getContentText() {
        return ((EditText) getVarietyView()).getText().toString();
    }

    @Override
    public boolean isValid() {
        boolean isValid = validator.validate();
        // Only success is handled here; on failure the shown error is left however the validator
        // left it.
        if(isValid) setError(null);
        return isValid;
    }

    public void addValidator(BaseValidator rule) throws IllegalArgumentException {
        // Delegates to the current validator, which must be set.
        this.validator.addValidator(rule);
    }

    public FormValidator getEditTextValidator() {
        return validator;
    }

    public void setEditTextValidator(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public ViewItemWidgetBase setHint2(String hint) {
        ((EditText) getVarietyView()).setHint(hint);
        // The hint is set on the EditText and is also passed to the base implementation, whose
        // result is returned.
        return  super.setHint2(hint);
    }

    @Override
    public ViewItemWidgetBase setHintRes(int hintRes) {
        ((EditText) getVarietyView()).setHint(hintRes);
        return super.setHintRes(hintRes);
    }

    @Override
    public ViewItemWidgetBase setValueText(String contentText) {
        ((EditText) getVarietyView()).setText(contentText);
        ((EditText) getVarietyView()).setText(contentText);
        return this;
    }
}
