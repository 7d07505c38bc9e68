package com.ralralor.hayl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 身份证号码校验（18位居民身份证）：长度、数字、出生日期、地区编码、校验码。
 * 通过时返回"yes"，否则返回不通过的原因。
 */
public class IDCardValidateUtil {

	// 前17位的加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和对11取模后对应的校验码
	private static final String CHECK_CODES = "10X98765432";
	// 省级行政区划代码（前两位）
	private static final Set<String> AREA_CODES = new HashSet<String>();

	static {
		String[] codes = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
				"41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71",
				"81", "82", "91" };
		for (String code : codes) {
			AREA_CODES.add(code);
		}
	}

	public static String IDCardValidate(String IDStr) throws ParseException {
		if (IDStr == null || IDStr.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String ai = IDStr.substring(0, 17);
		if (!ai.matches("\\d{17}")) {
			return "身份证号码除最后一位外，都应为数字";
		}

		// 出生日期
		String strYear = ai.substring(6, 10);
		String strMonth = ai.substring(10, 12);
		String strDay = ai.substring(12, 14);
		int month = Integer.parseInt(strMonth);
		if (month < 1 || month > 12) {
			return "身份证月份无效";
		}
		int day = Integer.parseInt(strDay);
		if (day < 1 || day > 31) {
			return "身份证日期无效";
		}
		SimpleDateFormat strictFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		strictFormat.setLenient(false);
		try {
			strictFormat.parse(strYear + strMonth + strDay);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		Date birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(strYear + "-" + strMonth + "-" + strDay);
		GregorianCalendar gc = new GregorianCalendar();
		if (gc.get(Calendar.YEAR) - Integer.parseInt(strYear) > 150 || gc.getTime().getTime() < birthday.getTime()) {
			return "身份证生日不在有效范围";
		}

		// 地区编码
		if (!AREA_CODES.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误";
		}

		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai.charAt(i) - '0') * WEIGHTS[i];
		}
		char checkCode = CHECK_CODES.charAt(sum % 11);
		if (Character.toUpperCase(IDStr.charAt(17)) != checkCode) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "yes";
	}
}
