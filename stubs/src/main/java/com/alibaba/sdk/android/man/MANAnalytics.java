// Stand-in for Alibaba MAN's MANAnalytics (mobile analytics, not served by Maven Central): keeps its debug
// switch and records nothing outside.
package com.alibaba.sdk.android.man;

public class MANAnalytics {

    private boolean debug;

    public void turnOnDebug() {
        debug = true;
    }
}
