// Stand-in for Alibaba JAQ security's SecurityStorage (not served by Maven Central): keeps strings in the app's
// private preferences, encrypted with SecurityCipher under the package name as key id.
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStorage {

    private final Context context;
    private final SharedPreferences preferences;

    public SecurityStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("jaq_security_storage", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) throws JAQException {
        if (value == null) {
            removeString(key);
            return;
        }
        preferences.edit().putString(key, new SecurityCipher(context).encryptString(value, context.getPackageName()))
                .commit();
    }

    public String getString(String key) throws JAQException {
        String stored = preferences.getString(key, null);
        return stored == null ? null : new SecurityCipher(context).decryptString(stored, context.getPackageName());
    }

    public void removeString(String key) throws JAQException {
        preferences.edit().remove(key).commit();
    }
}
