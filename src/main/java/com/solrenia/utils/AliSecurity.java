/*
 * Wraps the JAQ security SDK's setup, signing, string and binary encryption, and key-value storage
 * behind one lazily created singleton. getInstance creates the instance and runs SecurityInit on a
 * call that finds no instance yet. Each other method builds a fresh SDK object from the given
 * Context for that one call, so the class keeps no state beyond the singleton field. Every wrapper
 * catches JAQException and any other Exception, logs them and returns a default (null, 0, 0f, 0L
 * or false) instead of throwing, so callers see a failure only as that default. All cipher and
 * signing calls pass the same key id string.
 */
package com.solrenia.utils;

import android.content.Context;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.alibaba.wireless.security.jaq.SecuritySignature;
import com.alibaba.wireless.security.jaq.SecurityStorage;

public class AliSecurity {
    public static final String TAG = "AliSecurity";
    /**
     * Declared volatile for double-checked locking, so a thread that reads a non-null value sees a
     * fully built instance.
     */
    private static volatile AliSecurity security;

    /**
     * Private, so the only instance is the one created in getInstance.
     */
    private AliSecurity() {}

    /**
     * Initialization 得到安全组件实例
     */
    public static AliSecurity getInstance(Context context) {
        if (security == null) {
            synchronized (AliSecurity.class) {
                if (security == null) {
                    security = new AliSecurity();
                }
            }
            // Runs outside the lock and only on a call whose first check saw no instance; once the
            // field is set, later calls return it without setting the SDK up again.
            initialize(context);
        }
        return security;
    }

    /**
     * 初始化
     */
    public static int initialize(Context context) {
        // Starts at 1, so if Initialize throws, the method returns 1; otherwise it returns
        // whatever code the SDK gave.
        int ret = 1;
        try {
            // The application context is passed, so the SDK does not keep a reference to a
            // shorter-lived component such as an Activity.
            ret = SecurityInit.Initialize(context.getApplicationContext());
            MLog.i("初始化ret=" + ret);
        } catch (JAQException e) {
            MLog.e("初始化错误:errorCode=" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 签名
     */
    public String signature(Context context, String content) {
        SecuritySignature signature = new SecuritySignature(context);
        String resultString = null;
        try {
            // Null content skips signing and returns null, which is the same value an SDK error
            // yields.
            if (content != null) {
                resultString = signature.sign(content, "YOUR_JAQ_KEY_ID");
            }
        } catch (JAQException e) {
            int errorCode = e.getErrorCode();
            MLog.e("签名ErrorCode :" + errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * 加密
     */
    public String encrypt(Context context, String content) {
        // Null input returns null without calling the SDK; the ciphertext is logged on success.
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            if (content != null) {
                resultString = cipher.encryptString(content, "YOUR_JAQ_KEY_ID");
                MLog.i("加密后:" + resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultString;
    }

    /**
     * Turns the float into text first (1.5f becomes "1.5") and encrypts that text, so
     * decryptToFloat can parse it back.
     */
    public String encrypt(Context context, float content) {
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            String tmp = String.valueOf(content);
            if (tmp != null) {
                resultString = cipher.encryptString(tmp, "YOUR_JAQ_KEY_ID");
                MLog.i("加密后:" + resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Encrypts the decimal text of the int, e.g. 42 as "42"; decryptToInt is the matching reader.
     */
    public String encrypt(Context context, int content) {
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            String tmp = String.valueOf(content);
            if (tmp != null) {
                resultString = cipher.encryptString(tmp, "YOUR_JAQ_KEY_ID");
                MLog.i("加密后:" + resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Encrypts the decimal text of the long; decryptToLong is the matching reader.
     */
    public String encrypt(Context context, long content) {
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            String tmp = String.valueOf(content);
            if (tmp != null) {
                resultString = cipher.encryptString(tmp, "YOUR_JAQ_KEY_ID");
                MLog.i("加密后:" + resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Encrypts "true" or "false"; decryptToBoolean is the matching reader.
     */
    public String encrypt(Context context, boolean content) {
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            String tmp = String.valueOf(content);
            if (tmp != null) {
                resultString = cipher.encryptString(tmp, "YOUR_JAQ_KEY_ID");
                MLog.i("加密后:" + resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Encrypts raw bytes with encryptBinary, with no text conversion; decrypt(Context, byte[])
     * reverses it.
     */
    public byte[] encrypt(Context context, byte[] content) {
        SecurityCipher cipher = new SecurityCipher(context);
        byte[] resultBytes = null;
        try {
            if (content != null) {
                resultBytes = cipher.encryptBinary(content, "YOUR_JAQ_KEY_ID");
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    /**
     * 解密
     */
    public String decrypt(Context context, String cipherString) {
        // Reverses encrypt(Context, String) with the same key id and logs the ciphertext, not the
        // plaintext.
        SecurityCipher cipher = new SecurityCipher(context);
        String resultString = null;
        try {
            if (cipherString != null) {
                resultString = cipher.decryptString(cipherString, "YOUR_JAQ_KEY_ID");
                MLog.i(cipherString + "解密后");
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Decrypts and then parses the result with Integer.valueOf. For example, "42" gives 42, while
     * "4.2" or "abc" throws NumberFormatException, which the generic catch logs, leaving 0.
     */
    public int decryptToInt(Context context, String content) {
        SecurityCipher cipher = new SecurityCipher(context);
        int ret = 0;
        String resultString = null;
        try {
            if (content != null) {
                resultString = cipher.decryptString(content, "YOUR_JAQ_KEY_ID");
            }
            // Null or empty plaintext is not parsed, so the result stays at its default of 0.
            if (resultString != null && !resultString.equals("")) {
                ret = Integer.valueOf(resultString);
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same steps as decryptToInt but with Float.valueOf: "1.5" gives 1.5f, and unparseable text
     * leaves 0f.
     */
    public float decryptToFloat(Context context, String content) {
        SecurityCipher cipher = new SecurityCipher(context);
        float ret = 0f;
        String resultString = null;
        try {
            if (content != null) {
                resultString = cipher.decryptString(content, "YOUR_JAQ_KEY_ID");
            }
            if (resultString != null && !resultString.equals("")) {
                ret = Float.valueOf(resultString);
            }

            // Logs the ciphertext only; this line is reached only if decryption and parsing did
            // not throw.
            MLog.i(content + "解密后");
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses Long.valueOf, so values beyond the int range such as "9000000000" parse correctly;
     * failures leave 0L.
     */
    public long decryptToLong(Context context, String content) {
        SecurityCipher cipher = new SecurityCipher(context);
        long ret = 0L;
        String resultString = null;
        try {
            if (content != null) {
                resultString = cipher.decryptString(content, "YOUR_JAQ_KEY_ID");
            }
            if (resultString != null && !resultString.equals("")) {
                ret = Long.valueOf(resultString);
            }

            MLog.i(content + "解密后");
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean decryptToBoolean(Context context, String content) {
        SecurityCipher cipher = new SecurityCipher(context);
        boolean ret = false;
        String resultString = null;
        try {
            if (content != null) {
                resultString = cipher.decryptString(content, "YOUR_JAQ_KEY_ID");
            }
            if (resultString != null && !resultString.equals("")) {
                // Boolean.valueOf gives true only for "true" in any letter case and false for any
                // other text, without throwing.
                ret = Boolean.valueOf(resultString);
            }

            MLog.i(content + "解密后");
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reverses encrypt(Context, byte[]) with decryptBinary; null input or an SDK error returns
     * null.
     */
    public byte[] decrypt(Context context, byte[] contentBytes) {
        SecurityCipher cipher = new SecurityCipher(context);
        byte[] resultBytes = null;
        try {
            if (contentBytes != null) {
                resultBytes = cipher.decryptBinary(contentBytes, "YOUR_JAQ_KEY_ID");
            }
        } catch (JAQException e) {
            e.printStackTrace();
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    public void putString(Context context, String key, String value) {
        // The storage object is built on the application context for each call.
        SecurityStorage securityStorage = new SecurityStorage(context.getApplicationContext());
        try {
            securityStorage.putString(key, value);
            // The success message is logged only when putString returns without throwing.
            MLog.i("存储成功");
        } catch (JAQException e) {
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(Context context, String key) {
        SecurityStorage securityStorage = new SecurityStorage(context.getApplicationContext());
        String ret = null;
        try {
            // Returns whatever the SDK gives for the key, or null if the lookup throws.
            ret = securityStorage.getString(key);
            MLog.i("获取成功");
        } catch (JAQException e) {
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void removeString(Context context, String key) {
        SecurityStorage securityStorage = new SecurityStorage(context.getApplicationContext());
        try {
            // Failures are logged and swallowed, so the caller gets no sign of whether the key was
            // removed.
            securityStorage.removeString(key);
            MLog.i("删除成功");
        } catch (JAQException e) {
            MLog.e("错误代码" + e.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
