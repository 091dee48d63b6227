// Stand-in for UT's UTTracker (Alibaba's user-tracking SDK, not served by Maven Central): takes the hits the
// code sends and records nothing outside.
package com.ut.mini;

import java.util.Map;

public class UTTracker {

    public void send(Map<String, String> hit) {
    }
}
