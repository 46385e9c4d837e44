package com.dradera.ap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dradera.ap.R;

/**
 * Base of the app's own dialogs. The layout of {@link #getLayoutId()} is set in the constructor, so
 * a subclass can look up its views right after super(). The window size and gravity come from
 * {@link #getDialogWidth()}, {@link #getDialogHeight()} and {@link #getDialogGravity()} and are
 * applied on every show, so they may depend on data set after construction.
 */
public abstract class AbsDialog extends Dialog {

    /**
     * Log tag: the subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    public AbsDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * 对话框宽度占屏幕宽度的比例
     */
    protected float getDialogWidth() {
        return 0.85f;
    }

    /**
     * 对话框高度, 像素或 {@link WindowManager.LayoutParams#WRAP_CONTENT}
     */
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * getDialogWidth()), getDialogHeight());
            window.setGravity(getDialogGravity());
        }
    }
}
