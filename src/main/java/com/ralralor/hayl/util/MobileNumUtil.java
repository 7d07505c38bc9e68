package com.ralralor.hayl.util;

import java.util.regex.Pattern;

/**
 * 手机号码格式校验
 */
public class MobileNumUtil {

	// 11位，以1开头，第二位为3-9
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return MOBILE_PATTERN.matcher(mobiles).matches();
	}
}
