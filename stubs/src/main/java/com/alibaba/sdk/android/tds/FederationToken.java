// Stand-in for Alibaba TDS's FederationToken (token service, not served by Maven Central): an app id and the
// security token issued for it.
package com.alibaba.sdk.android.tds;

public class FederationToken {

    private final String appId;
    private final String securityToken;

    public FederationToken(String appId, String securityToken) {
        this.appId = appId;
        this.securityToken = securityToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    @Override
    public String toString() {
        return "FederationToken[appId=" + appId + "]";
    }
}
