// Stand-in for Getui's PushManager (the Getui push SDK is not served by Maven Central): keeps the tags, the alias,
// push on/off and a client id made at initialize. It reaches the app's receiver with the broadcasts Getui sends:
// action "com.igexin.sdk.action.<PUSH_APPID meta-data>", extras "action" 10002 + "clientid" once initialized,
// and "action" 10001 + "payload" for each message that arrives while push is on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {

    private static PushManager instance;

    private Tag[] tags = new Tag[0];
    private String alias;
    private boolean pushOn = true;
    private String clientId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public int setTag(Context context, Tag[] tags) {
        this.tags = tags;
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = broadcast(context);
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /** A message arriving from the push server: handed to the app as Getui does, while push is on. */
    public void receivePayload(Context context, byte[] payload) {
        if (!pushOn || clientId == null) {
            return;
        }
        Intent intent = broadcast(context);
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    private static Intent broadcast(Context context) {
        String appId = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("PUSH_APPID");
            if (value != null) {
                appId = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
