/*
 * Throttles repeated actions by remembering the time of the last accepted click and rejecting
 * calls that come sooner than the interval after it.
 */
package com.solrenia.utils;

/**
 * 防止连续点击：两次点击间隔不小于 interval 毫秒
 */
public class ClickFilter {
	private final long interval;
	private long lastClickTime;

	public ClickFilter(long interval) {
		this.interval = interval;
	}

	public boolean isClickable() {
		long now = System.currentTimeMillis();
		// Rejected calls do not move lastClickTime: with an interval of 500, clicks 300 and 600 ms
		// after an accepted one give false, then true.
		if (now - lastClickTime < interval) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
