/*
 * Checks an EditText by passing its text, a field index, a control type id and a card type to
 * FieldUtil.VerifyText. The card type can be changed after construction through setCardType, and
 * later checks use the new value. On failure the bean's message replaces errorMessage, which
 * starts as null; a later success leaves the earlier message in place.
 */
package com.dradera.common.widget.textvalidator.validator;

import android.widget.EditText;

import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.utils.FieldUtil;

public class InsureItemValidator extends Validator {

    private int mFieldIndex;
    private int mControlTypeId;
    private int mCardType;

    public InsureItemValidator(int fieldIndex, int controlTypeId, int cardType) {
        super(null);
        this.mFieldIndex = fieldIndex;
        this.mControlTypeId = controlTypeId;
        this.mCardType = cardType;
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    @Override
    public boolean isValid(EditText et) {
        CheckAttrReqBean checkAttrReqBean = FieldUtil.VerifyText(mFieldIndex, mControlTypeId, et.getText().toString(), mCardType);
        if (checkAttrReqBean.isCheckOK) {
            return true;
        } else {
            errorMessage = checkAttrReqBean.mCheckMsg;
            return false;
        }
    }
}
