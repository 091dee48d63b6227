// Stand-in for the CAS SDK's HttpURLConnectionImpl (Alibaba cloud acceleration, not served by Maven Central): a
// connection through the acceleration proxy, which carries the origin host and token. No such connection is
// opened here (there is no proxy); the class keeps the auto-degrade switch.
package com.alibaba.sdk.android.cas.internal.http;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpURLConnectionImpl extends HttpURLConnection {

    public static boolean isCasAutoDegrade = true;

    private String originHost;
    private String token;

    protected HttpURLConnectionImpl(URL url) {
        super(url);
    }

    public void turnOnCasMode(String originHost, String token) {
        this.originHost = originHost;
        this.token = token;
    }
}
