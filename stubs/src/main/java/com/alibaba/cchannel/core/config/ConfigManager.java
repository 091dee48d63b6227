// Stand-in for Alibaba cloud channel's ConfigManager (not served by Maven Central): keeps where and for whom the
// channel's config is fetched. The config (device id, public key) comes from Alibaba's config server, which is
// not reached here, so there is none.
package com.alibaba.cchannel.core.config;

import android.content.Context;

import com.alibaba.cchannel.security.encryption.SecurityBox;

import java.util.Map;

public class ConfigManager {

    private final Context context;
    private final String configUrl;
    private final byte version;
    private final int platform;
    private final String appKey;
    private final SecurityBox securityBox;

    public ConfigManager(Context context, String configUrl, byte version, int platform, String appKey,
                         SecurityBox securityBox) {
        this.context = context;
        this.configUrl = configUrl;
        this.version = version;
        this.platform = platform;
        this.appKey = appKey;
        this.securityBox = securityBox;
    }

    /** extra: the code passes null. */
    public Config loadConfig(Map<String, String> extra) {
        return null;
    }

    public static class Config {
        public String deviceId;
        public String publicKey;
    }
}
