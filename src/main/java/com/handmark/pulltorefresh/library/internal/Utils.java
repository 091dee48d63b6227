/*
 * Logs warnings for deprecated attributes and formats a millisecond timestamp as a relative
 * Chinese label. formatTime measures elapsed time from now: five minutes or less gives "刚刚"; under
 * an hour, a day or a week gives whole minutes, hours or days; anything older gives the calendar
 * date.
 */
package com.handmark.pulltorefresh.library.internal;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";
	public static final String DATE_TO_NET = "date_no_net";
	public static final String DATE_FOR_DISPLAY = "date_for_display";
	public static final String WEEK = "week";
	/**
	 * Writes a warning under LOG_TAG naming the old attribute and its replacement.
	 */
	public static void warnDeprecation(String depreacted, String replacement) {
		Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}
	private final static long ONE_SECOND = 1000;
	private final static long ONE_MINUTE = ONE_SECOND * 60;
	private final static long ONE_HOUR = ONE_MINUTE * 60;
	private final static long ONE_DAY = ONE_HOUR * 24;
	private final static long ONE_WEEK = ONE_DAY * 7;
	
	private final static String ONE_SECOND_AGO = "秒前";
	private final static String ONE_MINUTE_AGO = "分钟前";
	private final static String ONE_HOUR_AGO = "小时前";
	private final static String ONE_DAY_AGO = "天前";
	private final static String ONE_MONTH_AGO = "月前";
	private final static String ONE_YEAR_AGO = "年前";

	/**
	 * Method Describe: 格式化消息时间
	 * Parameters
	 * 1. t 毫秒
	 */
	public static String formatTime(long t){
		String string = "";
		try {
			long time =  new Date().getTime() - t;
			// A timestamp in the future makes time negative, so it also lands here as "刚刚".
			if (time <= 5 * 60 * 1000){
				string = "刚刚";
			}else if (time < ONE_HOUR){
				long mTime = toMinutes(time) <= 0 ? 1 : toMinutes(time);
				string = mTime + ONE_MINUTE_AGO;
			}else if (time < ONE_DAY){
				// Example: 90 minutes ago, time is 5,400,000 ms, which is at least ONE_HOUR but
				// under ONE_DAY; toHours gives 5400 s, then 90 min, then 1, so the label is
				// "1小时前".
				long mTime = toHours(time) <= 0 ? 1 : toHours(time);
				string = mTime + ONE_HOUR_AGO;
			}else if (time < ONE_WEEK){
				long mTime = toDays(time) <= 0 ? 1 : toDays(time);
				string = mTime + ONE_DAY_AGO;
			}else{
				// After a week, the absolute date of t is shown in the default time zone instead
				// of a count.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				string = sdf.format(t);
			}
		} catch (Exception e) {
			// Any exception falls back to the same absolute-date format.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			string = sdf.format(t);
		}
		return string;
	}

	/**
	 * Each conversion chains integer divisions, so results truncate; for example, 47 hours gives
	 * toDays of 1.
	 */
	private static long toSeconds(long date){
		return date/1000L;
	}
	private static long toMinutes(long date){
		return toSeconds(date)/60L;
	}
	private static long toHours(long date){
		return toMinutes(date)/60L;
	}
	private static long toDays(long date){
		return toHours(date)/24L;
	}
	private static long toMonths(long date){
		return toDays(date)/30L;
	}
	private static long toYears(long date){
		return toMonths(date)/365L;
	}

}
