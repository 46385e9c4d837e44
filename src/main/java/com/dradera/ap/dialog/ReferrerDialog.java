/*
 * A form for a referrer's name and mobile number, checked against a list of existing contacts. The
 * static show() builds the dialog and attaches the callback but does not display it, so the caller
 * must call show() on the result. Confirm checks the name, then the phone, then that no contact
 * has both the same name and number; it stops at the first failure and shows its message in the
 * error line. On success it reports which=1 and leaves the dialog open; cancel reports which=0 and
 * dismisses.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.Contact;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.common.utils.VerifyInputContentUtils;
import com.dradera.common.utils.AndroidUtils;

import java.util.LinkedList;

public class ReferrerDialog extends AbsDialog {
    TextView cancelButton, confirmButton;
    ImageView progressView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView errorView;
    private AnimationDrawable progressAnim;

    private Activity activity;
    /**
     * Can be null or empty, in which case the duplicate check is skipped; the list is read at
     * confirm time, so later changes by the caller are seen.
     */
    private LinkedList<Contact> contacts;
    private ReferrerCallback callback;

    private ReferrerDialog(Activity activity, LinkedList<Contact> contacts) {
        super(activity);
        this.activity = activity;
        this.contacts = contacts;

        initViews();
        // Back press cannot close the dialog; only the cancel button or a caller's dismiss() can.
        this.setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_anonymity_dialog;
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        phoneEdit = (EditText) findViewById(R.id.group_count_edit);
        errorView = (TextView) findViewById(R.id.err_message);
        progressView = (ImageView) findViewById(R.id.g_progress);
        // The layout must give the progress image an AnimationDrawable background, or this cast
        // throws while the dialog is being built.
        progressAnim = (AnimationDrawable) progressView.getBackground();

        nameEdit.addTextChangedListener(createWatcher());
        phoneEdit.addTextChangedListener(createWatcher());

        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideKeyboardForCurrentFocus(activity, v);
                if (callback != null) {
                    // The callback runs before dismiss(), so it can still read the fields.
                    callback.onClick(ReferrerDialog.this, 0);
                }
                dismiss();
            }
        });
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getName();
                if (TextUtils.isEmpty(name)) {
                    setError("请输入推荐人姓名");
                    return;
                } else if (!VerifyInputContentUtils.checkCName(name)) {
                    setError("姓名只能为2位以上汉字或英文字母");
                    return;
                }
                String phone = getPhone();
                if (TextUtils.isEmpty(phone)) {
                    setError("请输入推荐人手机号码");
                    return;
                } else if (!ValidationUtils.isMobile(phone)) {
                    setError("请输入正确的手机号码");
                    return;
                }

                if (contacts != null && !contacts.isEmpty()) {
                    for (Contact contact : contacts) {
                        // A duplicate needs both fields to match; the same number under a
                        // different name passes, and TextUtils.equals treats two nulls as equal.
                        if (TextUtils.equals(contact.getName(), name) && TextUtils.equals(phone, contact.getMobile())) {
                            setError("该推荐人已存在列表中");
                            return;
                        }
                    }
                }

                // The keyboard is hidden only after every check passes.
                AndroidUtils.hideKeyboardForCurrentFocus(activity, v);
                if (callback != null) {
                    // which=1 means a confirm that passed validation; closing the dialog is left
                    // to the callback.
                    callback.onClick(ReferrerDialog.this, 1);
                }
            }
        });
    }

    private TextWatcher createWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears only when the field ends up non-empty; clearing a field keeps the current
                // message.
                if (s != null && s.length() != 0) {
                    setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void setError(CharSequence error) {
        // Both null and "" clear the error line.
        if (TextUtils.isEmpty(error)) {
            errorView.setText("");
        } else {
            errorView.setText(error);
        }
    }

    public ReferrerDialog setCallback(ReferrerCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    /**
     * Returns the dialog without displaying it, so the caller must call show() on the result.
     */
    public static ReferrerDialog show(Activity context, LinkedList<Contact> contacts, ReferrerCallback callback) {
        ReferrerDialog dialog = new ReferrerDialog(context, contacts);
        dialog.setCallback(callback);
        return dialog;
    }

    public interface ReferrerCallback {
        void onClick(ReferrerDialog dialog, int which);
    }
}
