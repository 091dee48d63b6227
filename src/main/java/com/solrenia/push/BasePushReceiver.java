/*
 * Dispatches push broadcasts by the integer "action" extra. One code carries a byte payload that
 * is turned into a string for onReceiveMessage. The other carries a client id, which is logged and
 * passed to onReceiveClientId. Subclasses supply both handlers, and other action values are
 * ignored.
 */
package com.solrenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrenia.utils.MLog;

public abstract class BasePushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            // 收到推送消息
            case 10001:
                byte[] json = bundle.getByteArray("payload");
                if (null != json) {
                    // new String(byte[]) decodes with the platform default charset. A null payload
                    // skips the callback entirely.
                    String tmpJson = new String(json);
                    this.onReceiveMessage(context, tmpJson);
                }
                break;

            // 收到cid
            case 10002:
                String cid = bundle.getString("clientid");
                MLog.i("BasePushReceiver cid=" + cid);

                this.onReceiveClientId(context,cid);

                break;
        }
    }

    public abstract void onReceiveMessage(Context context, String json);

    public abstract void onReceiveClientId(Context context, String clientId);

}
