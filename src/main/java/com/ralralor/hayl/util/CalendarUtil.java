package com.ralralor.hayl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具
 */
public class CalendarUtil {

	private static final String[] SQL_PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
			"yyyy-MM-dd", "yyyy/MM/dd" };
	private static final String NORMAL_DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 把数据库返回的日期时间字符串（如"2014-12-02T15:17:48"或"2014-12-02 15:17:48.000"）转成
	 * "2014-12-02"这样的日期；无法识别时原样返回，null 返回空串
	 */
	public static String sqlStringToNormalString(String sqlString) {
		if (sqlString == null) {
			return "";
		}
		for (String pattern : SQL_PATTERNS) {
			SimpleDateFormat sqlFormat = new SimpleDateFormat(pattern, Locale.CHINA);
			try {
				Date date = sqlFormat.parse(sqlString.trim());
				return new SimpleDateFormat(NORMAL_DATE_PATTERN, Locale.CHINA).format(date);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return sqlString;
	}
}
