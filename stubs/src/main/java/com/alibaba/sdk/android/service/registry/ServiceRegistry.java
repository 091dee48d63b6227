// Stand-in for the Alibaba SDK's ServiceRegistry (not served by Maven Central): the services registered by type.
package com.alibaba.sdk.android.service.registry;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public static synchronized void registerService(Class<?>[] types, Object service, Map<String, String> properties) {
        for (Class<?> type : types) {
            services.put(type, service);
        }
    }

    /** filter: the code passes null. */
    public static synchronized <T> T getService(Class<T> type, Map<String, String> filter) {
        return type.cast(services.get(type));
    }
}
