/*
 * Lets an activity listen for a broadcast aimed at its own class and run a callback when another
 * component sends it. register wraps the callback in a receiver and registers it under an action
 * built from the activity's class name plus ACTION. sendBroadReceiver sends an intent with the
 * action built from a given class, so only receivers registered from that class react. The lazily
 * created single instance also carries two flags that callers set and read.
 */
package com.solrenia.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OpenInsitutionManager {

	public static final String ACTION = "com.solrenia.opengovcenter";

	private static OpenInsitutionManager manager;

	/**
	 * The null check and the creation are not synchronized, so the single instance is only
	 * guaranteed when calls come from one thread.
	 */
	public static OpenInsitutionManager getInstance() {
		if (manager == null) {
			manager = new OpenInsitutionManager();
		}
		return manager;
	}

	private OpenInsitutionManager() {

	}

	/**
	 * The caller keeps the returned receiver and later passes it to unregister with the same
	 * activity; for example, from class a.b.HomeActivity the action is
	 * "a.b.HomeActivitycom.solrenia.opengovcenter".
	 */
	public BroadcastReceiver register(Activity context, OpenCallBack callBack) {
		HomeTabReceiver receiver = new HomeTabReceiver(callBack);
		context.registerReceiver(receiver, new IntentFilter(getAction(context
				.getClass())));
		return receiver;
	}

	public void unregister(Activity context, BroadcastReceiver receiver) {
		if (context != null && receiver != null) {
			try {
				// Android throws if the receiver is not registered, so a repeated unregister is
				// swallowed here.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The class name and ACTION are joined with no separator.
	 */
	private String getAction(Class<?> regClass) {
		return regClass.getName() + ACTION;
	}

	/**
	 * sendClass must be the class of the activity that called register, or the actions will not
	 * match.
	 */
	public void sendBroadReceiver(Activity context, Class<?> sendClass) {
		context.sendBroadcast(new Intent(getAction(sendClass)));
	}

	class HomeTabReceiver extends BroadcastReceiver {

		private OpenCallBack openCallBack;

		public HomeTabReceiver(OpenCallBack openCallBack) {
			this.openCallBack = openCallBack;
		}

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// With a null callback the broadcast is received and ignored.
			if (openCallBack != null) {
				this.openCallBack.open();
			}
		}
	}

	public interface OpenCallBack {

		public void open();
	}

	private boolean isOpen = false;

	private boolean isCreate = false;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpened) {
		this.isOpen = isOpened;
	}

	public boolean isCreate() {
		return isCreate;
	}

	public void setCreate(boolean isCreated) {
		this.isCreate = isCreated;
	}
}
