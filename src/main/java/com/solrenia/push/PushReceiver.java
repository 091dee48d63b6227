/*
 * Handles a delivered push by parsing the JSON text into a NotificationEntry through
 * PushSettingManager and passing it to PeopleNotificationManager.showPushNotify; a received client
 * id is accepted and ignored.
 */
package com.solrenia.push;

import android.content.Context;

import com.solrenia.entry.NotificationEntry;
import com.solrenia.manager.PeopleNotificationManager;
import com.solrenia.manager.PushSettingManager;
import com.solrenia.utils.MLog;

public class PushReceiver extends BasePushReceiver {
    @Override
    public void onReceiveMessage(Context context, String json) {
        MLog.i("PushReceiver json=" + json);
        NotificationEntry notifyItem = PushSettingManager.parseMessage(json);
        PeopleNotificationManager.showPushNotify(context, notifyItem);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

    }

}
