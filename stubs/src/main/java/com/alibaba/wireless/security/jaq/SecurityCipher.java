// Stand-in for Alibaba JAQ security's SecurityCipher (not served by Maven Central): AES/CBC keyed by the key id
// (the first 16 bytes of its SHA-256); the output is the random IV then the ciphertext, Base64 for strings.
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCipher {

    private final Context context;

    public SecurityCipher(Context context) {
        this.context = context;
    }

    public String encryptString(String data, String keyId) throws JAQException {
        check(data, keyId);
        try {
            return Base64.encodeToString(encryptBinary(data.getBytes("UTF-8"), keyId), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, e);
        }
    }

    public String decryptString(String data, String keyId) throws JAQException {
        check(data, keyId);
        try {
            return new String(decryptBinary(Base64.decode(data, Base64.NO_WRAP), keyId), "UTF-8");
        } catch (Exception e) {
            if (e instanceof JAQException) {
                throw (JAQException) e;
            }
            throw new JAQException(JAQException.ERROR_CRYPTO, e);
        }
    }

    public byte[] encryptBinary(byte[] data, String keyId) throws JAQException {
        check(data, keyId);
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, keyId, iv).doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, e);
        }
    }

    public byte[] decryptBinary(byte[] data, String keyId) throws JAQException {
        check(data, keyId);
        try {
            return cipher(Cipher.DECRYPT_MODE, keyId, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            throw new JAQException(JAQException.ERROR_CRYPTO, e);
        }
    }

    private static Cipher cipher(int mode, String keyId, byte[] iv) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyId.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static void check(Object data, String keyId) throws JAQException {
        if (data == null || keyId == null || keyId.length() == 0) {
            throw new JAQException(JAQException.ERROR_PARAMS, null);
        }
    }
}
