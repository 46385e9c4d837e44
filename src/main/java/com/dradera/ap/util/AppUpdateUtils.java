/*
 * Checks a server-reported version against the installed one, offers the upgrade in a dialog, then
 * downloads the package on a worker thread and hands it to the system installer. showUpgradeDialog
 * stores the version info and the forced flag that every later step reads, and its confirm button
 * starts download(), which picks external storage or the app cache and streams the body through
 * saveApk. Progress, errors and finishing reach the UI only as messages to handler, which drives
 * either the forced full-screen progress image or the notification built by showNotification. The
 * persisted download flag in config is set when a normal download starts and cleared on error,
 * finish or install.
 */
package com.dradera.ap.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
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
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新组件
 * 
 */
@SuppressLint("HandlerLeak")
public class AppUpdateUtils {

	/**
	 * An Activity rather than a plain Context, because dialogs, runOnUiThread and
	 * startActivityForResult below need one.
	 */
	private Activity mContext;
	/**
	 * Persists the download-in-progress flag and the download start time.
	 */
	private AccountConfig config;

	/**
	 * Message codes for handler: progress tick, failure, and closing every screen.
	 */
	private final int UPDATE_VIEW = 0;
	private final int UPDATE_ERROR = 1;
	private final int FINISH = 2;

	private final int CACHE_SIZE = 2048;// 缓冲区大小
	// 0.5s更新一次UI
	private final int UPVIEW_TIME = 500;

	// 50秒超时
	private final int TIMEOUT = 50000;
	private final int RESPONSE_SUCCESS_CODE = 200;
	/**
	 * Fixed name, so each download overwrites the same file in whichever directory is chosen.
	 */
	private final String FILE_NAME = "demo_app.apk";

	// 标记是否是强制升级
	private boolean isQZSJ;
	/**
	 * Set by showUpgradeDialog; download and the error toast read its url, so it must be set
	 * before either runs.
	 */
	private RpsCheckVersion info;
	// 下载地址返回的错误码
	private int responseCode;

	/**
	 * Formatted total size, shown after the slash in the notification text.
	 */
	private String maxSize;
	/**
	 * Taken from the Content-Length header; it is -1 when the server sends none, which makes the
	 * progress show 0.
	 */
	private int maxLength;// 文件大小
	private long dlCount;// 已下载大小
	private Notification noti;
	private RemoteViews remoteView;
	// 更新对话框
	private Dialog upgradeDialog, qzsjDialog;
	// 进度显示控件
	private MyProgressImage proimg;
	// 错误信息
	private String errmsg = "";

	/**
	 * Construct on a thread with a Looper, normally the UI thread, because the handler field binds
	 * to the thread that builds this object.
	 */
	public AppUpdateUtils(Activity mContext) {
		this.mContext = mContext;
		this.config = new AccountConfig(mContext);
	}

	/**
	 * 显示更新提示对话框
	 * 
	 * @param info
	 */
	public void showUpgradeDialog(RpsCheckVersion info) {
		int curVersionCode = AndroidUtils
				.getCurrentAppVersionCode(ApApplication.getContext());
		// Only a strictly higher server versionCode counts; null info, or an equal or lower code,
		// shows nothing.
		if (info != null && info.versionCode > curVersionCode) {
			// 当有更新时，清除下载标记
			config.setDownApp(false);

			// isQZSJ is only ever set here, never cleared, so once an update is forced it stays
			// forced for this instance.
			if (info.forcedUpdate) {
				isQZSJ = true;// 当新版本里规定是强制升级时，则变量isQzsj为true
			}
			this.info = info;
			L.e("下载信息-->" + info.toString());
			WindowManager systemService = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			View v = View.inflate(mContext, R.layout.dialog_update_upgrade,
					null);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			Button bt_left = (Button) v.findViewById(R.id.bt_left);
			Button bt_right = (Button) v.findViewById(R.id.bt_right);

			tv_content.setText(info.versionInfo);

			// Decline button; it is hidden in forced mode below, and if it is clicked while
			// forced, FINISH closes every screen.
			bt_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					upgradeDialog.dismiss();
					if (isQZSJ) {
						handler.sendEmptyMessage(FINISH);
					}
				}
			});

			// Accept button: forced mode shows the blocking progress dialog; otherwise it marks
			// the download and shows a notification at 0% so updateView has views to refresh. Both
			// paths then start the download.
			bt_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					upgradeDialog.dismiss();
					if (isQZSJ) {
						showQzsjDialog();
					} else {
						config.setDownApp(true);
						showNotification(0, "0");
					}
					download();
				}
			});

			upgradeDialog = new Dialog(mContext, R.style.upgradeDialog);
			upgradeDialog.setContentView(v);
			// Forced mode leaves only the confirm button and blocks back-key dismissal.
			if (isQZSJ) {
				bt_left.setVisibility(View.GONE);
				bt_right.setBackgroundResource(R.drawable.btn_dialog_standard);
				v.findViewById(R.id.vieww).setVisibility(View.GONE);
				upgradeDialog.setCancelable(false);
			}
			upgradeDialog.show();
		}
	}

	/**
	 * 显示强制升级的页面
	 */
	protected void showQzsjDialog() {
		// Full-screen, non-cancelable dialog; proimg is kept in a field so UPDATE_VIEW can set its
		// progress.
		View v = View.inflate(mContext, R.layout.dialog_update_qzsj, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		proimg = (MyProgressImage) v.findViewById(R.id.proimg);
		proimg.setImageResource(R.drawable.ic_logo2);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				mContext, R.anim.dialog_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		qzsjDialog = new Dialog(mContext, R.style.dialog);
		qzsjDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
		qzsjDialog.setCancelable(false);
		qzsjDialog.show();
	}

	/**
	 * 下载app
	 */
	protected void download() {
		// Network and file work run on a new thread, and results come back only through handler.
		new Thread(new Runnable() {
			public void run() {
				try {
					config.setStartDownApkTime(System.currentTimeMillis());
					URL url = new URL(info.url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// This local shadows the field; the field is filled only for non-200 answers,
					// so the error toast can show the code.
					int responseCode = conn.getResponseCode();

					if (responseCode == RESPONSE_SUCCESS_CODE) {
						maxLength = conn.getContentLength();// 文件大小

						maxSize = BT.formetFileSize(maxLength);

						// Needs free space above twice the reported length, trying external
						// storage first and then internal; for example, a 10 MB package needs more
						// than 20 MB free. An unknown length of -1 gives a threshold of -2.
						if (BT.ExistSDCard()
								&& BT.getSDFreeSize() > maxLength * 2) {
							L.e("存放在SD卡中-->" + BT.getSDFreeSize());
							saveApk(conn, true, new File(Environment
									.getExternalStorageDirectory(), "/"
									+ FILE_NAME));
						} else if (BT.getAvailableInternalMemorySize() > maxLength * 2) {
							// 当没有SD卡时，将做为自身资源包文件储存至安装目录
							L.e("存在自身包中-->"
									+ BT.getAvailableInternalMemorySize());
							// The internal fallback goes to the app cache dir, which instanApk
							// later makes readable with chmod.
							saveApk(conn, false,
									new File(mContext.getCacheDir(), "/"
											+ FILE_NAME));
						} else {
							errmsg = ",存储空间不足!";
							handler.sendEmptyMessage(UPDATE_ERROR);
						}
					} else {
						AppUpdateUtils.this.responseCode = responseCode;
						handler.sendEmptyMessage(UPDATE_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_ERROR);
				}
			}
		}).start();
	}

	/**
	 * 将app保存至本地
	 * 
	 * @param conn
	 * @param isSaveSD
	 * @param file
	 * @throws IOException
	 */
	protected void saveApk(HttpURLConnection conn, boolean isSaveSD, File file)
			throws IOException {
		// The nested finally blocks close the file, then the input stream and connection, even
		// when a read fails.
		InputStream is = conn.getInputStream();
		try {
			BufferedOutputStream accessFile = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				byte[] buffer = new byte[CACHE_SIZE];
				int len;
				long curTime = System.currentTimeMillis();
				while ((len = is.read(buffer)) != -1) {
					dlCount += len;
					accessFile.write(buffer, 0, len);
					long endTime = System.currentTimeMillis();
					// Limits progress messages to at most one per 500 ms instead of one per
					// 2048-byte chunk.
					if (endTime - curTime >= UPVIEW_TIME) {
						curTime = endTime;
						handler.sendEmptyMessage(UPDATE_VIEW);
					}
				}
			} finally {
				accessFile.close();
			}
		} finally {
			is.close();
			conn.disconnect();
		}

		android.util.Log.e("An", "下载完成,提示安装");
		// Installation starts from this worker thread right after the file is closed.
		instanApk(file, isSaveSD);
		// In forced mode the progress dialog closes and FINISH follows 500 ms later.
		if (qzsjDialog != null && isQZSJ) {
			qzsjDialog.dismiss();
			handler.sendEmptyMessageDelayed(FINISH, 500);
		}
	}

	/**
	 * Handler更新UI
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				// The arithmetic is done in long to avoid overflow; for example, 1,048,576 of
				// 4,194,304 bytes gives 25. A non-positive maxLength shows 0.
				int progress = maxLength > 0 ? (int) (dlCount * 100 / maxLength) : 0;
				if (isQZSJ) {
					proimg.setProgress(progress);
				} else {
					// The notification path, which relies on showNotification having run first.
					updateView(progress,
							BT.formetFileSize(dlCount) + "/" + maxSize);
				}
				break;

			case UPDATE_ERROR:
				// Clears notifications and the blocking dialog; in forced mode every screen is
				// closed as well.
				config.setDownApp(false);
				// 当没下载成功，去除没下载标记
				if (mnotiManager != null) {
					mnotiManager.cancelAll();
				}
				if (qzsjDialog != null) {
					qzsjDialog.dismiss();
				}
				if (isQZSJ) {
					ACE_Base.removeAllTaskStack();
				}

				// errmsg is empty unless storage ran out, and responseCode stays 0 unless a
				// non-200 answer arrived.
				Toast.makeText(
						mContext,
						"下载失败:" + errmsg + " 下载地址:" + info.url + " 错误码:"
								+ responseCode, Toast.LENGTH_LONG).show();

				break;

			case FINISH:
				config.setDownApp(false);// 当下载完成后，将下载标识去除
				// 当下载成功或放弃强制升级时，销毁所有页面
				ACE_Base.removeAllTaskStack();
				break;
			}
		}
	};

	/**
	 * 更新进度视图
	 * 
	 * @param progressInt
	 * @param progressText
	 */
	private void updateView(int progressInt, String progressText) {
		L.e("当前进度-->" + progressInt);
		L.e("dlCount-->" + dlCount + "  maxLength-->" + maxLength);
		remoteView.setProgressBar(R.id.pb, 100, progressInt, false);
		remoteView.setTextViewText(R.id.tv_progress, progressText);
		noti.contentView = remoteView;
		mnotiManager.notify(0, noti);
	}

	/**
	 * 安装app
	 * 
	 * @param file
	 *            安装包文件
	 * @param isSaveSD
	 *            是否在SD卡上,否:需要修改权限
	 */
	private void instanApk(File file, boolean isSaveSD) {
		if (mnotiManager != null) {
			mnotiManager.cancelAll();
		}
		config.setDownApp(false);// 当下载完成后，将下载标识去除

		// Cache-dir files are made world-readable (644) so the separate package installer can read
		// them. If chmod cannot run, a toast is posted to the UI thread and no install starts.
		if (!isSaveSD) {
			L.e("修改文件权限");
			String cmd = "chmod 644 " + file.toString();
			L.e("文件地址-->" + file.toString());
			try {
				Process p = Runtime.getRuntime().exec(cmd);
				try {
					p.waitFor();
				} finally {
					p.destroy();
				}
			} catch (Exception e) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "安装失败,请使用SD卡安装应用!",
								Toast.LENGTH_LONG).show();
					}
				});
				e.printStackTrace();
				return;
			}
		}
		// Statistics are sent before the installer opens, so they count install attempts, not
		// completed installs.
		appInstallStatis();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// The NEW_TASK flag plus the APK MIME type opens the system package installer for the
		// saved file.
		mContext.startActivityForResult(intent, 0);
	}

	/**
	 * APP升级统计
	 */
	private void appInstallStatis() {
		// Sends one UPGRADE-type record through StatisticsFacade under the given method name.
		RqsStatis bean = new RqsStatis(mContext);
		bean.statisticsShareInfoType = RqsStatis.STATIS_TYPE.UPGRADE.type;
		StatisticsFacade.getInstance(mContext).sendStatistics(
				"StatisticsFacade.addStatisticsShareInfo",
				new RqsStatis[] { bean });
	}

	/**
	 * Null until showNotification runs and stays null in forced mode, hence the null checks before
	 * cancelAll.
	 */
	private NotificationManager mnotiManager;

	/**
	 * 显示通知栏
	 * 
	 * @param intProgress
	 * @param textProgress
	 */
	protected void showNotification(int intProgress, String textProgress) {
		// Drops any earlier notification so only one download notification exists at a time.
		if (mnotiManager != null) {
			mnotiManager.cancelAll();
			mnotiManager = null;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		builder.setTicker("示例平台app下载");// 第一次提示消息的时候显示在通知栏上
		builder.setSmallIcon(R.drawable.ic_logo);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true); // 设置点击通知时是否自动消失
		builder.setContentIntent(PendingIntent.getActivity(mContext, 0,
				new Intent(Intent.ACTION_DELETE), 0));

		// ------------------更新自定义view------------------------
		noti = builder.build();
		// Assigning replaces the builder's flags, leaving the notification ongoing so it cannot be
		// swiped away mid-download.
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		remoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_appupgrade);
		remoteView.setTextViewText(R.id.tv_progress, textProgress);
		remoteView.setProgressBar(R.id.pb, 100, intProgress, false);
		noti.contentView = remoteView;
		// ------------------------------------------------------
		mnotiManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the same id that updateView posts to.
		mnotiManager.cancel(0);
		mnotiManager.notify(0, noti);
	}
}
