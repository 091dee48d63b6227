/*
 * Shares a news item or generic entry to one social platform through ShareSDK's one-key share
 * dialog, or copies its link to the clipboard. The public doShare overloads flatten a NewsDetail
 * or ShareEntry into strings. The private doShare then picks the platform and fills in the title,
 * text, image and URLs, logs the share through StatisticUtils and shows the dialog. The dialog's
 * listener writes the outcome code into Share rows whose endtime equals SHARE_TIME and posts a
 * message to a static Handler that shows a toast. SHARE_STATE and SHARE_TIME are static, so every
 * instance shares them, while identifier, clickType, isNews and the counter i belong to one
 * instance and carry from doShare into the listener.
 */
package com.solrenia.manager;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.solrenia.base.App;
import com.solrenia.base.FileCache;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.ShareEntry;
import com.solrenia.manager.controlstatistics.dbbeen.Share;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.io.File;
import java.util.HashMap;

import org.litepal.crud.DataSupport;

public class ShareManager {
    /**
     * Outcome codes serve both as the Handler's message what and, as strings, as the state stored
     * by onFinishShare; for example, a cancel stores "2".
     */
    private static final int SHARE_SUCCESS = 0;
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_CANCELL = 2;
    /**
     * Position values for doShare. COPY_URL bypasses ShareSDK, and any value not listed here
     * leaves no platform preselected.
     */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_WECHAT_MOMENTS = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_QZONE = 3;
    public static final int PLATFORM_SINA_WEIBO = 4;
    public static final int COPY_URL = 5;
    public static final int PLATFORM_YIXIN = 6;
    public static final int PLATFORM_YIXIN_MOMENTS = 7;
    /**
     * Starts as "1", becomes "4" once a dialog is prepared, then takes the outcome code "0", "1"
     * or "2" in onFinishShare.
     */
    public static String SHARE_STATE = "1";
    /**
     * Millisecond timestamp string saved when a share is first logged; onFinishShare finds the row
     * by matching it against endtime.
     */
    public static String SHARE_TIME;
    private Context context;
    /**
     * Set by each doShare call; completeShare logs a click only while it is true.
     */
    private boolean isNews = true;
    private String identifier = "";
    /**
     * Counts doShare calls on this instance, copy-link calls included; statistics are logged only
     * while it is still 0.
     */
    private int i = 0;
    /**
     * An empty value means completeShare logs no click, as for QQ, QZone and both Yixin targets.
     */
    private String clickType = "";

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that loads the
     * class; toasts use the application context.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    Toast.makeText(App.getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_FAIL:
                    Toast.makeText(App.getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_CANCELL:
                    Toast.makeText(App.getContext(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * @param position 0,微信;1,微信朋友圈;2，QQ;3，QQ空间;4，新浪微博 5.复制链接
     */
    public void doShare(final int position, NewsDetail newsItem) {
        // A NewsDetail is always treated as news, so a successful share can log a click.
        ShareEntry shareEntry = EnityUtils.NewsDetailToShareEntry(newsItem);
        doShare(position, shareEntry, true);
    }

    /**
     * @param position 0,微信;1,微信朋友圈;2，QQ;3，QQ空间;4，新浪微博 5.复制链接
     */
    public void doShare(final int position, ShareEntry shareEntry, boolean isNewsEntry) {
        // Stored before delegating because completeShare reads it later, from the share listener.
        isNews = isNewsEntry;
        String location = shareEntry.getId();
        String title = shareEntry.getTitle();
        String description = shareEntry.getDesc();
        String shareUrl = shareEntry.getShare_url();
        String imgUrl = shareEntry.getImg_url();
        String extenson_url = shareEntry.getExtenson_url();
        String music_url = shareEntry.getMusic_url();
        String share_type_img = shareEntry.getShare_type_img();
        String share_type_media = shareEntry.getShare_type_media();
        String share_logo = shareEntry.getShare_logo();

        // All arguments are Strings, so swapping two of them would still compile; the order must
        // match the private signature.
        doShare(position, location, title, description, shareUrl, imgUrl, extenson_url, music_url, share_type_img,
                share_type_media, share_logo);
    }

    private void doShare(final int position, String id, String title, String description, String shareUrl, String imgUrl,
                         String extenson_url, String music_url, String share_type_img, String share_type_media, String share_logo) {

        MLog.s("======doShare_position" + position);
        MLog.s("======doShare_id" + id);
        MLog.s("======doShare_title" + title);
        MLog.s("======doShare_description" + description);
        MLog.s("======doShare_shareUrl" + shareUrl);
        MLog.s("======doShare_imgUrl" + imgUrl);
        MLog.s("======doShare_extenson_url" + extenson_url);
        MLog.s("======doShareshare_type_img" + share_type_img);
        MLog.s("======doShareshare_type_media" + share_type_media);
        MLog.s("======doSharemusic_url" + music_url);

        // A non-empty share_logo overrides imgUrl as the shared image.
        String share_img_url = imgUrl;

        if (CheckUtils.isEmptyStr(shareUrl))
            shareUrl = "";

        if (CheckUtils.isNoEmptyStr(share_logo)) {
            share_img_url = share_logo;
        }

        if (title != null) {
            // Strips literal "<br>" tags, so "A<br>B" becomes "AB".
            title = title.replaceAll("<br>", "");
        }

        // Copying the link skips the SDK and statistics, but the counter at the end still
        // increments.
        if (position == COPY_URL) {
            StringUtils.copyText(context, shareUrl);
        } else {
            // The SDK is initialised before getPlatform is called.
            ShareSDK.initSDK(context);
            Platform plat = null;
            // Each case sets the statistics identifier, the click type and the platform. An
            // unmatched position keeps the previous identifier and clickType and leaves plat null.
            switch (position) {
                case PLATFORM_WECHAT:
                    identifier = "TENCENT.WX";
                    clickType = "CNT_WXSHARE_SUCCESS";
                    plat = ShareSDK.getPlatform(context, Wechat.NAME);
                    break;
                case PLATFORM_WECHAT_MOMENTS:
                    identifier = "TENCENT.WX.FRIEND";
                    clickType = "CNT_WXPYQSHARE_SUCCESS";
                    plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
                    break;
                case PLATFORM_QQ:
                    identifier = " TENCENT.QQ.FRIEND";
                    clickType = "";
                    plat = ShareSDK.getPlatform(context, QQ.NAME);
                    break;
                case PLATFORM_QZONE:
                    clickType = "";
                    identifier = "TENCENT.QQ.ZONE";
                    plat = ShareSDK.getPlatform(context, QZone.NAME);
                    break;
                case PLATFORM_SINA_WEIBO:
                    identifier = "SINA.WEIBO";
                    clickType = "CNT_WBSHARE_SUCCESS";
                    plat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                    break;
                case PLATFORM_YIXIN:
                    identifier = "NETEASE.YX.FRIEND";
                    clickType = "";
                    plat = ShareSDK.getPlatform(context, Yixin.NAME);
                    break;
                case PLATFORM_YIXIN_MOMENTS:
                    identifier = "NETEASE.YX";
                    clickType = "";
                    plat = ShareSDK.getPlatform(context, YixinMoments.NAME);
                    break;


            }

            OnekeyShare oks = new OnekeyShare();
            oks.setAddress("");
            oks.setTitle(title);
            oks.setTitleUrl(shareUrl);

            // An empty description gets a default text; government types get their own wording.
            if (CheckUtils.isEmptyStr(description)) {
                if ("share_gov_news".equals(share_type_img) || "share_gov_institution".equals(share_type_img)) {
                    description = context.getString(R.string.news_default_description_gov);
                } else {
                    description = context.getString(R.string.news_default_description);
                }
            }

            // Weibo gets one text line made of the share prefix, the title in corner brackets and
            // the URL. For title "Rain" this reads prefix + "「Rain」 " + url. Other platforms use
            // the description, falling back to the title plus a space.
            if (position == PLATFORM_SINA_WEIBO) {
                if (!CheckUtils.isEmptyStr(title))
                    oks.setText(context.getString(R.string.from_share) + "「" + title + "」 " + shareUrl);
                else
                    oks.setText(context.getString(R.string.from_share) + shareUrl);
            } else if (TextUtils.isEmpty(description)) {
                oks.setText(title + " ");
            } else {
                oks.setText("" + description);
            }

            // Image priority: the explicit image or logo URL, converted first. Otherwise, by
            // share_type_img, government types use extenson_url, comments use the comment logo and
            // the rest use the launcher logo.
            if (CheckUtils.isNoEmptyStr(share_img_url)) {
                share_img_url = Utils.convertImageUrl(share_img_url);
                oks.setImageUrl(share_img_url);
            } else if ("share_normal_news".equals(share_type_img)) {
                setDefaultLogo(oks, "wmw_ic_launcher2.png");
            } else if ("share_gov_news".equals(share_type_img) || "share_gov_institution".equals(share_type_img)) {
                if (CheckUtils.isNoEmptyStr(extenson_url)) {
                    // Only extension URLs ending in "__.webp" go through the converter; others are
                    // used as given.
                    if (extenson_url.endsWith("__.webp")) {
                        extenson_url = Utils.convertImageUrl(extenson_url);
                    }
                    oks.setImageUrl(extenson_url);
                } else {
                    setDefaultLogo(oks, "wmw_ic_launcher2.png");
                }
            } else if ("share_comment".equals(share_type_img)) {
                setDefaultLogo(oks, "wmw_comment_logo2.png");
            } else {
                setDefaultLogo(oks, "wmw_ic_launcher2.png");
            }

            // A music URL is attached only for WeChat and Yixin targets with audio media; video
            // adds nothing.
            if (position == PLATFORM_WECHAT || position == PLATFORM_WECHAT_MOMENTS || position == PLATFORM_YIXIN || position == PLATFORM_YIXIN_MOMENTS) {
                if ("share_type_media_audio".equals(share_type_media)) {
                    oks.setMusicUrl(music_url);
                } else if ("share_type_media_video".equals(share_type_media)) {
                    // do nothing
                }
            }

            oks.setUrl(shareUrl);
            // The site name comes from another package's resource class.
            oks.setSite(context.getString(com.dd.music.R.string.app_name));
            oks.setSiteUrl(shareUrl);

            oks.setSilent(false);
            // With a platform set, the dialog targets it directly; otherwise the user picks a
            // platform in the dialog.
            if (plat != null) {
                oks.setPlatform(plat.getName());
            }

            oks.disableSSOWhenAuthorize();

            // The customize callback only logs the platform name and leaves the parameters
            // unchanged.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    Log.d("wdp", "platform" + platform.getName());
                }
            });

            // Marks a share in progress until the listener replaces it with an outcome code.
            SHARE_STATE = "4";
            // Logs only on this instance's first doShare call. Later calls keep the old
            // SHARE_TIME, so their outcomes update that first row, and another instance may
            // overwrite the static value.
            if (i < 1) {
                StatisticUtils.setQuitDb(identifier);
                // 时间记录
                SHARE_TIME = System.currentTimeMillis() + "";
                StatisticUtils.setShareDb(id, title, identifier, "1", SHARE_TIME);
            }

            // On success the click is logged before the outcome; each branch stores its code, then
            // posts a toast through the Handler.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i,
                                       HashMap<String, Object> stringObjectHashMap) {
                    completeShare();
                    onFinishShare(SHARE_SUCCESS);
                    handler.sendMessage(handler.obtainMessage(SHARE_SUCCESS));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    onFinishShare(SHARE_FAIL);
                    handler.sendMessage(handler.obtainMessage(SHARE_FAIL));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    onFinishShare(SHARE_CANCELL);
                    handler.sendMessage(handler.obtainMessage(SHARE_CANCELL));
                }
            });
            oks.show(context);
        }
        // Runs on both paths, so any second call on this instance skips statistics logging.
        i++;
    }

    /**
     * Builds the image path as logo directory + separator + filename; when the directory is empty
     * no image path is set.
     */
    public void setDefaultLogo(OnekeyShare oks, String filename) {
        if (oks == null)
            return;

        String defaultLogoPath = FileCache.getDefaultLogoPath();

        if (!CheckUtils.isEmptyStr(defaultLogoPath)) {
            oks.setImagePath(defaultLogoPath + File.separator + filename);
        }
    }

    /**
     * Writes the code as a string into the state column of every Share row whose endtime equals
     * SHARE_TIME, and mirrors it in SHARE_STATE.
     */
    public void onFinishShare(int i) {
        SHARE_STATE = i + "";
        ContentValues values = new ContentValues();
        values.put("state", i + "");
        DataSupport.updateAll(Share.class, values, "endtime=?", SHARE_TIME);
    }

    /**
     * Called only from the success callback. It logs the click type chosen by the last doShare,
     * but only for news with a non-empty type.
     */
    public void completeShare() {
        if (isNews) {
            if (CheckUtils.isNoEmptyStr(clickType)) {
                StatisticUtils.setClickDb(clickType);
            }

        }
    }
}
