// Stand-in for Alibaba cloud channel's MD5 (not served by Maven Central): the 32-digit hex MD5 of a UTF-8 text.
package com.alibaba.cchannel.security.encryption;

import java.security.MessageDigest;

public class MD5 {

    private static final MD5 instance = new MD5();

    public static MD5 getInstance() {
        return instance;
    }

    public String md5_32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
