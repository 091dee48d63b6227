// Stand-in for the Alibaba SDK's AliSDKLogger (not served by Maven Central): writes to the Android log.
package com.alibaba.sdk.android.trace;

import android.util.Log;

import com.alibaba.sdk.android.message.Message;

public class AliSDKLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, Message message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
