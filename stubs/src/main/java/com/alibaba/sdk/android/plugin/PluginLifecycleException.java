// Stand-in for the Alibaba SDK's PluginLifecycleException (not served by Maven Central).
package com.alibaba.sdk.android.plugin;

public class PluginLifecycleException extends Exception {

    public PluginLifecycleException(String message) {
        super(message);
    }
}
