// Stand-in for ShareSDK's OnekeyShare (ShareSDK is not served by Maven Central): keeps what the app sets;
// show() answers as a user who closes the share page without sharing - the callback gets onCancel.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

    private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
    private boolean silent;
    private boolean disableSSO;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setAddress(String address) {
        shareParamsMap.put("address", address);
    }

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        shareParamsMap.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        shareParamsMap.put("imagePath", imagePath);
    }

    public void setMusicUrl(String musicUrl) {
        shareParamsMap.put("musicUrl", musicUrl);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setSite(String site) {
        shareParamsMap.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    public void setPlatform(String platform) {
        shareParamsMap.put("platform", platform);
    }

    /**
     * setSilent, disableSSOWhenAuthorize and the customize callback are only stored and show()
     * never reads them, whereas the real OnekeyShare uses them to skip the edit page, avoid client
     * sign-in and adjust content per platform.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        // With no callback set, show() does nothing here, where the real one still opens its share
        // page.
        if (callback == null) {
            return;
        }
        final PlatformActionListener listener = callback;
        final Platform platform = ShareSDK.getPlatform(context, (String) shareParamsMap.get("platform"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, Platform.ACTION_SHARE);
            }
        });
    }
}
