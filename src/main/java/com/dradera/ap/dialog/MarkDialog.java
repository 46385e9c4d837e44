/*
 * Dialog showing a group's name above a square QR code that encodes the group's share URL.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.common.QrCodeUtils;
import com.dradera.util.DisplayMetricsUtils;

public class MarkDialog extends AbsDialog {

    private final ActGroup mGroup;

    public MarkDialog(Activity context, ActGroup actGroup) {
        super(context);
        this.mGroup = actGroup;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // With a null group the layout is left as inflated, with no name or code.
        if (mGroup != null) {
            // Half the display width, truncated, sizes both sides of the image and the generated
            // bitmap; for a 1080-pixel width that is 540 by 540.
            int width = (int) (DisplayMetricsUtils.getWidth() * 0.5);
            ((TextView) findViewById(R.id.group_name)).setText(mGroup.getName());
            ImageView mark = (ImageView) findViewById(R.id.mark);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

            mark.setLayoutParams(params);

            Bitmap bitmap = QrCodeUtils.createQrCode(mGroup.getShareUrl(), width, width);

            mark.setImageBitmap(bitmap);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.include_mark_dialog;
    }
}
