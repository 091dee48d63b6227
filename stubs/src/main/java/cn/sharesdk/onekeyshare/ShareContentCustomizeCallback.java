// Stand-in for ShareSDK's ShareContentCustomizeCallback (ShareSDK is not served by Maven Central): lets the app
// change what goes to a platform just before it is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
