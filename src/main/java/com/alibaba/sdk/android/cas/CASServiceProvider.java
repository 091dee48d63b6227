/*
 * A lazily created, process-wide CASService that forwards every call to one SpdcClient. The
 * constructor is private, so instances come only from getService. Creating the provider stores a
 * new SpdcClient in a static field that every method then uses.
 */
package com.alibaba.sdk.android.cas;

import android.content.Context;

import com.alibaba.sdk.android.cas.spdc.SpdcClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * CAS Client
 *
 */
public class CASServiceProvider implements CASService {
    private static CASService instance = null;

    /**
     * This field is static but set in the constructor, so it is null until getService has first
     * created the provider.
     */
    private static SpdcClient spdcClientDelegate; // spdc client

    private CASServiceProvider() {
        spdcClientDelegate = new SpdcClient();
    }

    public static CASService getService() {
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building a provider.
        if (instance == null) {
            synchronized (CASServiceProvider.class) {
                if (instance == null) {
                    instance = new CASServiceProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public void setApplicationContext(Context applicationContext) {
        spdcClientDelegate.setApplicationContext(applicationContext);
    }

    @Override
    public HttpURLConnection open(URL url) throws IOException {
        return spdcClientDelegate.open(url);
    }

    @Override
    public void enableInWIFIMode() {
        spdcClientDelegate.enableInWIFIMode();
    }

    @Override
    public void disableAutoDegrade() {
        spdcClientDelegate.disableAutoDegrade();
    }

    @Override
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        spdcClientDelegate.setConnectTimeout(timeout, unit);
    }

    @Override
    public void setReadTimeout(long timeout, TimeUnit unit) {
        spdcClientDelegate.setReadTimeout(timeout, unit);

    }

    @Override
    public void setSpdyRetryConnectionTime(int second) {
        spdcClientDelegate.setSpdyRetryConnectionTime(second);
    }

    @Override
    public void close() {
        // Only the client is closed; the singleton stays in place, and getService keeps returning
        // it.
        spdcClientDelegate.close();
    }
}
