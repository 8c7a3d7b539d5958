/*
 * Removes whitespace from strings with one precompiled regular expression.
 */
package com.dornemex.sns.attendance.utils;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * 去掉字符串中的空格、回车、换行符、制表符
	 */
	public static String replaceBlank(String str) {
		// A null argument makes Pattern.matcher throw NullPointerException.
		return BLANK.matcher(str).replaceAll("");
	}
}
