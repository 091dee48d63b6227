// Stand-in for ShareSDK's Platform (ShareSDK is not served by Maven Central): a share / sign-in platform
// by name. No account is ever signed in here, so isValid() is false and removeAccount() has nothing to remove.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;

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

    /** What is shared to a platform (handed to ShareContentCustomizeCallback). */
    public static class ShareParams {
    }
}
