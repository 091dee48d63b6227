// Stand-in for LitePal's LitePalApplication (LitePal is not served by Maven Central):
// the application base class that keeps the context the database is opened with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
