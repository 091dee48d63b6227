// Stand-in for the Alibaba SDK's AppContext (not served by Maven Central): the Android context of one app key
// and the place its services are registered.
package com.alibaba.sdk.android.app;

import android.content.Context;

import com.alibaba.sdk.android.service.registry.ServiceRegistry;

import java.util.Map;

public class AppContext {

    private final String appKey;

    AppContext(String appKey) {
        this.appKey = appKey;
    }

    public Context getAndroidContext() {
        return AppContextManager.INSTANCE.androidContext;
    }

    public void registerService(Class<?>[] types, Object service, Map<String, String> properties) {
        ServiceRegistry.registerService(types, service, properties);
    }
}
