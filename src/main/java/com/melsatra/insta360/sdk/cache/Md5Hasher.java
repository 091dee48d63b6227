/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes, which is always 32 characters
 * since the digest is 16 bytes. If MD5 is unavailable, the fallback is the decimal
 * String.hashCode.
 */
package com.melsatra.insta360.sdk.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache keys: the MD5 of a string, in hex.
 */
public class Md5Hasher {

    public String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte prints as
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
