// Stand-in for the CAS SDK's ByteArrayPool (Alibaba cloud acceleration, not served by Maven Central): keeps the
// sizes it is made with; the plain connections here need no buffers of their own.
package com.alibaba.sdk.android.cas.spdu;

public class ByteArrayPool {

    private final int maxSize;
    private final int initCount;
    private final int bufferSize;

    public ByteArrayPool(int maxSize, int initCount, int bufferSize) {
        this.maxSize = maxSize;
        this.initCount = initCount;
        this.bufferSize = bufferSize;
    }
}
