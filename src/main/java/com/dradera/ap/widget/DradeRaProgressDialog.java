/*
 * A semi-transparent square loading dialog with a progress bar and a message. It swallows all
 * touch input and reports back presses to an optional listener. Every constructor runs toInit,
 * which sets the content and sizes the window.
 */
package com.dradera.ap.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.ui.activity.base.YunActivity;

public class DradeRaProgressDialog extends BaseDialog {
    ProgressBar pbLoading;
    TextView tvMessage;
    YunActivity.OnBackPressedListener mListener;

    public DradeRaProgressDialog(Context context) {
        super(context, R.style.DradeRaProgressDialog);

        toInit();
    }

    protected DradeRaProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        toInit();
    }

    public DradeRaProgressDialog(Context context, int theme) {
        super(context, theme);
        toInit();
    }

    /**
     * requestWindowFeature has to come before setContentView, which the platform enforces. The
     * window is 70% opaque and a square half the screen width: on a 1080-pixel-wide screen it is
     * 540 by 540.
     */
    private void toInit() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dradera_progress_dialog);
        // The layout must use the platform ids progress and message, or these lookups find
        // nothing.
        pbLoading = (ProgressBar) findViewById(android.R.id.progress);
        tvMessage = (TextView) findViewById(android.R.id.message);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.7f;
        lp.width = dm.widthPixels / 2;
        lp.height = lp.width;
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    /**
     * Returning false without calling super drops every touch, so no view in the dialog reacts and
     * a touch outside cannot cancel it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    public void setMessage(int id) {
        tvMessage.setText(id);
    }

    /**
     * super cancels the dialog when it is cancelable; the listener runs afterwards either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mListener != null) mListener.onBackPressedListener();
    }

    public void setOnBackPressedListener(YunActivity.OnBackPressedListener listener) {
        mListener = listener;
    }
}
