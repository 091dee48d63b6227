// Stand-in for Alibaba cloud channel's CloudChannelConstants (not served by Maven Central): the addresses of the
// channel's config and session servers. The project names none, so there are none, and no request is made.
package com.alibaba.cchannel;

public class CloudChannelConstants {

    public static String get_CONFIG_FETCH_URL() {
        return null;
    }

    public static String get_SID_FETCH_URL() {
        return null;
    }
}
