// Stand-in for the Alibaba SDK's ConfigManager (not served by Maven Central): the SDK's debug switch.
package com.alibaba.sdk.android;

public class ConfigManager {

    public static boolean DEBUG = false;
}
