// Stand-in for Alibaba JAQ security's SecurityInit (not served by Maven Central): keeps the app context; the
// cipher, signature and storage here need nothing set up, so it returns 0 (success).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {

    private static Context appContext;

    public static int Initialize(Context context) throws JAQException {
        appContext = context;
        return 0;
    }
}
