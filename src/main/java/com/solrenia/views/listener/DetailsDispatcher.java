/*
 * Turns a "type|id" news link into navigation. getDetailIntent splits the link at the first "|"
 * and parses the prefix as a redirect type. That type picks the target activity, the extras and a
 * statistics record. Some types act directly, through the system browser or the home pager, and
 * return no intent. doJump starts the intent with a slide animation, throttled by the static
 * isAllow flag, and returns the parsed type; its listener overload maps that type to
 * IClickItemListener callbacks. jumpToBigImage separately opens one image full screen.
 */
package com.solrenia.views.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrenia.constants.MASBuilder;
import com.solrenia.entry.DetailImage;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.AdWebActivity;
import com.solrenia.views.ui.AskDetailActivity;
import com.solrenia.views.ui.AskRankActivity;
import com.solrenia.views.ui.AskTopicActivity;
import com.solrenia.views.ui.BigImageActivity;
import com.solrenia.views.ui.FlexibleFormActivity;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.ui.LifeServiceActivity;
import com.solrenia.views.ui.ListenSubjectListActivity;
import com.solrenia.views.ui.LiveRoomActivity;
import com.solrenia.views.ui.LoadingAdWebActivity;
import com.solrenia.views.ui.LocalDetailActivity;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.ui.PictureDetailActivity;
import com.solrenia.views.ui.SubjectActivity;
import com.solrenia.views.ui.VRPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 详情跳转管理类
 */
public class DetailsDispatcher {
    /**
     * Shared by all callers. It is cleared when an activity is started and set back 200 ms later,
     * so a second doJump inside that window parses the link but starts nothing.
     */
    private static boolean isAllow = true;

    public static int doJump(Context context, String categoryid, String news_link, String articleType, String title,
                             HashMap<String, String> extension) {
        // Stays 0 for an empty link, a link without "|", or a non-numeric prefix, and the listener
        // overload reports 0 as onNone.
        int redirectType = 0;
        Intent intent2Detail = null;
        if (TextUtils.isEmpty(news_link)) {
            return redirectType;
        }
        int seprateIndex = news_link.indexOf("|");
        if (seprateIndex < 0) {
            return redirectType;
        }
        // Example: "5|abc" gives type "5" and id "abc"; only the first "|" splits, so "5|a|b"
        // gives id "a|b".
        String strRedirectType = news_link.substring(0, seprateIndex);
        String strLinkId = news_link.substring(seprateIndex + 1, news_link.length());
        try {
            redirectType = Integer.valueOf(strRedirectType);
        } catch (NumberFormatException e) {
        }

        // getDetailIntent parses the link again; passing false for isPush lets it write its
        // statistics records.
        intent2Detail = getDetailIntent(context, categoryid, news_link, articleType, title, extension, false);

        if (intent2Detail != null) {
            // Intents without a target class are skipped; each helper here sets one through
            // setClass.
            if (intent2Detail.getComponent() != null && intent2Detail.getComponent().getClassName() != null) {
                if (isAllow) {
                    context.startActivity(intent2Detail);
                    // Only an Activity context can override the transition; other contexts start
                    // the activity without it.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                    }
                    isAllow = false;
                    // Each accepted jump creates its own Timer, and its background thread reopens
                    // the gate.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isAllow = true;
                        }
                    }, 200);
                }
            }
        }

        return redirectType;
    }

    /**
     * Returns null when nothing should be started: an empty or unsplittable link, an unknown type,
     * the system browser, or a column switched in place. When isPush is true, the statistics that
     * the news, web and subject types would otherwise write are skipped.
     */
    public static Intent getDetailIntent(Context context, String categoryid, String news_link, String articleType,
                                         String title, HashMap<String, String> extension, boolean isPush) {
        int redirectType = 0;
        Intent intent2Detail = null;
        if (TextUtils.isEmpty(news_link)) {
            return intent2Detail;
        }
        int seprateIndex = news_link.indexOf("|");
        if (seprateIndex < 0) {
            return intent2Detail;
        }
        String strRedirectType = news_link.substring(0, seprateIndex);
        String strLinkId = news_link.substring(seprateIndex + 1, news_link.length());
        try {
            redirectType = Integer.valueOf(strRedirectType);
        } catch (NumberFormatException e) {
        }
        // A non-numeric prefix leaves redirectType at 0, which falls to default and returns null.
        switch (redirectType) {
            case 1:// news
                // VR video articles carry the link id as a "url" extra instead of the categoryid
                // and articleid extras.
                if (StringUtils.contains(GroupData.ACTIVITY_VRVIDEO, articleType)) {
                    Class<?> cls = VRPlayerActivity.class;
                    intent2Detail = getIntentForVRVideo(context, cls, categoryid, strLinkId, articleType, extension);
                } else if ("column".equals(articleType)) {
                    // A column link builds nothing from any context other than HomeActivity, so
                    // the intent stays null.
                    if (context instanceof HomeActivity) {
                        // 新闻聚合子栏目
                        String tagId = extension == null ? null : extension.get("column_id");
                        int targetPosition = -1;
                        targetPosition = ChannelDataUtils.getInstance().getPositionByTagId(tagId);
                        // When the column's tag maps to a pager page, the home pager switches in
                        // place and no intent is built. Otherwise, including when extension is
                        // null, the column opens as a detail screen.
                        if (targetPosition >= 0) {
                            ((HomeActivity) context).getPager().setCurrentItem(targetPosition);
                        } else {
                            Class<?> cls = getDetailActivity(articleType);
                            intent2Detail = getIntent(context, cls, categoryid, strLinkId, articleType, extension);
                        }
                    }
                } else {
                    Class<?> cls = getDetailActivity(articleType);
                    intent2Detail = getIntent(context, cls, categoryid, strLinkId, articleType, extension);
                }
                if (!isPush) {
                    StatisticUtils.setNewsDb("NEWS", categoryid, SystemManager.CHANNEL_NAME, strLinkId,
                            title, "DEFAULT");
                }
                break;
            case 2:// system browser
                // Opens the browser at once and leaves the intent null, so doJump starts nothing
                // more.
                IntentUtils.callSystemBrowser(strLinkId, "", context);
                break;
            case 3:// web
                Class<?> web_cls = AdWebActivity.class;
                intent2Detail = getIntentForWebInner(context, web_cls, categoryid, strLinkId, articleType, extension);
                // For web links the statistic is keyed by extension's "id", not the link id, and
                // is skipped when that id is absent.
                if (!isPush && extension != null && extension.get("id") != null) {
                    StatisticUtils.setNewsDb("NEWS", categoryid, SystemManager.CHANNEL_NAME,
                            extension.get("id"), title, "DEFAULT");
                }
                break;
            case 4:// local
                Class<?> local_cls = LocalDetailActivity.class;
                intent2Detail = getIntent(context, local_cls, categoryid, strLinkId, articleType, extension);
                break;
            case 5:// specialTopic
                Class<?> topic_cls = SubjectActivity.class;
                intent2Detail = getIntent(context, topic_cls, categoryid, strLinkId, articleType, extension);
                if (!isPush) {
                    StatisticUtils.setNewsDb("SUBJECT", categoryid, SystemManager.CHANNEL_NAME, strLinkId,
                            title, "DEFAULT");
                }
                break;
            case 6:// audio
                Class<?> audio_cls = ListenSubjectListActivity.class;
                intent2Detail = getIntent(context, audio_cls, categoryid, strLinkId, articleType, extension);
                // Keeps the whole link, type prefix included, next to the split extras.
                intent2Detail.putExtra("newsLink", news_link);
                break;
            case 31:// activity
                Class<?> active_cls = LoadingAdWebActivity.class;
                intent2Detail = getIntent(context, active_cls, categoryid, strLinkId, articleType, extension);
                break;
            case 32:// home page lifeservice
                Class<?> lifeservice_cls = LifeServiceActivity.class;
                intent2Detail = getIntent(context, lifeservice_cls, categoryid, strLinkId, articleType, extension);
                break;
            default:
        }
        return intent2Detail;
    }

    /**
     * 直接调用跳转，不需要在调用startActivity方法了
     */
    public static void doJump(Context context, String categoryid, String news_link, String articleType,
                              String title, HashMap<String, String> extension, IClickItemListener listener) {
        // Types 10 and 11 have no case in getDetailIntent, so nothing is started for them and the
        // listener plays the video or audio instead. Types that build their own intent need no
        // callback.
        int redirectType = doJump(context, categoryid, news_link, articleType, title, extension);
        switch (redirectType) {
            case 0:
                if (listener != null) {
                    listener.onNone();
                }
                break;
            case 10:
                if (listener != null) {
                    listener.onClickVideo();
                }
                break;
            case 11:
                if (listener != null) {
                    listener.onClickAudio();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 31:
            case 32:
                break;
        }
    }

    /**
     * Extension entries are copied after the fixed extras, so a key such as "articleid" in
     * extension replaces the value taken from the link.
     */
    private static Intent getIntent(Context context, Class cls, String categoryid, String strLinkId, String articleType,
                                    HashMap<String, String> extension) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("articleid", strLinkId);
        intent.putExtra("articletype", articleType);
        if (extension != null && extension.keySet() != null) {
            Set<String> keys = extension.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }

    private static Intent getIntentForWebInner(Context context, Class cls, String categoryid, String strLinkId,
                                               String articleType, HashMap<String, String> extension) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("categoryid", categoryid);
        // Here articleid comes from extension's "id" and is null when that key is missing; the
        // link id goes in as jump_url.
        intent.putExtra("articleid", extension == null ? "" : extension.get("id"));
        intent.putExtra("articletype", articleType);
        intent.putExtra("jump_url", strLinkId);

        if (extension != null && extension.keySet() != null) {
            Set<String> keys = extension.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }

    private static Intent getIntentForVRVideo(Context context, Class cls, String categoryid, String strLinkId,
                                              String articleType, HashMap<String, String> extension) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("url", strLinkId);

        if (extension != null && extension.keySet() != null) {
            Set<String> keys = extension.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }

    /**
     * Checks the groups in order and returns on the first group that contains the type; unmatched
     * types fall back to NewsDetailActivity.
     */
    private static Class<?> getDetailActivity(String type) {
        if (StringUtils.contains(GroupData.ACTIVITY_NORMAL, type)) {
            // The load-time measurement starts when the class is chosen, not when the activity
            // starts.
            MASBuilder.start("NEWS_H5_LOAD_TIME");
            return NewsDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_ASK, type)) {// ask detail
            return AskDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_IMG, type)) {// image detail
            return PictureDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_LIVING, type)) {// live detail
            return LiveRoomActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_COLLECTION, type)) {// collection detail
            return FlexibleFormActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_ASK_TOPIC, type)) {// ask topic detail
            return AskTopicActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_RANK, type)) {// rank
            return AskRankActivity.class;
        } else {
            return NewsDetailActivity.class;
        }
    }

    /**
     * jump to big picture.
     */
    public static void jumpToBigImage(Context context, String url) {
        // An empty url opens nothing; otherwise a one-item list holding the url as both image and
        // source is passed under "detailImage".
        if (!TextUtils.isEmpty(url)) {
            DetailImage image = new DetailImage();
            image.setImg_url(url);
            image.setSource_url(url);
            Intent bigImgIntent = new Intent();
            ArrayList<DetailImage> imgList = new ArrayList<>();
            imgList.add(image);
            bigImgIntent.putExtra("detailImage", imgList);
            bigImgIntent.setClass(context, BigImageActivity.class);
            context.startActivity(bigImgIntent);
        }
    }
}
