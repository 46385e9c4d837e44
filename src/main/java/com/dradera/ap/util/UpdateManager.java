/*
 * Checks the server for a newer app version, prompts the user, downloads the APK and installs it
 * after a signature check. check stores the activity and toast flag, and the server reply flows
 * into update, which chooses a forced or an optional dialog. Its install button leads to
 * downloadApk, whose MyAjaxCallBack drives the progress view and the install. One shared instance
 * holds the current activity and dialog, so check must run before anything that uses mActivity. A
 * boolean "state" in the "update" preferences records whether a newer version is pending.
 */
package com.dradera.ap.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.annotation.json.Hson;
import com.dradera.ap.api.MyModuleApi;
import com.dradera.ap.api.StatisticsApi;
import com.dradera.ap.bean.BaseBean;
import com.dradera.ap.bean.UpdateBean;
import com.dradera.ap.constant.Constant;
import com.dradera.ap.net.NetCallBack;
import com.dradera.ap.ui.activity.base.YunActivity;
import com.dradera.ap.widget.MyProgressImage;
import com.dradera.common.utils.AndroidUtils;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateManager {

	private boolean isEnfoUpdate = false;
	private static UpdateManager mInstance;
	/**
	 * Holds whichever dialog is current: first the update prompt, then the download progress
	 * dialog that replaces it.
	 */
	private Dialog mAlertDialog;
	private Activity mActivity;
	/**
	 * Assigned by showDialog and written by onLoading, so the progress dialog must exist before
	 * the download reports progress.
	 */
	private MyProgressImage mMyProgressImage;
	private boolean isShowToast = false;

	private UpdateManager() {

	}

	/**
	 * Created on the first call and reused, so the activity and dialog from the last check carry
	 * over.
	 */
	public static UpdateManager getDefault() {
		if (mInstance == null) {
			mInstance = new UpdateManager();
		}
		return mInstance;
	}

	public void check(Activity activity, boolean showToast) {
		mActivity = activity;
		isShowToast = showToast;
		// Cleared before the request, so a request that fails leaves no pending-update flag.
		saveShared(false);
		UpdateBean bean = new UpdateBean();
		bean.setAppId("3");
		bean.setAPPMarketId(StringUtils.getChannelCode(ApApplication.getContext()));
		MyModuleApi.getInstance(activity).checkUpdate(bean,
				new NetCallBack() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onFinished() {
						if (mActivity instanceof YunActivity) {
							((YunActivity) mActivity).toCloseProgressMsg();
						}
					}

					@Override
					public void onFailed(BaseBean bBean) {

					}

					@Override
					public void onSuccess(BaseBean bBean) {
						UpdateBean updateInfo = new UpdateBean();
						Hson hson = new Hson();
						// Copies the reply's data into a fresh UpdateBean before the versions are
						// compared.
						hson.inject(bBean.getData(), updateInfo);
						update(updateInfo);
					}

				});

	}

	public void newCheck(Activity activity) {

	}

	private void update(final UpdateBean updateInfo) {

		String new_version = updateInfo.getVersion();
		// Prefixed with "v" for the exact string match against the server version; compareVersion
		// and getValue strip the v again.
		String version = "v"
				+ AndroidUtils.getCurrentAppVersionName(ApApplication.getContext());

		if (version.equals(new_version)) {
			Log.d("ApApp", "最新版本");

			if (isShowToast) {
				Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
			saveShared(false);
		} else {

			// Set before the numeric comparison; a server version that is not newer resets it
			// below.
			saveShared(true);

			int new_value = getValue(new_version);

			int value = getValue(version);

			if (compareVersion(new_version, version) > 0) {

				// The update is forced when the hundreds of the digit-joined numbers differ. For
				// example, "v2.0.0" gives 200 and "v1.9.9" gives 199, and 2 - 1 = 1.
				if (((new_value / 100) - (value / 100)) >= 1) {
					isEnfoUpdate = true;

					String text = updateInfo.getDesc()
							+ "\n\n由于版本更新过大,只有更新后才能使用!";
					mAlertDialog = alertDialog(
							mActivity,
							"更新版本:" + new_version,
							text,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Declining the forced update closes the calling activity.
									showToast("对不起,因版本更新过大,只有更新后才能使用");
									mActivity.finish();
									mAlertDialog.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mAlertDialog.dismiss();
									downloadApk(updateInfo.getPath());
								}
							});
				} else {
					mAlertDialog = alertDialog(mActivity, "更新版本:" + new_version,
							updateInfo.getDesc(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mAlertDialog.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									mAlertDialog.dismiss();
									downloadApk(updateInfo.getPath());
								}
							});
				}

			} else {
				if (isShowToast) {
					Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_SHORT)
							.show();
				}
				saveShared(false);
			}
		}
	}

	private void downloadApk(String path) {
		FinalHttp afinal = new FinalHttp();
		MyAjaxCallBack mAjaxCallBack = new MyAjaxCallBack();
		// Replaces the prompt with the progress dialog and sets mMyProgressImage before the
		// download starts.
		mAlertDialog = showDialog(mActivity, "正在下载...");

		// Uses the system http.agent property, or "android" plus the OS release if that property
		// is unset.
		afinal.addHeader("User-Agent", System.getProperty("http.agent",
				"android" + AndroidUtils.getVersionRelease()));
        afinal.download(path, Constant.DOWNLOADPATH, mAjaxCallBack);
	}

	private class MyAjaxCallBack extends AjaxCallBack<File> {
		@SuppressWarnings("deprecation")
		@Override
		public void onLoading(long count, long current) {
			// Gives the percentage of bytes received: 512 of 2048 gives 25.
			mMyProgressImage.setProgress((int) (current * 100 / count));

		}

		@Override
		public void onSuccess(File file) {

			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
			// Installs only an APK with this app's package name and the installed signatures;
			// otherwise it reports a failed download.
			if (!hasInstalledAppSignature(file)) {
				showToast("apk下载失败，请检查网络！");
				return;
			}
			StatisticsApi.getDefault().addUpgradeLogInfo();
			// Clears the pending flag once a verified APK is handed to the installer.
			saveShared(false);
			AndroidUtils.installApk(mActivity, file);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
			showToast("apk下载失败，请检查网络！");
		}

	}

	private boolean hasInstalledAppSignature(File file) {
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, an archive without signatures, or one with another package
			// name all fail the check.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mActivity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showToast(final String msg) {
		// Goes through AndroidUtils.runOnUiThreadSafety with the stored activity, because the
		// download callbacks call this method.
		AndroidUtils.runOnUiThreadSafety(mActivity, new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Dismisses whichever dialog mAlertDialog holds, prompt or progress, but keeps the reference.
	 */
	public void onPause() {
		if (mAlertDialog != null)
			mAlertDialog.dismiss();
	}

	private Dialog showDialog(Context ctx, String msg) {
		View v = View.inflate(ctx, R.layout.dialog_progress, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		mMyProgressImage = (MyProgressImage) v.findViewById(R.id.proimg);
		mMyProgressImage.setImageResource(R.drawable.ic_launcher);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ctx,
				R.anim.dialog_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// An empty message keeps the layout's own text, trimmed.
		if (!TextUtils.isEmpty(msg))
			tipTextView.setText(msg);
		else
			tipTextView.setText(tipTextView.getText().toString().trim());
		Dialog dialog = new Dialog(ctx, R.style.dialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Not cancelable, so it closes only when the download succeeds or fails, or through
		// onPause.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	private void saveShared(boolean hasUpdate) {
		// commit writes synchronously, so the flag is stored before the caller goes on.
		mActivity.getSharedPreferences("update",
				Context.MODE_PRIVATE).edit()
				.putBoolean("state", hasUpdate).commit();
	}

	public Dialog alertDialog(Activity ctx, String title, String content,
			View.OnClickListener lefl, View.OnClickListener rigth) {

		View v = View.inflate(ctx, R.layout.dialog_alerts, null);

		TextView tv_title = (TextView) v.findViewById(R.id.tv_exit);

		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);

		Button bt_left = (Button) v.findViewById(R.id.bt_left);

		Button bt_rigth = (Button) v.findViewById(R.id.bt_rigth);

		tv_title.setText(title);

		tv_content.setText(content);

		bt_left.setOnClickListener(lefl);

		bt_rigth.setOnClickListener(rigth);

		Dialog dialog = new Dialog(ctx, R.style.dialog);

		// The dialog width is the screen width minus 100dp, and its height follows the content.
		DisplayMetrics dm = getDisplayMetrics(mActivity.getApplicationContext());

		dialog.setContentView(v, new LinearLayout.LayoutParams(dm.widthPixels
				- BaseUtils.dip2px(ctx, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);

		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		dialog.show();

		return dialog;

	}

	/**
	 * Compares the dot-separated parts numerically, one by one. Missing parts count as 0, and a
	 * null or empty version is older than any other.
	 */
	private int compareVersion(String a, String b) {
		if (a == null || "".equals(a)) {
			return (b == null || "".equals(b)) ? 0 : -1;
		}
		if (b == null || "".equals(b)) {
			return 1;
		}
		// Every "v" is removed before splitting. "v1.10" against "v1.9" compares 10 with 9 and
		// returns 1, and "v1.2" equals "v1.2.0". A part that is not numeric throws
		// NumberFormatException.
		String[] pa = a.replace("v", "").split("\\.");
		String[] pb = b.replace("v", "").split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private DisplayMetrics getDisplayMetrics(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm;
	}

	/**
	 * Joins the numeric parts into one number, so "v1.2.3" gives 123; a null or empty version
	 * gives -1.
	 */
	private int getValue(String version) {
		int value = -1;
		if (version != null && !"".equals(version)) {
			String s = version.replace("v", "");

			StringBuilder sb = new StringBuilder();
			String[] splits = s.split("\\.");

			for (String s1 : splits) {

				sb.append(s1);

			}

			value = Integer.parseInt(sb.toString());
		}

		return value;
	}

}
