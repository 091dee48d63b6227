// Stand-in for the Alibaba SDK's PluginContext (not served by Maven Central): what the SDK hands a plugin it
// starts.
package com.alibaba.sdk.android.plugin;

public interface PluginContext {
}
