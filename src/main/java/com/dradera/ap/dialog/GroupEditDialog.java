/*
 * A modal form for creating or editing a group: a name field, an optional member-count field, an
 * error line and a progress animation. The constructor builds and wires every view at once, so
 * fields and getters work before show(); when a group is passed, its name is prefilled and the
 * count field is locked. Cancel reports which=0 to the callback and then dismisses. Confirm
 * validates the name and count and reports which=1 but leaves the dialog open, so setLoading and
 * dismissal are left to the callback. Typing into either field clears the error line.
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
import com.dradera.ap.bean.ActGroup;
import com.dradera.common.utils.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupEditDialog extends AbsDialog {
    TextView cancelButton, confirmButton;
    ImageView progressView;
    private EditText nameEdit;
    private EditText countEdit;
    private TextView errorView;
    private AnimationDrawable progressAnim;

    /**
     * Only affects the count field; the name stays editable either way.
     */
    private boolean readOnly = false;

    private Activity activity;
    private ActGroup group;
    private GroupEditCallback callback;

    public GroupEditDialog(Activity activity, ActGroup group, boolean readOnly) {
        super(activity);
        this.activity = activity;
        this.readOnly = readOnly;
        this.group = group;

        initViews();
        // Back press cannot close the dialog, so it closes only through the cancel button or a
        // caller's dismiss().
        this.setCancelable(false);
    }

    public GroupEditDialog(Activity activity, ActGroup group) {
        this(activity, group, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_group_dialog;
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        countEdit = (EditText) findViewById(R.id.group_count_edit);
        errorView = (TextView) findViewById(R.id.err_message);
        progressView = (ImageView) findViewById(R.id.g_progress);
        // The layout must give the progress image an AnimationDrawable background, or this cast
        // throws while the dialog is being built.
        progressAnim = (AnimationDrawable) progressView.getBackground();

        if (group != null) {
            nameEdit.setText(group.getName());
            // Puts the cursor after the prefilled name so typing appends to it.
            nameEdit.setSelection(nameEdit.getText().length());
            // 0 is a group made without a planned count; it stays empty, as the count check allows.
            if (group.getTotalNumber() > 0) countEdit.setText(group.getTotalNumber() + "");
            // An existing group's count is locked whatever readOnly says.
            countEdit.setEnabled(false);
        }
        // Each field gets its own watcher, and both watchers do nothing but clear the error.
        nameEdit.addTextChangedListener(createWatcher());
        countEdit.addTextChangedListener(createWatcher());

        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideKeyboardForCurrentFocus(activity, v);
                if (callback != null) {
                    // The callback runs before dismiss(), so it can still read the field values
                    // through getName() and getCount().
                    callback.onClick(GroupEditDialog.this, 0);
                }
                dismiss();
            }
        });
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier message so that a run that passes leaves no stale error
                // shown.
                setError("");

                String name = getName();
                if (TextUtils.isEmpty(name)) {
                    setError(activity.getString(R.string.input_group_name));
                    return;
                }

                // Emptiness is checked first so an empty name gets its own message instead of the
                // format message.
                if (!isValidName(name)) {
                    setError("请输入2-20位组名");
                    return;
                }

                String cs = getCount();
                // An empty count skips the whole range check, so a group can be confirmed with no
                // count.
                if (!TextUtils.isEmpty(cs)) {
                    int countInt;
                    try {
                        // Integer.valueOf throws on non-digits or on values beyond int range, such
                        // as "99999999999"; mapping these to 0 sends them to the same range error
                        // as "0".
                        countInt = Integer.valueOf(cs);
                    } catch (NumberFormatException e) {
                        countInt = 0;
                    }
                    // Inclusive range: "1" and "10000" pass, while "0" and "10001" show the error.
                    if (countInt < 1 || countInt > 10000) {
                        setError("成员数量1-10000位");
                        return;
                    }
                }

                // The keyboard is hidden only after validation passes, so the user can keep
                // correcting input while an error is shown.
                AndroidUtils.hideKeyboardForCurrentFocus(activity, v);
                if (callback != null) {
                    // which=1 means confirm; the dialog stays open until the callback closes it.
                    callback.onClick(GroupEditDialog.this, 1);
                }
            }
        });

        // Also locks the count for a new group, where it would otherwise stay editable.
        if (readOnly) {
            countEdit.setEnabled(false);
        }
    }

    /**
     * While loading, both buttons are disabled so no second confirm or cancel can fire
     * mid-request; the animation is touched only when both view and drawable exist.
     */
    public void setLoading(boolean show) {
        if (cancelButton != null) {
            cancelButton.setEnabled(!show);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(!show);
        }
        if (progressAnim != null && progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                progressAnim.start();
            } else {
                progressAnim.stop();
            }
        }
    }

    private boolean isValidName(String name) {
        // Accepts 2 to 20 characters, each a CJK ideograph from the two listed Unicode ranges, a
        // Latin letter or a digit; spaces and punctuation fail, so "ab" passes and "a b" does not.
        String pattern = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2DA-Za-z0-9]{2,20}$";

        // The pattern is compiled again on each confirm click.
        Pattern p = Pattern.compile(pattern);
        Matcher isValid = p.matcher(name);

        return isValid.matches();
    }

    private TextWatcher createWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears only when the field ends up non-empty; deleting all its text keeps the
                // current message.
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

    /**
     * Returns this so it can be chained after the constructor.
     */
    public GroupEditDialog setCallback(GroupEditCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public String getCount() {
        return countEdit.getText().toString();
    }


    /**
     * which is 0 for cancel and 1 for a confirm that passed validation.
     */
    public interface GroupEditCallback {
        void onClick(GroupEditDialog dialog, int which);
    }
}
