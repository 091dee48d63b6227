// Stand-in for Alibaba cloud channel's Platform (not served by Maven Central): the cloud platform a device
// registers with.
package com.alibaba.cchannel;

public enum Platform {

    ALIYUN;

    public int code() {
        return ordinal();
    }
}
