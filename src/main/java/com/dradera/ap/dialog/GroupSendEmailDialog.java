/*
 * Asks for an email address, prefilled with the account's email, and passes a valid one to the
 * caller. The send button is enabled only while the field is non-empty. Both the button and the
 * keyboard's Done action go through submit(), which either closes the dialog and calls back or
 * shows a toast and stays open.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.common.ValidationUtils;

public class GroupSendEmailDialog extends AbsDialog {
    private EditText emailEdit;
    private Button sendButton;

    private SendCallback callback;

    public GroupSendEmailDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_groud_send_dialog;
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.bt_commit);
        // Starts disabled; the prefill at the end of initViews fires the watcher, so a non-empty
        // account email enables it at once.
        sendButton.setEnabled(false);
        emailEdit = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only checks that the field is non-empty; the format is checked in submit().
                sendButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits and returns true to consume the action; any other action returns
                // false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        // Runs after the watcher is attached so that the watcher sees the prefill; an empty
        // account email leaves the button disabled.
        emailEdit.setText(ApApplication.getAccountConfig().getEmail());
    }

    private void submit() {
        String email = emailEdit.getText().toString();
        // An invalid address keeps the dialog open with a toast, so the user can correct it in
        // place.
        if (ValidationUtils.isEmail(email)) {
            // Dismisses before the callback, so the callback runs while the dialog is already
            // closing.
            dismiss();
            if (callback != null) {
                callback.onSend(email);
            }
        } else {
            Toast.makeText(getContext(), "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback is stored before show(), so both send paths can reach it.
     */
    public static GroupSendEmailDialog show(Activity activity, SendCallback callback) {
        GroupSendEmailDialog dialog = new GroupSendEmailDialog(activity);

        dialog.callback = callback;
        dialog.show();

        return dialog;
    }

    public interface SendCallback {
        void onSend(String email);
    }
}
