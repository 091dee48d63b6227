// Stand-in for the Alibaba SDK's MessageUtils (not served by Maven Central): makes a message from a code and
// its arguments.
package com.alibaba.sdk.android.message;

public class MessageUtils {

    public static Message createMessage(int code, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(arg);
        }
        return new Message(code, sb.toString());
    }
}
