// Stand-in for Alibaba cloud channel's HttpTarget (not served by Maven Central): where an HTTP resource is served.
// The project names no target, so none is known; a resource naming one is rejected.
package com.alibaba.cchannel.registry.metainfo;

public enum HttpTarget {
}
