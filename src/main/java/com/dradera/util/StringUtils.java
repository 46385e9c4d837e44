/*
 * Static string helpers: an MD5 hex digest, whole-string regex checks for phone numbers, e-mail
 * addresses and 6–20 letter-or-digit strings, array joining, text taken from a resource id or a
 * literal, a device summary for feedback, a channel value from manifest meta-data, and account
 * masking. hideAccount relies on checkMobile and checkEmail to pick its masking form, and
 * getChannelCode reads through getMetaData.
 */
package com.dradera.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dradera.common.utils.AndroidUtils;

import java.math.BigInteger;
import java.util.regex.Pattern;

public class StringUtils {

	public static final String PATTERN_STRING_NUM = "^[0-9a-zA-Z]{6,20}$";
	public static final String PATTERN_STRING_MOBLIE = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(14[5,7]))\\d{8}$";
	public static final String PATTERN_STRING_EMAIL = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";

	/**
	 * Hashes the key's bytes in the platform default charset and renders the digest as uppercase
	 * hex. BigInteger drops leading zeros, so the result can be shorter than 32 characters. Any
	 * exception gives an empty string.
	 */
	@SuppressLint("DefaultLocale")
	public static String digetMD5(String key) {
		String desMd5 = "";
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			byte[] srcBytes = key.getBytes();
			md.update(srcBytes);
			byte[] resultBytes = md.digest();
			BigInteger resultBig = new BigInteger(1, resultBytes);
			desMd5 = resultBig.toString(16).toUpperCase();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return desMd5;
	}

	public static boolean checkMobile(String mobilePhoneNumber) {
		// Pattern.matches needs the whole input to match: an optional + and digits, then 1, one of
		// 3, 4, 5, 7, 8 or 9, and nine more digits.
		return Pattern.matches("(\\+\\d+)?1[345789]\\d{9}$",
				mobilePhoneNumber);
	}

	public static boolean checkEmail(String s) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]+", s);
	}

	/**
	 * True only for the empty string; a null argument throws.
	 */
	public static boolean checkIsNull(String s) {
		return s.matches("");
	}

	public static boolean checkNumAndString(String s) {
		return s.matches(PATTERN_STRING_NUM);
	}

	/**
	 * 数组连接成字符串
	 */
	public static String join(String[] array, String separator) {
		// A null array gives null and an empty array gives an empty string. The separator goes
		// only between elements.
		if (array == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i != array.length - 1) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * 根据传入的值动态生成String
	 */
	public static String getString(Context context, Object obj) {
		String ret = "";
		try {
			// An Integer is used as a string resource id. Other types, or a failed lookup, leave
			// the result empty.
			if (obj instanceof Integer) {
				ret = context.getResources().getString((Integer) obj);
			} else if (obj instanceof String) {
				ret = (String) obj;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 反馈意见信息
	 */
	public static String getFeedbackDetail(Activity activity) {
		StringBuffer sb = new StringBuffer();
		sb.append("App版本号：").append(AndroidUtils.getCurrentAppVersionName(activity))
				.append(",手机型号：").append(AndroidUtils.getMobileModel())
				.append(",手机系统：").append(AndroidUtils.getVersionRelease())
				.append(",分辨率：")
				.append(AndroidUtils.getMobileScreenParams(activity));
		return sb.toString();
	}

	public static String getChannelCode(Context context) {
		String ChannelCode = getMetaData(context, "UMENG_CHANNEL");
		// Falls back to "-1" when the UMENG_CHANNEL entry is absent or can't be read.
		if (ChannelCode == null) {
			return "-1";
		}
		return ChannelCode;
	}

	private static String getMetaData(Context context, String name) {
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// When the app declares no meta-data, metaData is null and this throws. The catch then
			// returns null, as for an absent key.
			Object TypeId = appInfo.metaData.get(name);
			if (TypeId != null) {
				return TypeId.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 隐藏账号
	 */
	public static String hideAccount(String account) {
		if (account == null || TextUtils.isEmpty(account.trim())
				|| TextUtils.equals(account, "null")) {
			return "";
		}

		// Phone numbers keep all but the last eight characters, then four stars, then the last
		// four: 13800000000 gives 138****0000.
		if (checkMobile(account)) {
			return account.substring(0, account.length() - 8) + "****"
					+ account.substring(account.length() - 4);
		} else if (checkEmail(account)) {
			int index = account.lastIndexOf("@");
			return account.substring(0, 1) + "****" + account.substring(index);
		} else {
			// Other accounts keep four characters at each end when they are at least eight long,
			// otherwise one at each end. A one-character account "a" gives a****a.
			if (account.length() >= 8) {
				return account.substring(0, 4) + "****"
						+ account.substring(account.length() - 4);
			} else {
				return account.substring(0, 1) + "****"
						+ account.substring(account.length() - 1);
			}
		}
	}
}
