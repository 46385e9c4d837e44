/*
 * A progress dialog with a message line that becomes visible once a message is set; touches
 * outside do not close it.
 */
package com.dradera.ap.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradera.ap.R;

public class MyProgressDialog extends Dialog {
    TextView messageTxt;

    public MyProgressDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.myprogressdialog);
        messageTxt = (TextView) findViewById(R.id.progressMessage);

        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        // A null or empty message leaves visibility as it is but still sets the text, so an
        // earlier message is cleared without hiding the view.
        if (msg != null && !msg.equals(""))
            messageTxt.setVisibility(View.VISIBLE);
        messageTxt.setText(msg);
    }

    public void setMessage(int msgID) {
        messageTxt.setVisibility(View.VISIBLE);
        messageTxt.setText(msgID);
    }

}
