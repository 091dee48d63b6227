/*
 * Formats a length of time in milliseconds as clock text.
 */
package com.solrenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	// 把时长（毫秒）按格式显示，如 "mm:ss"
	public static String transferLongToDate(String format, long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		// GMT keeps the local offset out, so 125 000 ms with mm:ss gives 02:05.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(millis));
	}
}
