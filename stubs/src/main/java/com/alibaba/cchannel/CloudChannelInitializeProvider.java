// Stand-in for Alibaba cloud channel's CloudChannelInitializeProvider (not served by Maven Central): gets the
// session id the channel runs with.
package com.alibaba.cchannel;

import java.util.Map;

public interface CloudChannelInitializeProvider {

    String init(boolean force, Map<String, String> sessionSDKOpParams);
}
