// Stand-in for UT's UTAnalytics (Alibaba's user-tracking SDK, not served by Maven Central): hands out the
// trackers by id; nothing is recorded outside.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTAnalytics {

    private static final UTAnalytics instance = new UTAnalytics();

    private final Map<String, UTTracker> trackers = new HashMap<String, UTTracker>();

    public static UTAnalytics getInstance() {
        return instance;
    }

    public synchronized UTTracker getTracker(String trackId) {
        UTTracker tracker = trackers.get(trackId);
        if (tracker == null) {
            tracker = new UTTracker();
            trackers.put(trackId, tracker);
        }
        return tracker;
    }
}
