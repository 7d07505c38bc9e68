/*
 * Converts between date strings, java.util.Date and the java.sql date types in a few fixed
 * patterns. Parse failures are printed and answered with a fallback value rather than thrown.
 */
package com.ralralor.hayl.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private static String SQL_SERVER_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	private static String NORMAL_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static String NORMAL_DATE_PATTERN = "yyyy-MM-dd";
	/**
	 * Shared by every getDate call, which is why getDate reapplies its pattern each time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat();

	/**
	 * Reparses a value with a T between date and time and rewrites it with a space instead;
	 * returns an empty string if the input cannot be parsed.
	 */
	public static String formatSQLSERVERDATETIME2NORMAL(String dateTimeString) {
		SimpleDateFormat sdf = new SimpleDateFormat(SQL_SERVER_DATETIME_PATTERN);
		String normalDateTimeString = new String();
		try {
			Date date = sdf.parse(dateTimeString);
			sdf.applyPattern(NORMAL_DATETIME_PATTERN);
			normalDateTimeString = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return normalDateTimeString;
	}

	public static String getDate(java.util.Date date) {
		dateFormat.applyPattern(NORMAL_DATETIME_PATTERN);
		return dateFormat.format(date);
	}

	public static java.sql.Timestamp string2Timestamp(String timeString) {
		Timestamp ts = null;
		try {
			// Because ts holds the current time before valueOf runs, a string that valueOf rejects
			// yields now instead of null.
			ts = new java.sql.Timestamp(System.currentTimeMillis());
			ts = Timestamp.valueOf(timeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ts;
	}

	public static java.sql.Date String2SqlDate(String dateString) {

		// Stays null when the string cannot be parsed as yyyy-MM-dd.
		java.sql.Date aimDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date date = sdf.parse(dateString);
			aimDate = new java.sql.Date(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return aimDate;
	}

	public static String Date2String(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(date);
	}

	public static void main(String[] args) {
		System.out.println(Date2String(new Date()));
	}

}
