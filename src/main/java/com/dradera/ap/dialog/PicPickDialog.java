/*
 * A bottom sheet offering to take a photo, pick an existing image or cancel. The constructor is
 * private, so show() is the only way to build it, and show() sets the target Uri before display.
 * Camera capture starts with request code 999 and the image picker with 998, so both results
 * arrive in the calling activity's onActivityResult. Each choice closes the dialog after launching
 * its request.
 */
package com.dradera.ap.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dradera.ap.R;
import com.dradera.ap.common.PhotoUtils;

public class PicPickDialog extends AbsDialog {

    private Button cameraButton;
    private Button selectButton;
    private Button cancelButton;
    private Activity activity;
    /**
     * The location the camera capture is given, set by show() and read only when the camera button
     * is tapped.
     */
    private Uri imageUri;

    private PicPickDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        cameraButton = (Button) findViewById(R.id.btn_camera_pic);
        selectButton = (Button) findViewById(R.id.btn_select_pic);
        cancelButton = (Button) findViewById(R.id.btn_cancel_pic);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 999 lets the activity tell a camera result from the picker's 998.
                PhotoUtils.startCameraCapture(activity, imageUri, 999);
                dismiss();
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // On Android N and later the picker intent also carries a read-permission grant
                // flag for the returned content Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Limits the picker to content of any image MIME type.
                intent.setType("image/*");
                activity.startActivityForResult(intent, 998);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_pic;
    }

    @Override
    protected float getDialogWidth() {
        return 1f;
    }

    @Override
    protected int getDialogGravity() {
        // Anchors the dialog to the bottom edge of the screen.
        return Gravity.BOTTOM;
    }

    public static PicPickDialog show(Activity activity,@NonNull Uri imageUri) {
        PicPickDialog dialog = new PicPickDialog(activity);
        dialog.imageUri = imageUri;
        dialog.show();

        return dialog;
    }
}
