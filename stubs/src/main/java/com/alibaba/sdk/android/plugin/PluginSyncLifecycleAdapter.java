// Stand-in for the Alibaba SDK's PluginSyncLifecycleAdapter (not served by Maven Central): a plugin's
// synchronous start.
package com.alibaba.sdk.android.plugin;

import com.alibaba.sdk.android.app.AppContext;

public interface PluginSyncLifecycleAdapter {

    void syncStart(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException;
}
