// Stand-in for the Alibaba SDK's AppContextManager (not served by Maven Central): one AppContext per app key.
package com.alibaba.sdk.android.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public enum AppContextManager {

    INSTANCE;

    private final Map<String, AppContext> appContexts = new HashMap<String, AppContext>();
    volatile Context androidContext;

    /** Set by AlibabaSDK's init. */
    public void setAndroidContext(Context context) {
        androidContext = context;
    }

    public synchronized AppContext getAppContext(String appKey) {
        AppContext appContext = appContexts.get(appKey);
        if (appContext == null) {
            appContext = new AppContext(appKey);
            appContexts.put(appKey, appContext);
        }
        return appContext;
    }
}
