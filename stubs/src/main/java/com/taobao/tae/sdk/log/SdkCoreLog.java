// Stand-in for Taobao TAE's SdkCoreLog (not served by Maven Central): debug lines to the Android log, and the
// time since a tag was first timed.
package com.taobao.tae.sdk.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SdkCoreLog {

    private static final Map<String, Long> starts = new HashMap<String, Long>();

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String content(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder(tag);
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        return sb.toString();
    }

    public static synchronized long getTimeUsed(String tag) {
        long now = System.currentTimeMillis();
        Long start = starts.get(tag);
        if (start == null) {
            starts.put(tag, now);
            return 0;
        }
        return now - start;
    }
}
