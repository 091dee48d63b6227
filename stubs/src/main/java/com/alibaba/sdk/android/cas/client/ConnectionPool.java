// Stand-in for the CAS SDK's ConnectionPool (Alibaba cloud acceleration, not served by Maven Central): the plain
// HttpURLConnections opened here pool themselves, so there is nothing to evict.
package com.alibaba.sdk.android.cas.client;

public class ConnectionPool {

    private static final ConnectionPool defaultPool = new ConnectionPool();

    public static ConnectionPool getDefault() {
        return defaultPool;
    }

    public void evictAll() {
    }
}
