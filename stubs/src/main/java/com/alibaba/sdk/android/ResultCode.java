// Stand-in for the Alibaba SDK's ResultCode (not served by Maven Central): the outcome of loading a part of
// the SDK.
package com.alibaba.sdk.android;

public class ResultCode {

    public static final ResultCode SUCCESS = new ResultCode(100, "SUCCESS");

    public final int code;
    public final String message;

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultCode create(int code, String message) {
        return new ResultCode(code, message);
    }

    public boolean isSuccess() {
        return code == SUCCESS.code;
    }
}
