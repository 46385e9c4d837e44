/*
 * Checks an EditText's text by passing it, together with the type, length and parameter codes, to
 * FieldUtil.VerifyText, and takes that result's message as the error when the check fails.
 */
package com.dradera.common.widget.validation.rule;

import android.widget.EditText;

import com.dradera.common.bean.insure.CheckAttrReqBean;
import com.dradera.common.utils.FieldUtil;

/**
 *
 * 描述:通过VerifyType来校验,校验失败时errorMessage为错误信息
 */
public class FieldValidator extends BaseValidator{

    private int verifyType;
    private int verifyLength;
    private int verifyParam;

    public FieldValidator(int verifyType, int verifyLength, int verifyParam) {
        // There is no message until a check fails, so hasError stays false until then.
        super(null);
        this.verifyType = verifyType;
        this.verifyLength = verifyLength;
        this.verifyParam = verifyParam;
    }

    /**
     * Only checks run after this call use the new value.
     */
    public void setVerifyParam(int verifyParam) {
        this.verifyParam = verifyParam;
    }

    @Override
    public boolean validate(EditText editText) {
        CheckAttrReqBean checkAttr = FieldUtil.VerifyText(verifyType, verifyLength,
                editText.getText().toString(), verifyParam);
        if (checkAttr.isCheckOK) {
            return true;
        }else{
            errorMessage = checkAttr.mCheckMsg;
            return false;
        }
    }
}
