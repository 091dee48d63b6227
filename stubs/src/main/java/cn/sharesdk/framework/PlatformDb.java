// Stand-in for ShareSDK's PlatformDb (ShareSDK is not served by Maven Central): the signed-in platform user.
// No account signs in here, so nothing is stored and each value is null.
package cn.sharesdk.framework;

/**
 * Every getter gives null here; ShareSDK's gives what was saved at sign-in.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
