/*
 * Turns timestamps or date strings into display text for lists. Numbers go through toMillis, which
 * treats small values as seconds. Strings go through parse, which accepts digits or three date
 * layouts. formatCommentTime picks relative or absolute text by elapsed time, and the string
 * variants fall back to the input when parsing fails. Formatting uses the device's default time
 * zone, and each call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.solrenia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表中时间的显示
 */
public class TimeUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	// 秒或毫秒的时间戳统一为毫秒
	private static long toMillis(long time) {
		// Values below 10^11 are taken as seconds and multiplied by 1000, so 1700000000 becomes
		// 1700000000000. A 13-digit millisecond value passes through unchanged.
		return time < 100000000000L ? time * 1000 : time;
	}

	// 时间戳（秒或毫秒）或 "yyyy-MM-dd HH:mm:ss" 形式的时间
	private static long parse(String time) throws Exception {
		String t = time.trim();
		if (t.matches("\\d+")) {
			return toMillis(Long.parseLong(t));
		}
		// The pattern is chosen by length: 19 characters takes the seconds pattern, 16 the minutes
		// pattern, and 10 date only. A mismatch throws ParseException and a null time throws
		// NullPointerException; both are caught by the callers.
		String pattern = t.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : t.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
	}

	private static boolean sameYear(long a, long b) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
	}

	private static boolean sameDay(long a, long b) {
		// Compares calendar days in the default zone rather than a 24-hour window, so 23:59 and
		// 00:01 on the next day differ.
		return format(a, "yyyyMMdd").equals(format(b, "yyyyMMdd"));
	}

	// 刚刚、x分钟前、x小时前、MM-dd HH:mm、yyyy-MM-dd
	public static String formatCommentTime(long time) {
		long millis = toMillis(time);
		long now = System.currentTimeMillis();
		long diff = now - millis;
		// A future time gives a negative diff and shows as "刚刚". Integer division truncates, so a
		// diff of 150000 ms shows "2分钟前". From one day on, absolute dates are shown, and the year
		// is dropped only within the current year.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (sameYear(millis, now)) {
			return format(millis, "MM-dd HH:mm");
		}
		return format(millis, "yyyy-MM-dd");
	}

	public static String formatCommentTime(String time) {
		try {
			return formatCommentTime(parse(time));
		} catch (Exception e) {
			// Unparseable input is shown as given, and null becomes "".
			return time == null ? "" : time;
		}
	}

	public static String formatNewsTime(String time) {
		return formatCommentTime(time);
	}

	public static String getFormatTime(String time) {
		return formatCommentTime(time);
	}

	// 活动起止时间 "MM-dd HH:mm 至 MM-dd HH:mm"
	public static String formatStatEndTime(String startTime, String endTime) {
		try {
			// If either time fails to parse, the whole result is empty.
			return format(parse(startTime), "MM-dd HH:mm") + " 至 " + format(parse(endTime), "MM-dd HH:mm");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDateFormat(String time, String pattern) {
		try {
			return format(parse(time), pattern);
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}

	public static String getFormatNumTime(long time) {
		return format(toMillis(time), "yyyy-MM-dd");
	}

	public static String getFormatAskNumTime(long time) {
		return format(toMillis(time), "yyyy-MM-dd HH:mm");
	}

	public static String getFormatNumTimeForLive(long time) {
		return format(toMillis(time), "MM月dd日 HH:mm");
	}

	// 直播消息：当天显示 HH:mm，否则 MM-dd HH:mm
	public static String getTimeDisplayForLive(long time) {
		long millis = toMillis(time);
		return sameDay(millis, System.currentTimeMillis()) ? format(millis, "HH:mm") : format(millis, "MM-dd HH:mm");
	}

	// 时长（秒）显示为 mm:ss 或 HH:mm:ss
	public static String getUITime2(String seconds) {
		try {
			long s = Long.parseLong(seconds.trim());
			// Hours appear only from 3600 seconds: 3725 gives "01:02:05" and 125 gives "02:05".
			return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
					: String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
		} catch (Exception e) {
			return seconds == null ? "" : seconds;
		}
	}

	// 播放进度（毫秒）显示为 mm:ss
	public static String toTime(long millis) {
		// Milliseconds are truncated to whole seconds, and minutes do not roll into hours, so
		// 3725000 ms gives "62:05".
		long s = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
