/*
 * Starts an automatic update check five seconds after the call, but only if the network is
 * connected at call time. One Handler and one CheckUpdateController are created on first use and
 * reused. The controller keeps the activity passed on the first call that ran it.
 */
package com.solrenia.manager;

import android.app.Activity;
import android.os.Handler;

import com.solrenia.utils.CommonUtils;
import com.solrenia.views.controller.CheckUpdateController;

public class PeopleUpdateManager {

	public static final int DELAY_LOAD_TIME = 5 * 1000;

	private static PeopleUpdateManager instance = null;

	private Handler mHandler;

	private CheckUpdateController updateController;

	public static PeopleUpdateManager getInstance() {
		if (instance == null) {
			instance = new PeopleUpdateManager();
		}
		return instance;
	}

	public synchronized void checkUpdate(final Activity context) {
		if (CommonUtils.isNetworkConnected()) {
			if (mHandler == null) {
				// new Handler() binds to the calling thread's Looper, so the first call needs a
				// thread that has one, such as the main thread.
				mHandler = new Handler();
			}
			// Each call queues another delayed check, and earlier pending checks are not removed.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					if (updateController == null) {
						updateController = new CheckUpdateController(context,
								null);
					}
					updateController.getData("auto");
				}
			}, DELAY_LOAD_TIME);
		}
	}
}
