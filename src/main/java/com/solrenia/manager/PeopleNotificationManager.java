/*
 * Turns a parsed push message into a system notification that opens the matching detail screen
 * when tapped. It also stores the message and refreshes the home screen while the app is running.
 * showPushNotify requires custom content and a non-empty article id, then passes the fields to
 * addNotify. addNotify builds the detail intent through DetailsDispatcher, wraps it in a
 * PendingIntent, posts the notification and hands the same fields to PushMessageManager.
 */
package com.solrenia.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solrenia.entry.NotificationEntry;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;

public class PeopleNotificationManager {
	/**
	 * 展示基础的推送消息
	 */
	public static void showPushNotify(Context context, NotificationEntry pushEntry) {
		MLog.i("showPushNotify()");
		// An entry without custom content or without an article id produces no notification.
		if (pushEntry != null && pushEntry.getCustom_content() != null) {
			String articleId = pushEntry.getCustom_content().getAid();
			String type = pushEntry.getCustom_content().getContent_type();
			if (!TextUtils.isEmpty(articleId)) {
				String title  = pushEntry.getTitle();
				String description = pushEntry.getDescription();
				String categoryId = pushEntry.getCustom_content().getTagId();
				String newsLink =pushEntry.getCustom_content().getNewslink() ;
				addNotify(context, title, description, articleId, categoryId, type,newsLink);
				MLog.i("push showPushNotify-->articleId=" + articleId + ",title=" + title + ",description="
						+ description + ",type=" + type+",newsLink="+newsLink);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private static void addNotify(Context context, String title, String description, String articleId,
			String categoryid,String type,String newsLink) {
		HashMap<String, String> extension = new HashMap<String, String>();
		// The article id reaches the detail screen as the "id" entry of the extension map.
		extension.put("id", "" + articleId);
		Intent notificationIt = DetailsDispatcher.getDetailIntent(context, categoryid,newsLink, type, title, extension,true);
		notificationIt.putExtra("intent_name", "push");
		// NEW_TASK lets the activity start from a context that is not an activity, such as a push
		// receiver.
		notificationIt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
		// The request code is random in 0–999. With flags 0, an existing PendingIntent with the
		// same code and a matching intent would be returned with its old extras.
		PendingIntent notificationPendingIt = PendingIntent.getActivity(context, new Random().nextInt(1000),
				notificationIt, 0);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher_push)
				.setTicker(title).setContentTitle(title).setContentText(description)
				.setContentIntent(notificationPendingIt).build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// The id is random in 0–9999, so each push normally becomes a separate notification rather
		// than replacing the last one.
		int id = new Random().nextInt(10000);
		notificationManager.notify(id, n);
		// A failure while storing the message or refreshing the UI is only printed, and the
		// notification already posted stays.
		try {
			PushMessageManager.getInstance().add(title,description,articleId,categoryid,type,newsLink);
			if (SystemManager.getInstance().isAppRunning()) {
				UIManager.getInstance().changeUI(context, HomeActivity.class);
			}	
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Gives the current time as hours and minutes, for example "14:05", or an empty string if
	 * formatting throws.
	 */
	private static String getTime() {
		String dateFormatString = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			Long datetime = System.currentTimeMillis();
			dateFormatString = df.format(datetime);
		} catch (Exception e) {
		}
		return dateFormatString;
	}

	/**
	 * Calls addNotify directly with fixed long texts and empty ids, so the article id check in
	 * showPushNotify is not applied.
	 */
	public static void test(Context context) {
		String name = "标题标题标题标题标题标题标题标题标题标题标题标题标题标题标题";
		String desc = "简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介";
		addNotify(context, name, desc, "", "", "", "");
	}
}
