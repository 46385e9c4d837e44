package com.dradera.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 控件库对话框的基类: 无标题栏、透明背景的窗口, 宽度为屏幕宽度的 {@link #WIDTH_RATIO}, 高度随内容.
 */
public class BaseDialog extends Dialog {

    protected static final float WIDTH_RATIO = 0.85f;

    public BaseDialog(Context context) {
        super(context, com.dradera.common.R.style.DradeRaDialog);
    }

    /**
     * The size is applied on every show, after the content view is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
