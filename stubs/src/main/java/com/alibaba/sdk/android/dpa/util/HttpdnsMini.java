// Stand-in for Alibaba's HttpdnsMini (HTTPDNS, not served by Maven Central): host addresses come from Alibaba's
// HTTPDNS server, which is not reached here, so no address is known and callers use the host name as it is.
package com.alibaba.sdk.android.dpa.util;

public class HttpdnsMini {

    private static final HttpdnsMini instance = new HttpdnsMini();

    public static HttpdnsMini getInstance() {
        return instance;
    }

    public String getIpByHost(String host) {
        return null;
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
