// Stand-in for Alibaba JAQ security's SecuritySignature (not served by Maven Central): HMAC-SHA256 of the UTF-8
// text, keyed by the key id, as lower-case hex.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecuritySignature {

    private final Context context;

    public SecuritySignature(Context context) {
        this.context = context;
    }

    public String sign(String content, String keyId) throws JAQException {
        if (content == null || keyId == null || keyId.length() == 0) {
            throw new JAQException(JAQException.ERROR_PARAMS, null);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyId.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, e);
        }
    }
}
