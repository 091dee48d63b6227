// Stand-in for Alibaba TDS's TDSService (token service, not served by Maven Central): hands out the tokens its
// server issues; nothing registers it here, so the code finds none.
package com.alibaba.sdk.android.tds;

import com.alibaba.sdk.android.tds.config.TDSServiceType;

public interface TDSService {

    FederationToken distributeToken(TDSServiceType type);
}
