// Stand-in for Alibaba cloud channel's SecurityBoxHolder (not served by Maven Central): the one SecurityBox.
// The project configures no cloud channel app key, so its app key is null.
package com.alibaba.cchannel.security.encryption;

public class SecurityBoxHolder {

    private static final SecurityBox securityBox = new SecurityBox(null);

    public static SecurityBox getSecurityBox() {
        return securityBox;
    }
}
