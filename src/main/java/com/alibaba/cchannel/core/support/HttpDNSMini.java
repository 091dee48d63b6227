/*
 * Opens an HttpURLConnection whose host name is resolved through an HttpdnsMini lookup. The URL is
 * rewritten to the IP and the Host header carries the original name. The plain URL is used when a
 * proxy is configured or the lookup returns null.
 */
package com.alibaba.cchannel.core.support;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.dpa.util.HttpdnsMini;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDNSMini {
    public static HttpURLConnection getHttpURLConnection(String urlString,Context applicationContext) throws IOException {
        URL url = new URL(urlString);
        if (detectIfProxyExist(applicationContext)) {
            return (HttpURLConnection) url.openConnection();
        }

        //失败后直接使用原始URL
        String host = url.getHost();
        String ip = HttpdnsMini.getInstance().getIpByHost(host);
        if (ip == null) {
            return (HttpURLConnection) url.openConnection();
        }
        urlString = urlString.replaceFirst(host, ip);

        url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // The server still sees the original host name even though the connection targets the IP.
        urlConnection.setRequestProperty("Host", host);
        return urlConnection;
    }
    public static boolean detectIfProxyExist(Context ctx) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyHost;
        int port;
        // From API 14 on, the proxy comes from system properties, and a missing port becomes -1. A
        // non-numeric port makes parseInt throw NumberFormatException. Older versions ask
        // android.net.Proxy.
        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            port = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyHost = Proxy.getHost(ctx);
            port = Proxy.getPort(ctx);
        }
        // A proxy counts as present only when the host is non-null and the port is not -1.
        return !(proxyHost == null || port == -1);
    }
}
