/*
 * Wraps runtime permission requests for an Activity or fragment host and turns the outcome into
 * calls on a PermissionCallback. requestPermissions first checks whether all permissions are
 * already granted, then whether a rationale is needed, in which case it hands over a
 * PermissionRetry, and only otherwise asks the system. The host must forward its result to
 * onRequestPermissionsResult, which ignores any code other than the last one stored and checks
 * each permission again instead of reading grantResults. Static helpers show dialogs for retrying
 * or for opening the app's settings.
 */
package com.dradera.ap.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;

import com.dradera.ap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请助手：权限已全部授予时回调onPermissionsGranted；需要向用户说明申请理由时回调onPermissionsDenied；
 * 申请结果中仍有未授予的权限时回调onPermissionsAskAgain。
 */
public final class PermissionRequester {

    /**
     * Last code passed to requestPermissions, and -1 before that; it filters incoming results.
     */
    private int requestCode = -1;
    /**
     * An Activity, a support Fragment or a platform Fragment; with any other type, resolveActivity
     * throws.
     */
    private final Object host;
    private final PermissionCallback callback;

    private PermissionRequester(Object host, @NonNull PermissionCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public static PermissionRequester forActivity(Activity activity, @NonNull PermissionCallback callback) {
        return new PermissionRequester(activity, callback);
    }

    public static PermissionRequester forFragment(Fragment fragment, @NonNull PermissionCallback callback) {
        return new PermissionRequester(fragment, callback);
    }

    /**
     * The Activity is resolved first, so a fragment without an Activity fails here with a
     * NullPointerException. An empty permission list counts as all granted.
     */
    public void requestPermissions(int requestCode, String... permissions) {
        this.requestCode = requestCode;
        Activity activity = resolveActivity();

        if (hasAllPermissions(activity, permissions)) {
            callback.onPermissionsGranted(requestCode);
        } else if (shouldShowRationale(activity, permissions)) {
            // The rationale is checked on the resolved Activity, not on the fragment; the callback
            // decides whether to call retry.
            callback.onPermissionsDenied(new PermissionRetry(activity, requestCode, permissions));
        } else {
            // A fragment host asks through the fragment, so the result is delivered to that
            // fragment.
            dispatchPermissionRequest(host, requestCode, permissions);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void dispatchPermissionRequest(Object host, int requestCode, String... permissions) {
        // A host of any other type gets no request.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        } else if (host instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) host).requestPermissions(permissions, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(permissions, requestCode);
        }
    }

    private boolean hasAllPermissions(Context context, String... permissions) {
        // Before Android 6.0 permissions are granted at install time, so this check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermission(Context context, String permission) {
        // A RuntimeException from the checker counts as not granted.
        try {
            if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker
                    .PERMISSION_GRANTED) {
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    private boolean shouldShowRationale(Object host, String... permissions) {
        // Returns true as soon as one permission needs a rationale.
        for (String permission : permissions) {
            if (shouldShowRationaleFor(host, permission)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean shouldShowRationaleFor(Object host, String permission) {
        // A host of any other type never gets a rationale.
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) host), permission);
        } else if (host instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) host).shouldShowRequestPermissionRationale(permission);
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Results with another request code are ignored here.
        if (requestCode != this.requestCode) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(requestCode);
            return;
        }

        // Checks the current state again for each permission. With {A, B} where only B is still
        // denied, the list holds B and onPermissionsAskAgain fires.
        List<String> notGrantedList = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(activity, permission)) {
                continue;
            }
            notGrantedList.add(permission);
        }

        // An empty permissions array leads to onPermissionsGranted.
        if (notGrantedList.size() > 0) {
            callback.onPermissionsAskAgain(this.requestCode);
        } else {
            callback.onPermissionsGranted(this.requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Activity resolveActivity() {
        Activity activity = null;
        if (host instanceof Activity) {
            activity = (Activity) host;
        } else if (host instanceof android.support.v4.app.Fragment) {
            activity = ((android.support.v4.app.Fragment) host).getActivity();
        } else if (host instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) host).getActivity();
        }
        // Throws NullPointerException when the host has another type or the fragment returns no
        // Activity.
        Preconditions.requireNonNull(activity);
        return activity;
    }

    /**
     * OK calls retry, which asks the system again with the stored code. Cancel passes its button
     * value to listener, and a back press or outside touch passes 0. A null listener is allowed.
     */
    public static void showRetryDialog(final Activity activity, final PermissionRetry retry, @StringRes int messageResId,
                                       final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        retry.retry();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (listener != null) {
                            listener.onClick(dialog, i);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onClick(dialog, 0);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * The positive button opens this app's details screen in system settings through a package
     * URI, started with request code 0xFFFA. Cancel and dismissal behave as in showRetryDialog,
     * and the shown dialog is returned so the caller can close it.
     */
    public static AlertDialog showGoToSettingsDialog(final Activity activity, @StringRes int messageResId, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 0xFFFA);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (listener != null) {
                            listener.onClick(dialog, i);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onClick(dialog, 0);
                        }
                    }
                })
                .create();

       dialog.show();
        return dialog;
    }

    /**
     * Calls showGoToSettingsDialog with the fixed perm_tip message.
     */
    public static AlertDialog showPermissionTipDialog(final Activity activity, final DialogInterface.OnClickListener listener) {
        return showGoToSettingsDialog(activity, R.string.perm_tip, listener);
    }

    /**
     * Implemented by callers to handle three cases: granted, a rationale is needed (with a retry
     * handle), or still denied after the system prompt.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode);

        void onPermissionsDenied(PermissionRetry retry);

        void onPermissionsAskAgain(int requestCode);
    }
}
