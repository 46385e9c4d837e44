/*
 * Holds a pending permission request so it can be sent again later. The Activity is weakly
 * referenced, and retry does nothing once that Activity has been collected.
 */
package com.dradera.ap.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

public class PermissionRetry {
    private final int requestCode;
    private final String[] permissions;
    private final WeakReference<Activity> activityRef;

    PermissionRetry(Activity activity, int requestCode, String[] permissions) {
        this.activityRef = new WeakReference<>(activity);
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void retry() {
        Activity activity = activityRef.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
