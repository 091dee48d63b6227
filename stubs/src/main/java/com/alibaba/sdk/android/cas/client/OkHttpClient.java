// Stand-in for the CAS SDK's OkHttpClient (Alibaba cloud acceleration, not served by Maven Central): keeps the
// settings the code gives it and opens plain HttpURLConnections (through the system proxy) with its timeouts.
// The acceleration proxy's address would come from HTTPDNS, which is not reached, so there is none.
package com.alibaba.sdk.android.cas.client;

import com.alibaba.sdk.android.cas.spdu.spduProxy;
import com.alibaba.sdk.android.dpa.util.HttpdnsMini;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class OkHttpClient {

    private long connectTimeoutMs;
    private long readTimeoutMs;
    private int spdyRetryConnectionTime;
    private spduProxy sysProxy;

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        connectTimeoutMs = unit.toMillis(timeout);
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        readTimeoutMs = unit.toMillis(timeout);
    }

    public void setSpdyRetryConnectionTime(int second) {
        spdyRetryConnectionTime = second;
    }

    public spduProxy getSysProxy() {
        return sysProxy;
    }

    public void setSysProxy(spduProxy proxy) {
        sysProxy = proxy;
    }

    public ConnectionPool getConnectionPool() {
        return ConnectionPool.getDefault();
    }

    /** mode: the SDK's connection flags; every connection here is a plain one. */
    public HttpURLConnection open(URL url, int mode) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout((int) connectTimeoutMs);
        connection.setReadTimeout((int) readTimeoutMs);
        return connection;
    }

    /** The client's mode and the acceleration proxy it is to use. */
    public static class Property {

        private static int property;
        private static String proxyHost;

        public static void setPropery(int value) {
            property = value;
        }

        public static void setProxyHost(String host) {
            proxyHost = host;
        }

        public static InetSocketAddress getSpdcProxyAddr() {
            String ip = proxyHost == null ? null : HttpdnsMini.getInstance().getIpByHostAsync(proxyHost);
            return ip == null ? null : new InetSocketAddress(ip, 80);
        }

        public static boolean needToUpdateProxy() {
            return false;
        }

        public static void sendNetworkChangeSignal() {
        }
    }

    /** The client's state (1: waiting for the proxy, 2: plain, 3: through the proxy). */
    public static class Status {

        private static volatile int status;

        public static void setStatus(int value) {
            status = value;
        }

        public static int getStatus() {
            return status;
        }
    }
}
