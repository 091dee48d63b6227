// Stand-in for ShareSDK's ShareSDK (ShareSDK is not served by Maven Central): hands out the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

public class ShareSDK {

    private static Context appContext;

    /**
     * Only the application context is kept and nothing in this stub reads it, whereas the real
     * initSDK prepares the SDK itself.
     */
    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (Yixin.NAME.equals(name)) {
            return new Yixin(context);
        } else if (YixinMoments.NAME.equals(name)) {
            return new YixinMoments(context);
        }
        return null;
    }
}
