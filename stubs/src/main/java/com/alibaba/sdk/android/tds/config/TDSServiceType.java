// Stand-in for Alibaba TDS's TDSServiceType (token service, not served by Maven Central): which service a token
// is for.
package com.alibaba.sdk.android.tds.config;

public enum TDSServiceType {
    CAS_TOKEN
}
