/*
 * Static checks for phone numbers, emails and passwords, plus addChannelSign, which appends a
 * signature derived from the partner id to a link.
 */
package com.dradera.ap.common;

import com.dradera.ap.ApApplication;
import com.dradera.util.SignUtils;

import java.util.regex.Pattern;

public class ValidationUtils {
	
	public static boolean isMobile(String input) {
		// Allows an optional + and country code, then 11 digits starting with 1 whose second digit
		// is 3, 4, 5, 7, 8 or 9; matches() requires the whole string, so +8613812345678 passes.
		return Pattern.matches("(\\+\\d+)?1[345789]\\d{9}$", input);
	}
	
	public static boolean isEmail(String str){
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[a-z]+", str);
	}
	
	public static boolean isEmpty(String str){
		// Matches only the empty string, so whitespace counts as non-empty.
		return str.matches("");
	}
	
	// 6到20位字母/数字
	public static boolean isValidPassword(String input) {
		return input.matches("^[0-9a-zA-Z]{6,20}$");
	}

	/**
	 * 活动链接加签
	 */
	public static String addChannelSign(String target) {
		String result = null;
		if (target != null) {
			// Links stay unchanged when the partner id is 0 or an appmd5 parameter is already
			// present, which prevents signing twice. Otherwise a trailing # is dropped, a /0/
			// segment becomes /<id>/, and appmd5 is appended with ? or &. For example, with id 5,
			// /0/page becomes /5/page?appmd5=<sign>. A null target returns null.
			int channelCode = ApApplication.getAppInfo().getPartnerId(); //partnerId
			if (channelCode != 0 && !target.contains("&appmd5=") && !target.contains("?appmd5=")) {
				String md5 = SignUtils.sign(String.format("channel-%d-channel", channelCode));
				result = target;
				if (result.endsWith("#"))
					result = result.substring(0, result.length() - 1);

				if (result.contains("/0/")) result = result.replace("/0/", "/" + channelCode + "/");
				if (result.contains("?"))
					result = String.format("%s&appmd5=%s", result, md5);
				else
					result = String.format("%s?appmd5=%s", result, md5);
			}
		}
		return result != null ? result : target;
	}
}
