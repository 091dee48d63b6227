// Stand-in for Alibaba cloud channel's SecurityBox (not served by Maven Central): keeps the app key, the
// server's public key and the session id; payloads are AES-encrypted with a random seed key, and the seed key
// is sent RSA-encrypted with the server's public key (Base64 X.509).
package com.alibaba.cchannel.security.encryption;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityBox {

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private byte[] seedKey = new byte[16];
    private String publicKey;
    private String sid;

    SecurityBox(String appKey) {
        this.appKey = appKey;
        random.nextBytes(seedKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSID() {
        return sid;
    }

    public void storeSID(String sid) {
        this.sid = sid;
    }

    public String getSeedKey() {
        return Base64Utils.encode(seedKey);
    }

    /** renew: make a new seed key first. */
    public byte[] getEncryptedSeedKey(boolean renew) throws GeneralSecurityException {
        if (renew) {
            seedKey = new byte[16];
            random.nextBytes(seedKey);
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        return rsa.doFinal(seedKey);
    }

    /** The IV, then the AES/CBC ciphertext. */
    public byte[] encryptPayload(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seedKey, "AES"), new IvParameterSpec(iv));
        byte[] body = aes.doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public byte[] decryptPayload(byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seedKey, "AES"), new IvParameterSpec(data, 0, 16));
        return aes.doFinal(data, 16, data.length - 16);
    }
}
