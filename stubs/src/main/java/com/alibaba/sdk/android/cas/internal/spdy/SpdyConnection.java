// Stand-in for the CAS SDK's SpdyConnection (Alibaba cloud acceleration, not served by Maven Central): only the
// SPDY flow-control window size (64 KiB) the buffer pool is sized by.
package com.alibaba.sdk.android.cas.internal.spdy;

public class SpdyConnection {

    public static int getWindowSize() {
        return 65536;
    }
}
