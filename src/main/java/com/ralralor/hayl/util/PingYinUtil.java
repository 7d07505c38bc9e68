package com.ralralor.hayl.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 按关键字匹配服务/商品名称：汉字关键字按包含匹配，字母关键字按名称的全拼或拼音首字母匹配。
 * 汉字转拼音用系统的 ICU 转写（Android 10 起提供），更早的系统上只按名称本身匹配
 */
public class PingYinUtil {

	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	private static Transliterator sHanToLatin;

	/** 去掉字符串中的空格、制表符和换行 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}

	/** 字符串中是否含有汉字 */
	public static boolean isChineseChar(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/** 名称中是否包含汉字关键字 */
	public static boolean hasTheChineseWord(String name, String word) {
		return name != null && word != null && name.contains(word);
	}

	/** 名称本身或名称的全拼中是否包含字母关键字（不区分大小写） */
	public static boolean hasTheEnglishWord(String name, String word) {
		if (name == null || word == null) {
			return false;
		}
		String lowerWord = word.toLowerCase(Locale.ROOT);
		if (name.toLowerCase(Locale.ROOT).contains(lowerWord)) {
			return true;
		}
		String[] syllables = toPinyinSyllables(name);
		StringBuilder fullPinyin = new StringBuilder();
		for (String syllable : syllables) {
			fullPinyin.append(syllable);
		}
		return fullPinyin.toString().contains(lowerWord);
	}

	/** 名称的拼音首字母串中是否包含字母关键字，如"养老服务"的首字母串为"ylfw" */
	public static boolean isTheHeadWordMatches(String name, String word) {
		if (name == null || word == null) {
			return false;
		}
		StringBuilder headWords = new StringBuilder();
		for (String syllable : toPinyinSyllables(name)) {
			if (syllable.length() > 0) {
				headWords.append(syllable.charAt(0));
			}
		}
		return headWords.toString().contains(word.toLowerCase(Locale.ROOT));
	}

	/** 把名称转成小写、无声调的拼音音节；非汉字部分按空白分开原样保留 */
	private static String[] toPinyinSyllables(String name) {
		String latin = name;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			synchronized (PingYinUtil.class) {
				if (sHanToLatin == null) {
					sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
				}
				latin = sHanToLatin.transliterate(name);
			}
		}
		return latin.toLowerCase(Locale.ROOT).trim().split("\\s+");
	}
}
