/*
 * Shows a group's name and a square QR code built from its share URL. Everything is set up in the
 * constructor; with a null group the layout stays as inflated.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.common.QrCodeUtils;
import com.dradera.util.DisplayMetricsUtils;

public class GroupQrDialog extends AbsDialog {
    private final ActGroup group;

    public GroupQrDialog(Activity activity, ActGroup group) {
        super(activity);
        this.group = group;

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_mark_dialog;
    }

    private void initViews() {
        if (group != null) {
            // The code side is half the screen width, so a 1080px-wide screen gives 540px.
            final int qr_width = (int) (DisplayMetricsUtils.getWidth() * 0.5);
            ((TextView) findViewById(R.id.group_name)).setText(group.getName());

            ImageView markView = (ImageView) this.findViewById(R.id.mark);
            markView.setLayoutParams(new LinearLayout.LayoutParams(qr_width, qr_width));
            // The bitmap is generated at the same size as the view, so it is displayed without
            // scaling.
            markView.setImageBitmap(QrCodeUtils.createQrCode(group.getShareUrl(), qr_width, qr_width));
        }
    }
}
