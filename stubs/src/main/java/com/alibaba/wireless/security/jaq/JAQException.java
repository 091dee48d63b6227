// Stand-in for Alibaba JAQ security's JAQException (not served by Maven Central): a failed security call, with
// the stand-in's error codes (1: missing data or key id, 2: the crypto operation failed).
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    static final int ERROR_PARAMS = 1;
    static final int ERROR_CRYPTO = 2;

    private final int errorCode;

    JAQException(int errorCode, Throwable cause) {
        super("JAQ error " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
