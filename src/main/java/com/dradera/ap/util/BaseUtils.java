/*
 * Static helpers plus one shared instance of stateful UI helpers for Android screens: progress and
 * alert dialogs, activity transitions with slide animations, and full-screen overlays attached
 * straight to the WindowManager. It also offers device and package queries. Static methods need no
 * instance, while the dialog and overlay methods go through getInstanc(), so every caller shares
 * the fields wm, alertView, updateView and proimg. An overlay is added once by loadAlert or
 * loadUpdate and stays until removeAlert or removeLoadUpdate runs. While its view field is set,
 * further load calls do nothing. getMobileInfo gathers the device queries into one map and returns
 * its string form.
 */
package com.dradera.ap.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.common.bean.BaseInfoBean;
import com.dradera.ap.widget.MyProgressImage;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseUtils {
	private long[] keyPressTimes = new long[2];
	/**
	 * Holds the two most recent isXClick times in uptime milliseconds, oldest first; being static,
	 * it is shared by all callers.
	 */
	private static long[] recentKeyPressTimes = new long[2];
	/**
	 * Progress image from the last showDialog(ctx, str, flag) call; it is reassigned on every
	 * call, whichever branch runs.
	 */
	public MyProgressImage proimg;
	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static final BaseUtils baseUtils = new BaseUtils();

	private BaseUtils() {

	}

	public static BaseUtils getInstanc() {
		return baseUtils;
	}

	/**
	 * 拨打电话
	 * 
	 * @param ctx
	 * @param str
	 */
	public static void callTel(Context ctx, String str) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Uri uri = Uri.parse("tel:" + str);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		ctx.startActivity(it);
	}


	public Dialog showDialog(Context ctx, String str) {
		// -1 is not 0, so this overload always shows the showDialog2 layout.
		return showDialog(ctx, str, -1);
	}

	/**
	 * 通用进度框
	 * 
	 * @param ctx
	 * @param str
	 * @param flag
	 *            0=new dialog
	 * @return
	 */
	public Dialog showDialog(Context ctx, String str, int flag) {

		// 添加动画（飞机穿梭）
		View v = View.inflate(ctx, R.layout.dialog_progress, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);

		proimg = (MyProgressImage) v.findViewById(R.id.proimg);

		// 加载动画
		Dialog dialog = null;


		// Only flag 0 shows the dialog_progress layout with its tween animation; any other value
		// delegates to showDialog2, and the views inflated above are not shown.
		if (flag == 0) {
			proimg.setImageResource(R.drawable.ic_launcher);
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

			Animation hyperspaceJumpAnimation = AnimationUtils
					.loadAnimation(ctx, R.anim.dialog_animation);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);

			// When StringUtils.checkIsNull returns true the given text is shown; otherwise the
			// layout's own text is kept, only trimmed.
			if (StringUtils.checkIsNull(str)) {
				tipTextView.setText(str);
			} else {
				tipTextView.setText(tipTextView.getText().toString().trim());
			}

			dialog = new Dialog(ctx, R.style.dialog);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			// Back presses cannot cancel it, so the caller must keep the returned dialog and
			// dismiss it.
			dialog.setCancelable(false);
			dialog.show();

		} else {
			dialog = showDialog2(ctx, str);
		}
		return dialog;
	}

	/**
	 * 通用进度框
	 * 
	 * @param ctx
	 * @param str
	 * @return
	 */
	public Dialog showDialog2(Context ctx, String str) {
		View v = View.inflate(ctx, R.layout.dialog_progress_2, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		TextView tv = (TextView) v.findViewById(R.id.tv);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_load);

		tv.setText(str);
		iv.setBackgroundResource(R.drawable.load3);
		// The cast requires the load3 resource to be an animation-list drawable.
		AnimationDrawable rocketAnimation = (AnimationDrawable) iv
				.getBackground();
		rocketAnimation.start();

		Dialog dialog = new Dialog(ctx, R.style.dialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.show();

		dialog.setCancelable(false);

		return dialog;
	}



	/**
	 * 返回上一个页面
	 * 
	 * @param act
	 */
	public void sTox(Activity act) {

		// finish comes first, so this transition applies to the close: no animation (0) for the
		// screen revealed and slide_top_out for the one leaving.
		act.finish();
		act.overridePendingTransition(0, R.anim.slide_top_out);
	}

	public void sTox(Activity act, @SuppressWarnings("rawtypes") Class clazz) {
		act.finish();
		// The current activity finishes before the new one starts, so back does not return to it.
		act.startActivity(new Intent(act, clazz));
		act.overridePendingTransition(0, R.anim.slide_top_out);
	}

	public void next(Activity act, Class<?> clazz) {
		act.startActivity(new Intent(act, clazz));
		// Must follow startActivity to apply to that transition.
		act.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	public void pre(Activity act,
			@SuppressWarnings("rawtypes") Class clazz) {

		// Unlike pre(act), this does not finish the current activity, so it stays on the back
		// stack under the new one.
		act.startActivity(new Intent(act, clazz));
		act.overridePendingTransition(0, R.anim.slide_right_out);
	}

	public void pre(Activity act) {
		act.finish();
		act.overridePendingTransition(0, R.anim.slide_right_out);

	}

	public void pre_2(Activity act) {
	}



	/**
	 * 通用dialog
	 * 
	 * @param title
	 * @param msg
	 * @return
	 */
	public AlertDialog.Builder showDialog(Context xtx, String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(xtx);

		builder.setTitle(title);
		builder.setMessage(msg);
		// show() builds and shows a new AlertDialog; calling show() again on the returned builder
		// opens a second one.
		builder.show();

		return builder;
	}

	public static String getTimestamp() {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
		// hours use the 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strDate = sdf.format(curDate);
		return strDate;
	}

	/**
	 * 控制EditText的删除按钮
	 * 
	 * @param edit
	 */
	public void editListener(EditText edit, Button bt_delete) {

		// Visibility changes only when the text changes, so the button keeps its layout visibility
		// until the first edit.
		edit.addTextChangedListener(new TextWatcher() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = edit.getText().toString();
				if (content != null && content.length() > 0) {
					bt_delete.setVisibility(View.VISIBLE);
				} else {

					bt_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged above, which hides the button.
				edit.setText("");
			}
		});

	}

	/**
	 * 判定是否有SDCard
	 * 
	 * @return
	 */
	public static boolean checkExistSDCard() {
		// A card mounted read-only reports MEDIA_MOUNTED_READ_ONLY and so gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 1.5 is
		// 15.0, giving 15; at density 1.33 it is 13.3, giving 13.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 45 px at density 3 is 15.0, plus 0.5 truncates to 15.
		return (int) (pxValue / scale + 0.5f);
	}


	/**
	 * 打开站外连接
	 * 
	 * @param ctx
	 * @param path
	 */
	public static void openURI(Context ctx, String path) {
		Uri uri = Uri.parse(path);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer; if no app handles
		// the URI, startActivity throws ActivityNotFoundException.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);

	}

	/**
	 * Shared by both overlays and the alertDialog methods; each of them overwrites it from its own
	 * context.
	 */
	private WindowManager wm;
	/**
	 * Set when loadAlert adds the loading overlay and cleared by removeAlert; while set, loadAlert
	 * does nothing.
	 */
	private View alertView;
	/**
	 * Set when loadUpdate adds its overlay and cleared by removeLoadUpdate; while set, loadUpdate
	 * does nothing.
	 */
	private View updateView;

	public Dialog alertDialog(Context ctx, String title, String content,
			OnClickListener lefl, OnClickListener rigth) {

		// Overwrites the shared wm that removeAlert and removeLoadUpdate later use.
		wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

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
		// Width is the display width less 100 dp, e.g. 1080 px at density 3 gives 780 px; the
		// height wraps the content.
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				wm.getDefaultDisplay().getWidth() - dip2px(ctx, 100),
				LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public Dialog alertDialog(Context ctx, String title, String content,
			OnClickListener lefl, String leftText, OnClickListener rigth,
			String rigthText) {

		wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

		View v = View.inflate(ctx, R.layout.dialog_alerts, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_exit);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);

		Button bt_left = (Button) v.findViewById(R.id.bt_left);
		Button bt_rigth = (Button) v.findViewById(R.id.bt_rigth);
		tv_title.setText(title);
		tv_content.setText(content);

		bt_left.setOnClickListener(lefl);
		bt_left.setText(leftText);

		bt_rigth.setOnClickListener(rigth);
		bt_rigth.setText(rigthText);

		Dialog dialog = new Dialog(ctx, R.style.dialog);
		// Here the margin is 200 raw pixels, not dp, so a 1080 px screen gives 880 px at any
		// density.
		dialog.setContentView(v, new LinearLayout.LayoutParams(wm
				.getDefaultDisplay().getWidth() - 200,
				LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 通过卡号 取出对应的生日，性别，年龄
	 * 
	 * @param number
	 * @return
	 */
	public static BaseInfoBean getBaseInfo(String number) {
		BaseInfoBean bean = null;
		// A null number gives null; any length other than 15 goes straight to the parsing below.
		if (number != null) {
			// 当15位时,自动转换为18位
			if (number.length() == 15) {
				int[] W = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,
						5, 8, 4, 2 };// 加权因子
				char[] A = new char[] { '1', '0', 'x', '9', '8', '7', '6', '5',
						'4', '3', '2' };// 验证码
				// Inserting "19" after the sixth character makes 17 characters, one for each
				// weight in W.
				String NewId = number.substring(0, 6) + "19"
						+ number.substring(6, 15);

				int K = 0;
				try {
					for (int i = 0; i < NewId.length(); i++) {
						// Each character must be a digit; any other makes parseInt throw, and the
						// catch returns null.
						int j = Integer.parseInt(NewId.substring(i, i + 1))
								* W[i];
						K += j;// K加权因子乘以 Ai的总和
					}
					// The remainder 0..10 picks the appended character from A, giving 18
					// characters; a remainder of 2, for example, appends 'x'.
					K = K % 11;// K 除以11的余数
					number = NewId + A[K];// 用得到的余数K找到验证码
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

			}

			// Characters 6-9 are read as the year, 10-11 as the month and 12-13 as the day. These
			// parses are outside the try, so short or non-digit input throws instead of returning
			// null.
			int full_yaer = Integer.parseInt(number.substring(6, 10));
			int month = Integer.parseInt(number.substring(10, 12));
			int day = Integer.parseInt(number.substring(12, 14));
			// The raw digit at index 16 is passed on; odd or even is not interpreted here.
			int sex = Integer.parseInt(number.substring(16, 17));

			Calendar cal = Calendar.getInstance();
			int todayYaer = cal.get(Calendar.YEAR);

			// Age is the difference in calendar years only, whether or not the birthday has passed
			// this year.
			bean = new BaseInfoBean(full_yaer, month, day, sex, todayYaer
					- full_yaer);
		}
		return bean;

	}

	public static String getNumber(String str) {
		// Strips brackets, double quotes and commas, so the text ["1","2"] becomes 12.
		return str.replace("[", "").replace("]", "").replace("\"", "")
				.replace(",", "");
	}


	public static String repalNumber(String[] arg) {
		StringBuilder sb = new StringBuilder();
		String s = null;
		// A null array gives null and an empty one an empty string; null elements are appended as
		// the text null.
		if (arg != null) {
			for (String string : arg) {
				sb.append(string);
			}

			s = sb.toString();

		}
		return s;
	}

	/**
	 * 字符串转时间
	 * 
	 * @param timeStr
	 * @return
	 */
	public static Date transformStringToDate(String timeStr) {
		// Uses the default locale; an unparsable string is logged and gives null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = null;
		try {
			date = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 保留小数点后二位
	 * 
	 * @param f
	 * @return
	 */
	public static String swapDouble(double f) {
		// The #.00 pattern drops a zero integer part, so 0.5 formats as .50 and -0.5 as -.50; the
		// inserts below restore the leading 0.
		DecimalFormat df = new DecimalFormat("#.00");
		String s = df.format(f);
		if (s.startsWith("."))
			s = new StringBuffer(s).insert(0, 0).toString();
		else if (s.startsWith("-."))
			s = new StringBuffer(s).insert(1, 0).toString();
		return s;
	}

	/**
	 * 加载全局进度对话框
	 * 
	 * @param ctx
	 * @param text
	 */
	public void loadAlert(Context ctx, String text) {
		loadAlert(ctx, text, false);

	}

	public void loadAlert(Context ctx, String text, boolean flag) {
		// While an overlay is attached the call does nothing, so a later text is ignored until
		// removeAlert runs.
		if (alertView == null) {
			wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			alertView = View.inflate(ctx, R.layout.dialog_load_alert, null);
			ImageView iv = (ImageView) alertView.findViewById(R.id.iv_load);

			iv.setBackgroundResource(R.drawable.load2);
			AnimationDrawable rocketAnimation = (AnimationDrawable) iv
					.getBackground();
			rocketAnimation.start();

			TextView aleat = (TextView) alertView
					.findViewById(R.id.tv_loadAlert_text);

			aleat.setText(text);
			// Without flag the params keep their default flags, so the full-screen overlay can
			// take focus.
			LayoutParams params = new LayoutParams();
			params.height = LayoutParams.FILL_PARENT;
			params.width = LayoutParams.FILL_PARENT;
			// 设置view不具有焦点，并保持屏幕常亮
			if (flag)
				params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.format = PixelFormat.TRANSLUCENT;
			// Added straight to the window manager, not through a Dialog, so it stays until
			// removeAlert removes it.
			wm.addView(alertView, params);
		}
	}

	public void loadUpdate(Context ctx, String title, String content,
			OnClickListener lefl, OnClickListener rigth) {

		// Only one update overlay exists at a time; while updateView is set, a new title, text and
		// listeners are ignored.
		if (updateView == null) {

			wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

			updateView = View.inflate(ctx, R.layout.dialog_alerts, null);
			TextView tv_title = (TextView) updateView
					.findViewById(R.id.tv_exit);
			TextView tv_content = (TextView) updateView
					.findViewById(R.id.tv_content);

			Button bt_left = (Button) updateView.findViewById(R.id.bt_left);
			Button bt_rigth = (Button) updateView.findViewById(R.id.bt_rigth);
			tv_title.setText(title);
			tv_content.setText(content);

			bt_left.setOnClickListener(lefl);

			bt_rigth.setOnClickListener(rigth);

			LayoutParams params = new LayoutParams();
			params.height = LayoutParams.FILL_PARENT;
			params.width = LayoutParams.FILL_PARENT;
			params.format = PixelFormat.TRANSLUCENT;
			wm.addView(updateView, params);

		}
	}

	/**
	 * 移除全局进度条
	 */
	public synchronized void removeAlert() {
		// wm is shared with removeLoadUpdate, so it is cleared only when no update overlay remains.
		if (wm != null && alertView != null) {

			wm.removeView(alertView);
			if (updateView == null)
				wm = null;
			alertView = null;
		}

	}

	/**
	 * 判断是否连点2下
	 */
	public static boolean isXClick() {
		// 初始化状态下，所有元素都为0。
		// 每次调用将所有元素向前移动一位，并把最后一位设置为当前的开机时间。
		System.arraycopy(recentKeyPressTimes, 1, recentKeyPressTimes, 0,
				recentKeyPressTimes.length - 1);
		recentKeyPressTimes[recentKeyPressTimes.length - 1] = SystemClock
				.uptimeMillis();
		// 比较第一个与最后一个的时间间隔，如果间隔小于某个值，则判为连击。
		if (recentKeyPressTimes[0] >= SystemClock.uptimeMillis() - 100) {
			// The threshold is 100 ms from the previous call: calls at 5000 and 5080 ms give 5000
			// >= 4980, so true. A first call compares against 0 and is false unless uptime is
			// under 100 ms.
			System.out.println("同时按了2下");
			return true;
		}
		return false;
	}

	/**
	 * 得到软件版本号
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getVersion(Context ctx) {
		String version = "";
		PackageManager pm = ctx.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			// versionName comes from the manifest and may itself be null; a lookup failure leaves
			// the empty string.
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 得到渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannelCode(Context context) {
		String temp = getMetaData(context, "CHANNEL");
		// "-1" marks an absent CHANNEL meta-data entry.
		return temp == null ? "-1" : temp;
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// With no meta-data in the manifest metaData is null; the resulting exception is
			// caught and the method returns null.
			Object value = ai.metaData.get(key);
			if (value != null) {
				return value.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 当前网络类型（"unavailable_network":没有网络, "WIFI":无线,
	 * "mobile_network":流量）
	 */
	public static final String NETWOKR_TYPE_MOBILE = "mobile_network";
	public static final String NETWORK_TYPE_WIFI = "WIFI";
	public static final String NETWORK_TYPE_NONE = "unavailable_network";

	/**
	 * 获取网络类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getNetType(Context mContext) {
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNet = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wi-Fi is checked first, so it wins when both networks are connected.
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			return NETWORK_TYPE_WIFI;

		} else if (mobileNet != null
				&& mobileNet.getState() == NetworkInfo.State.CONNECTED) {
			return NETWOKR_TYPE_MOBILE;
		} else {
			return NETWORK_TYPE_NONE;

		}
	}

	/**
	 * 获取语言类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		return language;
	}



	/**
	 * 获取手机操作系统版本
	 */
	public static String getPlatform() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取当前手机系统中安装的应用程序的名字
	 */
	public static String getAllApp(Context context) {

		String result = "";
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo i : packages) {
			// Keeps only packages without FLAG_SYSTEM and joins their labels with commas; the
			// substring drops the trailing comma.
			if ((i.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				result = result
						+ i.applicationInfo.loadLabel(
								context.getPackageManager()).toString() + ",";
			}
		}
		return result.substring(0, result.length() - 1);
	}

	/**
	 * 获取mac地址 仅供参考
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取IMEI
	 */
	public static String getImei(Context context) {
		TelephonyManager mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTm.getDeviceId();
	}

	/**
	 * 根据图片动态缩放到View大小
	 * 
	 * @param view
	 * @param resId
	 * @return
	 */
	public static Drawable bitmapZoom(View view, int resId) {

		Options op = new Options();
		// The first decode reads only the size and allocates no pixels.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(view.getResources(), resId, op);
		int bmpW = op.outWidth;
		int bmpH = op.outHeight;

		int imaW = view.getWidth();
		int imaH = view.getHeight();

		int scanle = 1;
		while (true) {
			// Doubles the sample size until both divided dimensions fit the view: a 1000x800 image
			// in a 300x300 view tries 1, then 2, then 4 (250x200), and stops.
			if (bmpW / scanle <= imaW && bmpH / scanle <= imaH)
				break;
			scanle *= 2;
		}

		op.inSampleSize = scanle;

		op.inJustDecodeBounds = false;

		// The second decode uses the chosen inSampleSize and returns the downsampled pixels.
		Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), resId,
				op);

		if (bmp != null) {
			return new BitmapDrawable(bmp);
		}
		return null;

	}

	public static String getMobileInfo(Context ctx) {
		// A HashMap keeps no key order, and its toString gives the form {key=value, ...}.
		Map<String, String> mobileData = new HashMap<String, String>();
		mobileData.put("timestamp", getTimestamp());
		mobileData.put("osViewsrion", getPlatform());
		mobileData.put("allAppInfo", getAllApp(ctx));
		mobileData.put("imei", getImei(ctx));
		mobileData.put("language", getLanguage(ctx));
		mobileData.put("netType", getNetType(ctx));
		mobileData.put("modelType", getModel());
		mobileData.put("macAddress", getMacAddress(ctx));
		
		// This local wm leaves the shared overlay field untouched.
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		mobileData.put("screenWidth", wm.getDefaultDisplay().getWidth() + "");
		mobileData.put("screenHeight", wm.getDefaultDisplay().getHeight() + "");

		return mobileData.toString();
	}

	public void removeLoadUpdate() {
		// Both overlays share wm, so it is cleared only once the loading overlay is gone as well.
		if (wm != null && updateView != null) {

			wm.removeView(updateView);
			if (alertView == null)
				wm = null;
			updateView = null;
		}
	}

	public void hiddelKey(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With nothing focused, getCurrentFocus returns null; the exception is caught, so the
			// call then does nothing.
			imm.hideSoftInputFromWindow(act.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 计算字符串的MD5值（大写十六进制）
	 * @param str 待加密的内容
	 * @return
	 */
	public static String digetMD5(String str) {
		String pwd = "";
		// getBytes uses the platform default charset. BigInteger(1, ...) reads the digest as
		// positive, and %032x pads leading zeros to 32 hex digits.
		try {
			// 1产生一个MD5信息摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 2传入要加密的字符串
			md.update(str.getBytes());
			// 3加密
			pwd = String.format("%032x", new BigInteger(1, md.digest()));
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Any failure leaves the empty string, which uppercases to itself.
		return pwd.toUpperCase();
	}


}
