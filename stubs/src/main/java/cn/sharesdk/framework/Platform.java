// Stand-in for ShareSDK's Platform (ShareSDK is not served by Maven Central): a share / sign-in platform
// by name. No account is ever signed in here, so isValid() is false and removeAccount() has nothing to remove;
// showUser() answers as a user who cancels the sign-in - the listener gets onCancel.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, ACTION_USER_INFOR);
            }
        });
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    /** What is shared to a platform (handed to ShareContentCustomizeCallback). */
    public static class ShareParams {
    }
}
