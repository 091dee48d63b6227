// Stand-in for Alibaba cloud channel's ResourceType (not served by Maven Central): an HSF service or an HTTP one.
package com.alibaba.cchannel.registry.metainfo;

public enum ResourceType {
    HSF, HTTP
}
