// Stand-in for the Alibaba (Baichuan) SDK's AlibabaSDK (not served by Maven Central): keeps the properties the
// app sets and the services registered with it. Init registers the MAN analytics service (it records nothing
// outside) and reports success on the main thread.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.app.AppContextManager;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.man.MANAnalytics;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.service.registry.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

    private static final Map<String, String> properties = new HashMap<String, String>();

    public static synchronized void setProperty(String group, String key, String value) {
        properties.put(group + "." + key, value);
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        AppContextManager.INSTANCE.setAndroidContext(context.getApplicationContext());
        if (getService(MANService.class) == null) {
            final MANAnalytics analytics = new MANAnalytics();
            ServiceRegistry.registerService(new Class<?>[]{MANService.class}, new MANService() {
                @Override
                public MANAnalytics getMANAnalytics() {
                    return analytics;
                }
            }, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static <T> T getService(Class<T> type) {
        return ServiceRegistry.getService(type, null);
    }
}
