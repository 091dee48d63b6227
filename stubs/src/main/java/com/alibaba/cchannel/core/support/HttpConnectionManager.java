// Stand-in for Alibaba cloud channel's HttpConnectionManager (not served by Maven Central): sends a form
// request (query for GET, body otherwise) through the project's HttpDNSMini and reads the answer.
package com.alibaba.cchannel.core.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionManager {

    public static HttpURLConnection openConnection(String url, Map<String, String> parameters, String method,
                                                   Context context) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        boolean get = "GET".equalsIgnoreCase(method);
        HttpURLConnection connection = HttpDNSMini.getHttpURLConnection(
                get ? url + (url.contains("?") ? "&" : "?") + form : url, context);
        connection.setRequestMethod(method);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    /** The body of a 200 answer, else null. */
    public static String readContent(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
