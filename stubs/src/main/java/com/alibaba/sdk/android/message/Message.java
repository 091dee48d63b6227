// Stand-in for the Alibaba SDK's Message (not served by Maven Central): a numbered SDK message.
package com.alibaba.sdk.android.message;

public class Message {

    public final int code;
    public final String message;

    public Message(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
