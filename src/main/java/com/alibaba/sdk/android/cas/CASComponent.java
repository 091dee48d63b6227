/*
 * Plugin lifecycle hooks that put the CAS service into the app. syncStart registers the singleton
 * from CASServiceProvider.getService as the CASService with an "$isv_scope$" property of "true",
 * and start hands that same singleton the Android application context. stop does nothing.
 */
package com.alibaba.sdk.android.cas;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.cas.spdu.SpduLog;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.sdk.android.plugin.PluginSyncLifecycleAdapter;

import java.util.Collections;
import java.util.Map;

/**
 * CAS组件
 *
 */
public class CASComponent implements PluginLifecycleAdapter, PluginSyncLifecycleAdapter {

    @Override
    public void start(AppContext appContext, PluginContext component) throws PluginLifecycleException {
        CASService casService = CASServiceProvider.getService();
        // The application context is taken from the Android context that AppContext returns and is
        // stored by the singleton's client.
        casService.setApplicationContext(appContext.getAndroidContext().getApplicationContext());
        SpduLog.Logd(TAG, "[syscStart] - init cas");
    }

    /**
     * Nothing is released here; the singleton is not closed when the plugin stops.
     */
    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException {
    }

    @Override
    public void syncStart(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException {
        Map<String, String> tradeServicePropertiess = Collections.singletonMap("$isv_scope$", "true");
        // Registers the same shared instance that start configures, since both hooks call
        // getService.
        appContext.registerService(new Class<?>[]{CASService.class}, CASServiceProvider.getService(), tradeServicePropertiess);
        SpduLog.Logd(TAG, "[syscStart] - init cas");
    }

    private static final String TAG = "SPDU_Component";

}
