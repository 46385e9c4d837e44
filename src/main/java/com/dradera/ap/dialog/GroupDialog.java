/*
 * Modal dialog for entering a group name and member count, optionally prefilled from an existing
 * group. Confirm checks the name pattern and, when a count is given, its range, writing any
 * failure to the error line before notifying the listener with CONFIRM; cancel notifies with
 * CANCEL and dismisses. While the caller works after confirm, setDisplayLoading locks the buttons
 * and runs the progress animation.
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

public class GroupDialog extends AbsDialog {
    /**
     * 组成员最小数量
     */
    private static final int MIN = 1;
    /**
     * 组成员最大数量
     */
    private static final int MAX = 10000;

    /**
     * Values passed as which to OnClickLisenter.onClick, telling the listener which button was
     * pressed.
     */
    public static final int CANCEL = 0;
    public static final int CONFIRM = 1;

    private EditText mNameEdit;
    private EditText mCountEdit;
    TextView mCancel;
    TextView mConfirm;
    private OnClickLisenter mOnClickLisenter;
    private TextView mErrMessage;
    private ActGroup mActGroup;
    ImageView mGProgress;
    private AnimationDrawable rocketAnimation;

    private boolean isModify = false;

    private Activity mActivity;

    public GroupDialog(Activity context, ActGroup actGroup) {
        this(context, actGroup, false);
    }

    /**
     * Fields are set before initViews, which reads mActGroup and isModify; setCancelable(false)
     * then stops the back key and outside taps from closing the dialog, leaving the two buttons as
     * the only exits.
     */
    public GroupDialog(Activity context, ActGroup actGroup, boolean isModify) {
        super(context);
        this.mActivity = context;
        this.isModify = isModify;
        this.mActGroup = actGroup;
        initViews();
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_group_dialog;
    }

    private void initViews() {
        mNameEdit = (EditText) findViewById(R.id.group_name_edit);
        mCountEdit = (EditText) findViewById(R.id.group_count_edit);
        mErrMessage = (TextView) findViewById(R.id.err_message);
        mGProgress = (ImageView) findViewById(R.id.g_progress);
        // The g_progress view's background must be an AnimationDrawable, otherwise this cast
        // throws ClassCastException during construction.
        rocketAnimation = (AnimationDrawable) mGProgress.getBackground();

        // With an existing group, the name is prefilled with the cursor at its end and the count
        // is shown but locked.
        if (this.mActGroup != null) {
            mNameEdit.setText(this.mActGroup.getName());
            mNameEdit.setSelection(mNameEdit.getText().length());
            mCountEdit.setText(this.mActGroup.getTotalNumber() + "");
            mCountEdit.setEnabled(false);
        }

        mNameEdit.addTextChangedListener(getTextWatcher());
        mCountEdit.addTextChangedListener(getTextWatcher());

        mCancel = (TextView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideKeyboardForCurrentFocus(mActivity, v);
                if (mOnClickLisenter != null) {
                    mOnClickLisenter.onClick(GroupDialog.this, CANCEL);
                }
                // Cancel always closes the dialog itself, even without a listener; confirm below
                // does not, so the listener decides when to dismiss.
                dismiss();
            }
        });
        mConfirm = (TextView) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getName();
                if (TextUtils.isEmpty(name)) {
                    setError(mActivity.getString(R.string.input_group_name));
                    return;
                } else if (!checkHzEn(name)) {
                    setError("请输入2-20位组名");
                    return;
                }
                String count = getCount();
                // An empty count skips validation entirely, so confirm can proceed with no count.
                if (!TextUtils.isEmpty(count)) {
                    int t;
                    try {
                        // Text that isn't a plain integer or lies outside int range, such as
                        // "99999999999", lands here; "-5" parses and then fails the range check.
                        t = Integer.valueOf(count);
                    } catch (NumberFormatException e) {
                        // 超出int范围等无法解析的输入
                        setError("成员数量" + MIN + "-" + MAX + "位");
                        return;
                    }
                    // Inclusive bounds: "1" and "10000" pass, "0" and "10001" fail.
                    if (t < MIN || t > MAX) {
                        setError("成员数量" + MIN + "-" + MAX + "位");
                        return;
                    }
                }
                AndroidUtils.hideKeyboardForCurrentFocus(mActivity, v);
                if (mOnClickLisenter != null) {
                    mOnClickLisenter.onClick(GroupDialog.this, CONFIRM);
                }

            }
        });
        // Modify mode locks the count even when no group was given to prefill it.
        if (isModify) {
            mCountEdit.setEnabled(false);
        }
    }

    /**
     * Disabling both buttons while loading stops repeated confirm or cancel clicks; the progress
     * image is shown and animated only during loading.
     */
    public void setDisplayLoading(boolean isLoading) {

        if (mCancel != null)
            mCancel.setEnabled(!isLoading);
        if (mConfirm != null)
            mConfirm.setEnabled(!isLoading);
        if (rocketAnimation != null && mGProgress != null) {
            mGProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (isLoading) {
                rocketAnimation.start();
            } else {
                rocketAnimation.stop();
            }
        }
    }

    /**
     * 汉字英文数字 验证
     */
    private boolean checkHzEn(String chineseSpecialCharacter) {
        String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2DA-Za-z0-9]{2,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(chineseSpecialCharacter);
        return matcher.matches();
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text clears the error, so emptying a field leaves any current
                // message in place.
                if (s != null && s.length() != 0) {
                    setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public void setError(CharSequence text) {
        // Null and empty both blank the line, which is how the text watcher's setError(null)
        // clears it.
        if (TextUtils.isEmpty(text)) {
            mErrMessage.setText("");
        } else {
            mErrMessage.setText(text);
        }
    }

    public GroupDialog setOnClickLisenter(OnClickLisenter lisenter) {
        this.mOnClickLisenter = lisenter;
        return this;
    }

    public String getName() {
        return mNameEdit.getText().toString();
    }

    public String getCount() {
        return mCountEdit.getText().toString();
    }

    public EditText getNameEdit() {
        return mNameEdit;
    }

    public EditText getCountEdit() {
        return mCountEdit;
    }

    public interface OnClickLisenter {

        void onClick(GroupDialog dialog, int which);

    }
}
