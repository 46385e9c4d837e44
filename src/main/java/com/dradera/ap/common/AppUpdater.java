/*
 * Compares an update record from the server with the installed version code, shows an upgrade
 * dialog, and after confirmation downloads the APK on a worker thread and starts the system
 * installer. The worker thread reports progress, failure and completion as empty messages to a
 * Handler tied to the thread that built the updater. That handler updates either a blocking
 * progress dialog (forced update) or a custom notification (optional update). The counters
 * downloadedBytes and totalLength are written by the worker and read by the handler.
 * showUpdateDialog must run first, because it stores the record that the download, the failure
 * toast and the forced mode rely on.
 */
package com.dradera.ap.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.api.StatisticsFacade;
import com.dradera.ap.bean.RpsCheckVersion;
import com.dradera.ap.bean.RqsStatis;
import com.dradera.ap.dao.AccountConfig;
import com.dradera.ap.ui.activity.ACE_Base;
import com.dradera.ap.widget.MyProgressImage;
import com.dradera.common.utils.AndroidUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The suppression covers the anonymous Handler field below, which holds an implicit reference to
 * this updater and its Activity.
 */
@SuppressLint("HandlerLeak")
public class AppUpdater {
    /**
     * Message codes for progress, failure and finish; the handler's switch dispatches on these
     * values.
     */
    private final int MSG_PROGRESS = 0;

    private final int MSG_FAILED = 1;

    private final int MSG_FINISHED = 2;

    /**
     * Size in bytes of the buffer filled by each in.read call during the download.
     */
    private final int BUFFER_SIZE = 2048;

    /**
     * Minimum gap between progress messages, so a fast download posts about two updates per second
     * instead of one per 2048-byte chunk.
     */
    private final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Used for both the connect timeout and the read timeout, so each allows 50 seconds.
     */
    private final int TIMEOUT_MS = 50000;

    private final int HTTP_OK = 200;

    /**
     * External storage and the cache dir use the same name, so each download overwrites the APK
     * saved before it.
     */
    private final String APK_FILE_NAME = "example_app.apk";

    private RpsCheckVersion updateInfo;
    private Activity activity;
    private Dialog updateDialog;
    /**
     * Set to true from the update record and never set back to false in this instance. It decides
     * between the progress dialog and the notification, and whether cancel and failure end through
     * removeAllTaskStack.
     */
    private boolean forcedUpdate;
    private NotificationManager notificationManager;
    /**
     * Created by showDownloadNotification and reused by updateProgressNotification, so progress
     * updates for the notification can only work after it has been shown.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    private Dialog progressDialog;
    private MyProgressImage progressImage;
    /**
     * Extra text for the failure toast; it stays empty unless the storage check fails.
     */
    private String errorSuffix;
    private String totalSizeText;
    /**
     * Non-200 HTTP status shown in the failure toast; it stays 0 when the failure was an
     * exception.
     */
    private int errorCode;
    /**
     * Grows on the download thread and is read on the handler thread to compute the percentage.
     */
    private long downloadedBytes;
    /**
     * Content length from the response, or -1 when the server sends none; the handler skips
     * progress while this is not positive.
     */
    private int totalLength;
    private AccountConfig accountConfig;

    public AppUpdater(Activity activity) {
        errorSuffix = "";
        this.activity = activity;
        accountConfig = new AccountConfig(activity);
    }

    /**
     * Returns without a dialog when the record is null or its versionCode is not newer than the
     * installed one. For example, 12 against an installed 12 is ignored, while 13 shows the
     * dialog.
     */
    public void showUpdateDialog(RpsCheckVersion updateInfo) {
        int currentAppVersionCode = AndroidUtils.getCurrentAppVersionCode(ApApplication.getAppContext());
        // 版本不高于当前版本的不需要更新
        if (updateInfo == null || updateInfo.versionCode <= currentAppVersionCode) {
            return;
        }
        // Clears the stored downloading flag; only the notification download path sets it to true
        // again.
        accountConfig.setDownApp(false);
        // 强制更新标识
        if (updateInfo.forcedUpdate) {
            forcedUpdate = true;
        }
        // 更新地址
        this.updateInfo = updateInfo;
        Logger.log("下载信息-->" + updateInfo.toString());
        // 弹窗
        WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        View popView = View.inflate(activity, R.layout.dialog_update_upgrade, null);
        TextView contentTextView = (TextView) popView.findViewById(R.id.tv_content);
        Button cancelButton = (Button) popView.findViewById(R.id.bt_left);
        Button sureButton = (Button) popView.findViewById(R.id.bt_right);

        contentTextView.setText(updateInfo.versionInfo);

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // 强制更新不能取消
                if (forcedUpdate) {
                    // Declining a forced update goes to the finish handling, which clears the flag
                    // and calls ACE_Base.removeAllTaskStack.
                    handler.sendEmptyMessage(MSG_FINISHED);
                }
            }
        });
        // 确定
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                try {
                    // Tries to launch another installed app by a fixed package name.
                    // getLaunchIntentForPackage returns null when that app is absent, so addFlags
                    // throws and the catch block starts the download instead.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.qixin.mobile.travel");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A forced update shows the blocking progress dialog. An optional update
                    // records the downloading flag and posts a notification at 0 percent.
                    if (forcedUpdate) {
                        showProgressDialog();
                    } else {
                        accountConfig.setDownApp(true);
                        showDownloadNotification(0, "0");
                    }
                    // The dialog or notification is created before the thread starts, so the first
                    // progress message finds its target.
                    startDownload();
                }
            }
        });

        updateDialog = new Dialog(activity, R.style.upgradeDialog);
        updateDialog.setContentView(popView);

        // A forced update hides cancel and the divider view and makes the dialog non-cancellable,
        // so back cannot dismiss it.
        if (forcedUpdate) {
            cancelButton.setVisibility(View.GONE);
            sureButton.setBackgroundResource(R.drawable.btn_dialog_standard);
            popView.findViewById(R.id.vieww).setVisibility(View.GONE);
            updateDialog.setCancelable(false);
        }

        updateDialog.show();
    }

    /**
     * 显示强制下载时的进度条
     */
    protected void showProgressDialog() {
        // Builds a non-cancellable dialog whose progressImage receives percentages from the
        // handler while forcedUpdate is true; a second image plays dialog_animation.
        View view = View.inflate(activity, R.layout.dialog_update_qzsj, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView build_img_ImageView = (ImageView) view
                .findViewById(R.id.img);
        progressImage = (MyProgressImage) view
                .findViewById(R.id.proimg);
        progressImage.setImageResource(R.drawable.ic_launcher);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                activity, R.anim.dialog_animation);
        build_img_ImageView.startAnimation(hyperspaceJumpAnimation);

        progressDialog = new Dialog(activity, R.style.dialog);
        // Only the inner LinearLayout becomes the content, stretched to fill the dialog.
        progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 开始下载，进度和失败通过handler通知
     */
    protected void startDownload() {
        // All network and file work runs off the calling thread. Any exception in this block,
        // including one from downloadApk, ends in MSG_FAILED.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The start time is stored before connecting, so it is recorded even when the
                    // connection fails.
                    accountConfig.setStartDownApkTime(System.currentTimeMillis());

                    // 开启链接进行文件大小的获取，以及代表文件所在服务器的http状态码
                    URL url = new URL(updateInfo.url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    // getResponseCode sends the request. downloadApk then reads the body from the
                    // same connection, so only one request is made.
                    int resCode = conn.getResponseCode();

                    if (resCode == HTTP_OK) {
                        // 文件总大小
                        totalLength = conn.getContentLength();
                        // A location is chosen only if its free space is more than twice the
                        // length: a 10,000,000-byte APK needs more than 20,000,000 free bytes.
                        // External storage is tried first, then the cache dir. An unknown length
                        // of -1 gives a threshold of -2.
                        totalSizeText = AppUtils.formatFileSize(totalLength);

                        // 判断目标文件的所在存储介质
                        if (AppUtils.isStorageMounted() && AppUtils.getExternalAvailableBytes() > totalLength * 2) {
                            Logger.log("存放在SD卡中-->" + AppUtils.getExternalAvailableBytes());
                            downloadApk(conn, true, new File(Environment.getExternalStorageDirectory(), "/" + APK_FILE_NAME));
                        } else if (AppUtils.getDataAvailableBytes() > totalLength * 2) {
                            Logger.log("存在自身包中-->" + AppUtils.getDataAvailableBytes());
                            downloadApk(conn, false, new File(activity.getCacheDir(), "/" + APK_FILE_NAME));
                        } else {
                            // Neither location has enough room, and this suffix is added to the
                            // failure toast.
                            errorSuffix = ",存储空间不足!";
                            handler.sendEmptyMessage(MSG_FAILED);
                        }
                    } else {
                        // Keeps the status, for example 404, for the failure toast.
                        errorCode = resCode;
                        handler.sendEmptyMessage(MSG_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            }
        }).start();
    }

    /**
     * 下载apk
     *
     * @param conn     已连接的http链接
     * @param onSdCard 是否存放在SD卡中
     * @param filename 目标文件
     * @throws IOException
     */
    protected void downloadApk(HttpURLConnection conn, boolean onSdCard, File filename) throws IOException {
        // Streams the body into the file, adding each chunk to downloadedBytes and posting
        // MSG_PROGRESS at most every 500 ms. A read or write error propagates to startDownload
        // after cleanup.
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = conn.getInputStream();
            out = new BufferedOutputStream(new FileOutputStream(filename));
            // 创建字节
            long lasttimeMillis = System.currentTimeMillis();
            byte[] buff = new byte[BUFFER_SIZE];
            while (true) {
                int readLength = in.read(buff);
                if (readLength == -1) {
                    break;
                }
                // The count is updated as each chunk arrives; for 1,048,576 of 4,194,304 bytes the
                // handler shows 25.
                downloadedBytes += readLength;
                out.write(buff, 0, readLength);
                final long timeMillis = System.currentTimeMillis();
                // 限制进度消息的发送间隔
                if (timeMillis - lasttimeMillis >= PROGRESS_INTERVAL_MS) {
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    lasttimeMillis = timeMillis;
                }
            }
        } finally {
            // Nested finally blocks close the input and disconnect even when closing the output
            // throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        // Reached only after the whole body has been written without an exception.
        Log.e("An", "下载完成,提示安装");
        installApk(filename, onSdCard);
        // 强制更新时关闭进度弹窗并结束
        if (progressDialog != null && forcedUpdate) {
            progressDialog.dismiss();
            handler.sendEmptyMessageDelayed(MSG_FINISHED, 500);
        }
    }

    /**
     * 用于控制通知栏更新的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created in a field initializer, so it uses the Looper of the thread that constructed
            // the updater, and messages from the download thread are handled there.
            switch (msg.what) {
                case MSG_PROGRESS:
                    // 更新通知栏上下载进度
                    if (totalLength <= 0) {
                        // Skipping avoids dividing by zero or by -1 when the server gave no
                        // content length.
                        break;
                    }
                    if (forcedUpdate) {
                        // The long count is multiplied by 100 before the integer division. The
                        // forced flow updates the dialog image; the other flow updates the
                        // notification with the downloaded size over the total size.
                        progressImage.setProgress((int) (downloadedBytes * 100 / totalLength));
                    } else {
                        updateProgressNotification((int) (downloadedBytes * 100 / totalLength), AppUtils.formatFileSize(downloadedBytes) + "/" + totalSizeText);
                    }
                    break;

                case MSG_FAILED:
                    // Clears the downloading flag, cancels every notification this app posted, and
                    // closes the progress dialog if there is one. A forced update also calls
                    // removeAllTaskStack before the toast.
                    accountConfig.setDownApp(false);
                    // 网络请求错误
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (forcedUpdate) {
                        ACE_Base.removeAllTaskStack();
                    }

                    Toast.makeText(activity, "下载失败:" + errorSuffix + " 下载地址:" + updateInfo.url + " 错误码:" + errorCode, Toast.LENGTH_LONG)
                            .show();
                    break;

                case MSG_FINISHED:
                    // Both a declined forced update and a completed forced install end here.
                    accountConfig.setDownApp(false);
                    ACE_Base.removeAllTaskStack();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * 在通知栏更新进度条
     *
     * @param progress 要显示的进度数字
     * @param countMsg 要显示的文字
     */
    private void updateProgressNotification(int progress, String countMsg) {
        // Sets the bar to progress out of 100 along with the size text, then posts again under id
        // 0 so it replaces the existing notification.
        Logger.log("当前进度-->" + progress);
        Logger.log("dlCount-->" + downloadedBytes + "  maxLength-->" + totalLength);
        remoteViews.setProgressBar(R.id.pb, 100, progress, false);
        remoteViews.setTextViewText(R.id.tv_progress, countMsg);
        notification.contentView = remoteViews;
        notificationManager.notify(0, notification);
    }

    /**
     * 安装apk
     *
     * @param file apk文件
     */
    private void installApk(File file, boolean onSdCard) {
        // The download notification and the downloading flag are cleared before installing.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        accountConfig.setDownApp(false);
        // 存放在自身包中时修改文件权限
        if (!onSdCard) {
            Logger.log("修改文件权限");
            Logger.log("文件地址-->" + file.toString());
            try {
                // A file in the app's cache dir is made readable by everyone so another app can
                // open it. If that fails, a toast is posted to the UI thread and no install
                // starts.
                if (!file.setReadable(true, false)) {
                    throw new IOException(file.toString());
                }
            } catch (Exception e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "安装失败,请使用SD卡安装应用!", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
                return;
            }
        }

        // Statistics are sent only when an install is actually attempted.
        reportInstallStatistics();

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // android 7.0 以上需要使用fileprovider 读取本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file is outside the paths
            // configured for this authority.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.dradera.ap.update.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加授权权限
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // Started with request code 0; this class does not handle the result.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 上报升级统计
     */
    private void reportInstallStatistics() {
        // Sends one UPGRADE-type record through StatisticsFacade.
        RqsStatis reqstatis = new RqsStatis(activity);
        reqstatis.statisticsShareInfoType = RqsStatis.STATIS_TYPE.UPGRADE.type;
        StatisticsFacade.getInstance(activity).sendStatistics("StatisticsFacade.addStatisticsShareInfo", new RqsStatis[]{reqstatis});
    }

    /**
     * Replaces any earlier notification with one that uses a custom RemoteViews layout for the bar
     * and the text, posted under id 0, which updateProgressNotification reuses.
     */
    protected void showDownloadNotification(int progress, String countMsg) {
        // 首先清除之前的通知栏提醒
        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationManager = null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setTicker("示例应用下载");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(Intent.ACTION_DELETE), 0));
        notification = builder.build();
        // Assigning flags replaces the flags set by the builder, leaving only the ongoing flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // 通知栏通知发送
        remoteViews = new RemoteViews(activity.getPackageName(), R.layout.notification_appupgrade);
        remoteViews.setTextViewText(R.id.tv_progress, countMsg);
        remoteViews.setProgressBar(R.id.pb, 100, progress, false);
        notification.contentView = remoteViews;

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.notify(0, notification);
    }
}
