/*
 * Timing and event log: start stores the current time under a name, stop takes it out and logs the
 * elapsed milliseconds, and the hit methods log fixed lines.
 */
package com.solrenia.constants;

import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能打点：只记录并输出日志
 */
public class MASBuilder {
    /**
     * A repeated start with the same name overwrites the earlier time.
     */
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static synchronized void start(String name) {
        startTimes.put(name, System.currentTimeMillis());
    }

    public static synchronized void stop(String name) {
        Long start = startTimes.remove(name);
        // A stop with no pending start logs nothing.
        if (start != null) {
            MLog.i("MAS " + name + " time=" + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void hitConnectFinished() {
        MLog.i("MAS connect finished");
    }

    public static void hitRecievedFirstByte() {
        MLog.i("MAS received first byte");
    }

    public static void hitRequestEndWithLoadBytes(int bytes) {
        MLog.i("MAS request end, bytes=" + bytes);
    }

    public static void hitRequestEndWithError(String url) {
        MLog.i("MAS request error, url=" + url);
    }
}
