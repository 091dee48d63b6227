/*
 * Collects per-host request counts and response times and sends them as tracker events. commit
 * adds one sample under the class lock; report turns every host entry into one event and resets
 * the running total. Reports fire from a timer 15 seconds after class load and every 30 seconds
 * after that, and from commit once more than 32 samples have built up while a tracker service
 * exists. Without a tracker service, samples are dropped after 200.
 */
package com.alibaba.sdk.android.cas.spdc;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.cas.spdu.SpduLog;
import com.alibaba.sdk.android.ut.UserTrackerService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpdcEffectLogReporter {
    private static final String TAG = "SPDU_effectLog";

    private static final String CAS_VER_KEY = "casVer";
    private static final String CAS_RQ_HOST_KEY = "casRqHost";
    private static final String CAS_RQ_CNT_KEY = "casRqCnt";
    private static final String CAS_RQ_AVER_RT_KEY = "casRqAverRt";
    private static final String CAS_REQUEST_LOG_KEY = "CAS_REQUEST_LOG";
    /**
     * Per-host totals since the last report; commit creates an entry on a host's first sample and
     * report removes entries.
     */
    private static Map<String, EffectLog> logMap = new HashMap<String, EffectLog>();
    /**
     * Samples since the last report or reset, across all hosts.
     */
    private static int totCount;
    private static final String SDKNAME = "CAS-ANDROID";
    private static final String SDKVERSION = "1.2.0";
    private static final int effectEventId = 3005;
    private static final int operDataEventId = 66681;
    /**
     * Set only once a tracker is obtained, so the one-time event is retried on later commits until
     * then.
     */
    private static boolean hasReportOperData = false;

    static {
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SpduLog.Logd(TAG, "[run] - arrived report time");
                SpdcEffectLogReporter.report();

            }
        }, 15000, 30000);



    }

    /**
     * With a tracker service, the 33rd sample since the last report triggers report; without one,
     * the 201st sample discards everything, which keeps the map bounded.
     */
    public static synchronized void commit(String host, long rt) {
        EffectLog ll = logMap.get(host);
        if (ll != null) {
            ll.addNewRequestRt(rt);
        } else {
            ll = new EffectLog();
            ll.addNewRequestRt(rt);
            logMap.put(host, ll);
        }

        totCount++;

        if (AlibabaSDK.getService(UserTrackerService.class) != null) {
            if(!hasReportOperData) {
                UTTracker mTracker = UTAnalytics.getInstance().getTracker("aliyun_dpa");
                if(mTracker != null) {
                    hasReportOperData = true;
                    UTOriginalCustomHitBuilder oBuilder = new UTOriginalCustomHitBuilder("", operDataEventId, SDKNAME, SDKVERSION, null, null);
                    mTracker.send(oBuilder.build());
                }
            }

            if (totCount > 32) {
                report();
                SpduLog.Logd(TAG, "[report] - UT: reported");
            }

        } else {
            SpduLog.Logd(TAG, "[report] - UT service is Null");
            if (totCount > 200) {
                logMap.clear();
                totCount = 0;
            }
        }
    }

    /**
     * Entries are removed even when no tracker is available, so their data is lost rather than
     * carried over to the next report.
     */
    public static synchronized void report() {
        UTTracker mTracker = UTAnalytics.getInstance().getTracker("aliyun_dpa");


        Iterator<Map.Entry<String, EffectLog>> iter = logMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, EffectLog> entry = iter.next();
            String host = entry.getKey();
            EffectLog el = entry.getValue();

            iter.remove();

            Map<String, String> kv = new HashMap<String, String>();
            kv.put(CAS_RQ_CNT_KEY, el.getCntStr());
            kv.put(CAS_RQ_HOST_KEY, host);
            kv.put(CAS_RQ_AVER_RT_KEY, el.getAvergeRtStr());
            kv.put(CAS_VER_KEY, SDKVERSION);
            if(mTracker != null) {
                UTOriginalCustomHitBuilder oBuilder = new UTOriginalCustomHitBuilder("", effectEventId , CAS_REQUEST_LOG_KEY, SpdcClient.getAppId(), null, kv);
                mTracker.send(oBuilder.build());
            }

        }
        totCount = 0;

    }

    /**
     * cnt is at least 1 for every instance, because commit adds a sample right after creating one,
     * so the average never divides by zero. The average truncates: samples 10, 10 and 11 give 31 /
     * 3 = 10.
     */
    private static class EffectLog {
        private long casTotalRt;
        private int cnt;

        public void addNewRequestRt(long rt) {
            cnt++;
            casTotalRt += rt;
        }

        public String getCntStr() {
            return String.valueOf(cnt);
        }

        public String getAvergeRtStr() {
            return String.valueOf(casTotalRt / cnt);
        }

    }

}
