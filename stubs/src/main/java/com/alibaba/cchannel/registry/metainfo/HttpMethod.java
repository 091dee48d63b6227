// Stand-in for Alibaba cloud channel's HttpMethod (not served by Maven Central).
package com.alibaba.cchannel.registry.metainfo;

public enum HttpMethod {
    GET, POST
}
