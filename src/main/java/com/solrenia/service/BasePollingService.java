/*
 * Base for IntentService pollers. Each handled intent first re-arms the repeating schedule through
 * PollingUtils, using the period fixed at construction, and only then runs the subclass's
 * onExecute.
 */
package com.solrenia.service;

import android.app.IntentService;
import android.content.Intent;

import com.solrenia.utils.PollingUtils;

public abstract class BasePollingService extends IntentService {

	private static final int DEFAULT_POLLING_TIME = 15;
	private int pollingTime;

	public BasePollingService(String name) {
		super(name);
		// The subclass value is read while the object is still being constructed, so it must not
		// depend on subclass fields, which are not yet initialised. A return of 0 falls back to
		// 15.
		int time = ConfigPollingTime(); // 用户设置的定时时间
		if (time == 0) { // 如果用户设置没有指定执行时间使用默认的
			time = DEFAULT_POLLING_TIME;
		}
		pollingTime = time;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 服务开始时开启定时循环
		PollingUtils.startPollingService(this, pollingTime, getClass(), "");
		onExecute(intent);
	}

	/**
	 * 定时循环的时间，返回0时使用默认时间
	 * 
	 * @return
	 */
	public abstract int ConfigPollingTime();

	public abstract void onExecute(Intent intent);
}
