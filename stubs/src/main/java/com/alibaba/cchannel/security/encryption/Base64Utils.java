// Stand-in for Alibaba cloud channel's Base64Utils (not served by Maven Central): Base64 without line breaks.
package com.alibaba.cchannel.security.encryption;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
