// Stand-in for the CAS SDK's SpduLog (Alibaba cloud acceleration, not served by Maven Central): writes to the
// Android log while logging is on (off until enableLog(true)).
package com.alibaba.sdk.android.cas.spdu;

import android.util.Log;

public class SpduLog {

    private static volatile boolean printLog;

    public static void enableLog(boolean enable) {
        printLog = enable;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void Logv(String tag, String msg) {
        if (printLog) {
            Log.v(tag, msg);
        }
    }

    public static void Logd(String tag, String msg) {
        if (printLog) {
            Log.d(tag, msg);
        }
    }

    public static void Logi(String tag, String msg) {
        if (printLog) {
            Log.i(tag, msg);
        }
    }

    public static void Logw(String tag, String msg) {
        if (printLog) {
            Log.w(tag, msg);
        }
    }

    public static void Loge(String tag, String msg) {
        if (printLog) {
            Log.e(tag, msg);
        }
    }

    public static void Logf(String tag, String msg) {
        if (printLog) {
            Log.e(tag, msg);
        }
    }
}
