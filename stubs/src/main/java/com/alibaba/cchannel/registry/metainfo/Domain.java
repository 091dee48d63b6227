// Stand-in for Alibaba cloud channel's Domain (not served by Maven Central): the service domain of a resource;
// the project's only one is the gateway's "aliyun" (SpdcConfig.GATEWAY_DOMAIN).
package com.alibaba.cchannel.registry.metainfo;

public enum Domain {
    ALIYUN
}
