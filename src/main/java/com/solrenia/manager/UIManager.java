/*
 * Lets any code ask an activity to refresh its UI by sending a local broadcast, instead of the
 * activity exposing listener interfaces. Each activity class maps to one action string: the class
 * name plus "uichange". registerUI binds a receiver to that action and keeps it in a map keyed by
 * the action. unregisterUI looks the receiver up to unregister and remove it, and changeUI
 * broadcasts to a target class's action.
 */
package com.solrenia.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * 通过通知系统更新ui，就避免activity上绑过多的接口<br/>
 * 注册一个，取消注册一个
 * */
public class UIManager
{
	private static UIManager manager;
	private HashMap<String, UIReceiver> map = new HashMap<String, UIReceiver>();

	private UIManager()
	{

	};

	public static UIManager getInstance()
	{
		if (manager == null)
		{
			manager = new UIManager();
		}
		return manager;
	}

	/**
	 * 注册一个接收器
	 * */
	public BroadcastReceiver registerUI(Activity activity, OnUIChangeListener listener)
	{
		UIReceiver receiver = new UIReceiver(listener);
		// The map key is per activity class, not per instance.
		map.put(getAction(activity.getClass()), receiver);
		IntentFilter intentFilter = new IntentFilter(getAction(activity.getClass()));
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
		return receiver;
	}

	/**
	 * 取消注册接收器
	 * */
	public void unregisterUI(Activity activity)
	{
		UIReceiver receiver = map.get(getAction(activity.getClass()));
		if (activity != null && receiver != null)
		{
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
			map.remove(getAction(activity.getClass()));
		}
	}

	/**
	 * 发送更新UI的广播
	 * */
	public void changeUI(Context mContext, Class<?> activity)
	{
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(getAction(activity)));
	}

	private class UIReceiver extends BroadcastReceiver
	{
		private OnUIChangeListener listener;

		public UIReceiver(OnUIChangeListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The listener runs on each broadcast to this class's action; with a null listener,
			// the receiver does nothing.
			if (listener != null)
			{
				listener.onUIChange();
			}
		}
	}

	private static final String ACTION = "uichange";

	private String getAction(Class<?> name)
	{
		return name.getName() + ACTION;
	}

	public interface OnUIChangeListener
	{
		void onUIChange();
	}

}
