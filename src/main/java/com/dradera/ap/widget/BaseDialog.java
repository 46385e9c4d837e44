/*
 * Exposes Dialog's three constructors unchanged. theme is a style resource id, and cancelListener
 * runs when a cancelable dialog is cancelled.
 */
package com.dradera.ap.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the older screens' dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
