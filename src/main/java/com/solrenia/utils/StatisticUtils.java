/*
 * Collects analytics events for the app. String keys name the buttons and outcomes a screen can
 * report, and static wrappers pass launch, quit, channel, click, push, share, download, advert and
 * news events to the ControlDb singleton. Only the click path and the advert builder add context
 * of their own. Both get it through getPublicParams, which reads the current user from
 * UserCenterManager and the stored position from preferences on each call. getAdvertFromGroupData
 * turns one advert item into an Advert view record, mixing that user data with visit and carrier
 * data held in Statistics. setAdvertViewCount sends the adverts App keeps for a channel to
 * ControlDb as one map.
 */
package com.solrenia.utils;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.PublicParams;
import com.solrenia.manager.controlstatistics.ControlDb;
import com.solrenia.manager.controlstatistics.dbbeen.Advert;
import com.solrenia.manager.controlstatistics.utils.Statistics;
import com.solrenia.manager.usercenter.UserCenterManager;

import java.util.Map;

/**
 * Every member is static and every field is a final constant, so callers need no instance and this
 * class keeps no changing state of its own.
 */
public class StatisticUtils {


    ///////右侧菜单
    //新闻
    public static final String HOME_MENU_BTN = "HOME_MENU_BTN_";//栏目按钮
    /**
     * Most keys here and below hold a string equal to their constant name, so renaming a constant
     * leaves the recorded value as it was unless the string is edited too.
     */
    public static final String HOME_RESET_MENU_BTN = "HOME_RESET_MENU_BTN";//重设右侧菜单按钮
    public static final String RESET_MENU_PAN_SUCCESS = "RESET_MENU_PAN_SUCCESS";//重设右侧菜单成功
    public static final String HOME_PLAY_VIDEO_BTN = "HOME_PLAY_VIDEO_BTN";//视频按钮（视频直播）
    public static final String HOME_FAVORITE_VIDEO_BTN = "HOME_FAVORITE_VIDEO_BTN";//视频收藏按钮
    public static final String HOME_SHARE_AUDIO_BTN = "HOME_SHARE_AUDIO_BTN";//播客分享按钮
    public static final String HOME_PLAY_AUDIO_BTN = "HOME_PLAY_AUDIO_BTN";//播客播放按钮
    public static final String HOME_FAVORITE_AUDIO_BTN = "HOME_FAVORITE_AUDIO_BTN";//播客收藏按钮
    public static final String HOME_SHARE_LIVE_BTN = "HOME_SHARE_LIVE_BTN";//直播分享按钮
    public static final String HOME_FAVORITE_LIVE_BTN = "HOME_FAVORITE_LIVE_BTN";//直播收藏按钮
    public static final String HOME_SHARE_INTERVIEW_BTN = "HOME_SHARE_INTERVIEW_BTN";//专访分享按钮
    public static final String HOME_FAVORITE_INTERVIEW_BTN = "HOME_FAVORITE_INTERVIEW_BTN";//专访收藏按钮
    public static final String HOME_SHARE_VIDEO_BTN = "HOME_SHARE_VIDEO_BTN";//视频分享按钮
    public static final String HOME_SEND_HELP_BTN = "HOME_SEND_HELP_BTN";//发布求助页按钮
    public static final String HOME_SEARCH_BTN = "HOME_SEARCH_BTN";//首页搜索按钮
    public static final String HOME_IFLY_SEARCH_BTN = "HOME_IFLY_SEARCH_BTN";//首页语音搜索按钮
    public static final String IFLY_SEARCH_COMPLETE = "IFLY_SEARCH_COMPLETE";//确定语音搜索详情按钮
    public static final String IFLY_SEARCH_CANCEL = "IFLY_SEARCH_CANCEL";//取消语音搜索详情按钮
    /**
     * Like HOME_MENU_BTN, this value ends in an underscore and so differs from its constant name;
     * text a caller appends follows that underscore, e.g. appending "3" gives
     * "HOME_CYCLE_FOCUS_BTN_3".
     */
    public static final String HOME_CYCLE_FOCUS_BTN = "HOME_CYCLE_FOCUS_BTN_";//轮播图按钮
    public static final String HOME_EXCLUSIVE_BTN = "HOME_EXCLUSIVE_BTN";//独家内容按钮
    public static final String HOME_FOCUS_BTN = "HOME_FOCUS_BTN";//聚焦按钮
    public static final String HOME_SUBJECT_BTN = "HOME_SUBJECT_BTN";//热点按钮


    ///////右侧菜单
    //音频
    public static final String AUDIO_FOCUS_PLAY_BTN = "AUDIO_FOCUS_PLAY_BTN";//右上角播放按钮
    public static final String AUDIO_CHANGE_BTN = "AUDIO_CHANGE_BTN";//更换其他专题按钮
    public static final String AUDIO_ALBUM_CLICK = "AUDIO_ALBUM_CLICK";//专辑图片
    public static final String AUDIO_SUBJECT_COMMENT_BTN = "AUDIO_SUBJECT_COMMENT_BTN";//专辑评论按钮
    public static final String AUDIO_SUBJECT_FAVORITE_BTN = "AUDIO_SUBJECT_FAVORITE_BTN";//专辑收藏按钮
    public static final String AUDIO_SUBJECT_SHARE_BTN = "AUDIO_SUBJECT_SHARE_BTN";//专辑分享按钮
    public static final String AUDIO_NEWS_PLAY_BTN = "AUDIO_NEWS_PLAY_BTN";//单个播客播放按钮
    public static final String AUDIO_CONTENT_COMMENT_BTN = "AUDIO_CONTENT_COMMENT_BTN";//播客评论按钮
    public static final String AUDIO_CONTENT_SHARE_BTN = "AUDIO_CONTENT_SHARE_BTN";//播客分享按钮
    public static final String AUDIO_CONTENT_FAVORITE_BTN = "AUDIO_CONTENT_FAVORITE_BTN";//播客收藏按钮
    public static final String AUDIO_SUBJECT_DOWNLOAD_BTN = "AUDIO_SUBJECT_DOWNLOAD_BTN";//播客下载按钮
    public static final String AUDIO_STATUS_CLOSE_BTN = "AUDIO_STATUS_CLOSE_BTN";//关闭按钮
    public static final String AUDIO_ENTER_CONTENT_BTN = "AUDIO_ENTER_CONTENT_BTN";//进入播放按钮
    public static final String AUDIO_SHAKE_CHANGE_BTN = "AUDIO_SHAKE_CHANGE_BTN";//摇一摇换服务按钮
    public static final String AUDIO_SUBJECT_ENTER_COMMENT_BTN = "AUDIO_SUBJECT_ENTER_COMMENT_BTN";//专题评论框
    public static final String AUDIO_SUBJECT_CONTINUE_BTN = "AUDIO_SUBJECT_CONTINUE_BTN";//继续下一个播放按钮
    public static final String AUDIO_SUBJECT_NOT_CONTINUE_BTN = "AUDIO_SUBJECT_NOT_CONTINUE_BTN";//取消继续下一个播放按钮

    ////////咨询
    public static final String INQUIRY_LOCATION_BTN = "INQUIRY_LOCATION_BTN";//地市按钮
    public static final String INQUIRY_BACK_BTN = "INQUIRY_BACK_BTN";//返回按钮
    public static final String INQUIRY_SEND_BTN = "INQUIRY_SEND_BTN";//发送按钮
    public static final String INQUIRY_SEND_SUCCESS = "INQUIRY_SEND_SUCCESS";//发送成功
    public static final String INQUIRY_SEND_ERROR = "INQUIRY_SEND_ERROR";//发送失败

    //////发布求助
    public static final String HELP_SEND_HELP_BTN = "HELP_SEND_HELP_BTN";//发布求助按钮

    ///左侧菜单
    //登录注册
    public static final String LD_LGN_REG_BTN = "LD_LGN_REG_BTN";//登录注册按钮
    public static final String LD_MYFAV_UNLGN_BTN = "LD_MYFAV_UNLGN_BTN";//未登录收藏按钮
    public static final String LD_MYCMT_UNLGN_BTN = "LD_MYCMT_UNLGN_BTN";//未登录评论按钮
    public static final String LD_USER_BTN = "LD_USER_BTN";//个人信息按钮
    public static final String LD_MYFAV_BTN = "LD_MYFAV_BTN";//我的收藏按钮
    public static final String LD_MYCMT_BTN = "LD_MYCMT_BTN";//评论栏目按钮
    public static final String LD_OPTION_BTN = "LD_OPTION_BTN";//设置按钮
    public static final String LD_NIGHT_BTN = "LD_NIGHT_BTN";//夜间模式复选框

    ///个人信息
    public static final String AVTAR_EDIT_BTN = "AVTAR_EDIT_BTN";//头像按钮

    ////用户登录页面
    public static final String LGN_RMW_BTN = "LGN_RMW_BTN";//注册账户按钮
    public static final String LGN_SYS_BTN = "LGN_SYS_BTN";//登录按钮
    public static final String LGN_FORGETPWD_BTN = "LGN_FORGETPWD_BTN";//忘记密码按钮
    public static final String LGN_SYS_SUCCESS = "LGN_SYS_SUCCESS";//登录成功
    public static final String LGN_BACK = "LGN_BACK";//返回
    public static final String LGN_QQ_BTN = "LGN_QQ_BTN";//qq登录按钮

    /**
     * Login failure has two separate keys, one for the account and one for the password, rather
     * than a single failure key.
     */
    public static final String LGN_SYS_FAIL_ACCOUNT = "LGN_SYS_FAIL_ACCOUNT";//账号错误
    public static final String LGN_SYS_FAIL_PWD = "LGN_SYS_FAIL_PWD";//密码错误

    public static final String LGN_WX_BTN = "LGN_WX_BTN";//微信登录按钮
    public static final String LGN_WB_BTN = "LGN_WB_BTN";//微博登录按钮
    public static final String LGN_QUICKREG_BTN = "LGN_QUICKREG_BTN";//快速注册按钮

    ///评论列表
    public static final String MY_COMMENT_COMMENT_REPLY_BTN = "MY_COMMENT_COMMENT_REPLY_BTN";//评论回复按钮
    public static final String MY_COMMENT_COMMENT_REPLY_SUCCESS = "MY_COMMENT_COMMENT_REPLY_SUCCESS";//评论回复成功
    public static final String MY_COMMENT_EDIT_BTN = "MY_COMMENT_EDIT_BTN";//编辑按钮
    public static final String MY_COMMENT_ENTET_CONTENT = "MY_COMMENT_ENTET_CONTENT";//进入原文
    public static final String MY_COMMENT_COMMENT_MORE_BTN = "MY_COMMENT_COMMENT_MORE_BTN";//点击更多
    public static final String MY_COMMENT_COMMENT_SHARE_BTN = "MY_COMMENT_COMMENT_SHARE_BTN";//点击分享
    public static final String MY_COMMENT_ENTET_COMMENT = "MY_COMMENT_ENTET_COMMENT";//进入回复框
    public static final String LD_MYCMT_UNLGN_SUCCESS = "LD_MYCMT_UNLGN_SUCCESS";//未登录用户评论成功

    //////收藏列表
    public static final String LD_MYFAV_UNLGN_SUCCESS = "LD_MYFAV_UNLGN_SUCCESS";//收藏成功
    public static final String FAV_EDIT_BTN = "FAV_EDIT_BTN";//点击编辑按钮
    public static final String FAV_DELALL_BTN = "FAV_DELALL_BTN";//点击删除按钮
    public static final String FAV_ALLSEL_BTN = "FAV_ALLSEL_BTN";//点击全选按钮
    public static final String FAV_DEL_BTN = "FAV_DEL_BTN";//点击完成删除按钮

    //////专访
    public static final String INTERVIEW_FEATURE_TAB = "INTERVIEW_FEATURE_TAB";//专访选项卡
    public static final String INTERVIEW_LIVE_TAB = "INTERVIEW_LIVE_TAB";//直播选项卡
    public static final String INTERVIEW_SHARE_BTN = "INTERVIEW_SHARE_BTN";//点击分享按钮

    ///////直播
    public static final String LIVE_ALLTALK_TAB = "LIVE_ALLTALK_TAB";//全部畅音选项卡
    public static final String LIVE_RANKLIST_TAB = "LIVE_RANKLIST_TAB";//粉丝榜
    public static final String LIVE_EXPAND_BTN = "LIVE_EXPAND_BTN";//点击加号

    /////忘记密码
    public static final String PWD_FIND_BTN = "PWD_FIND_BTN";//获取验证码(忘记密码)
    public static final String PWD_FIND_SUCCESS = "PWD_FIND_SUCCESS";//修改密码(忘记密码)
    public static final String PWD_FIND_PHONE_BTN = "PWD_FIND_PHONE_BTN";//选择手机(忘记密码)
    public static final String PWD_FIND_MAIL_SUCCESS = "PWD_FIND_MAIL_SUCCESS";//邮箱修改密码(忘记密码)

    //注册
    public static final String REG_VFY_BTN = "REG_VFY_BTN";//获取验证码
    public static final String REG_HIDEPWD_BTN = "REG_HIDEPWD_BTN";//隐藏密码
    public static final String REG_SHOWPWD_BTN = "REG_SHOWPWD_BTN";//显示密码
    public static final String REG_BACK_BTN = "REG_BACK_BTN";//返回
    public static final String REG_MAIL_BTN = "REG_MAIL_BTN";//邮箱注册
    public static final String REG_PHONE_SUCCESS = "REG_PHONE_SUCCESS";//手机注册成功
    public static final String REG_MAIL_SUCCESS = "REG_MAIL_SUCCESS";//邮箱注册成功
    public static final String REG_VFY_SUCCESS = "REG_VFY_SUCCESS";//注册成功

    /////重设密码（未登录）
    public static final String PWD_RST_BTN = "PWD_RST_BTN";//重设按钮(未登录)
    public static final String PWD_RST_LGN_BTN = "PWD_RST_LGN_BTN";//登录按钮不登录按钮(登录状态)


    //////订阅
    public static final String MY_SUBSCRIBE_BTN = "MY_SUBSCRIBE_BTN";//订阅按钮

    /////下载
    public static final String MY_DOWNLOAD_BTN = "MY_DOWNLOAD_BTN";//下载按钮
    public static final String MY_DOWNLOAD_AUDIO_PLAY_BTN = "MY_DOWNLOAD_AUDIO_PLAY_BTN";//音频播放按钮
    public static final String MY_DOWNLOAD_AUDIO_STOP_BTN = "MY_DOWNLOAD_AUDIO_STOP_BTN";//音频暂停按钮
    public static final String MY_DOWNLOAD_VIDEO_PLAY_BTN = "MY_DOWNLOAD_VIDEO_PLAY_BTN";//视频播放按钮
    public static final String MY_DOWNLOAD_AUDIO_TAB = "MY_DOWNLOAD_AUDIO_TAB";//音频选项卡
    public static final String MY_DOWNLOAD_VIDEO_TAB = "MY_DOWNLOAD_VIDEO_TAB";//视频选项卡
    public static final String MY_DOWNLOAD_EDIT_BTN = "MY_DOWNLOAD_EDIT_BTN";//编辑按钮

    ////云加号
    public static final String CNT_BIG_BTN = "CNT_BIG_BTN";//放大按钮
    public static final String CNT_MIDDLE_BTN = "CNT_MIDDLE_BTN";//中间按钮
    public static final String CNT_SMALL_BTN = "CNT_SMALL_BTN";//缩小按钮
    public static final String CNT_MIN_BTN = "CNT_MIN_BTN";//最小按钮
    public static final String CNT_MAX_BTN = "CNT_MAX_BTN";//最大按钮
    public static final String CNT_WXSHARE_BTN = "CNT_WXSHARE_BTN";//微信分享
    public static final String CNT_WXPYQSHARE_BTN = "CNT_WXPYQSHARE_BTN";//朋友圈分享
    public static final String CNT_WBSHARE_BTN = "CNT_WBSHARE_BTN";//微博分享
    public static final String CNT_FAV_BTN = "CNT_FAV_BTN";//收藏
    public static final String CNT_PRAISE_BTN = "CNT_PRAISE_BTN";//点赞
    public static final String CNT_WXSHARE_SUCCESS = "CNT_WXSHARE_SUCCESS";//微信成功分享
    public static final String CNT_WXPYQSHARE_SUCCESS = "CNT_WXPYQSHARE_SUCCESS";//微信朋友圈成功分享
    public static final String CNT_WBSHARE_SUCCESS = "CNT_WBSHARE_SUCCESS";//微博成功分享
    public static final String CNT_SHARE_BTN = "CNT_SHARE_BTN";//分享键
    public static final String CNT_GESTURE_BTN = "CNT_GESTURE_BTN";//手势按钮

    //热点
    public static final String INTERVIEW_HOT_SHARE_BTN = "INTERVIEW_HOT_SHARE_BTN";//分享按钮
    public static final String INTERVIEW_HOT_PRAISE_BTN = "INTERVIEW_HOT_PRAISE_BTN";//点赞按钮
    public static final String INTERVIEW_HOT_REPLY_BTN = "INTERVIEW_HOT_REPLY_BTN";//回复按钮
    public static final String INTERVIEW_HOT_SHOW_MENU_BTN = "INTERVIEW_HOT_SHOW_MENU_BTN";//menu菜单按钮
    public static final String INTERVIEW_HOT_TAB = "INTERVIEW_HOT_TAB";//热点选项卡
    public static final String INTERVIEW_COMMENT_SHOW_BTN = "INTERVIEW_COMMENT_SHOW_BTN";//显示评论按钮
    public static final String INTERVIEW_COMMENT_CLOST_BTN = "INTERVIEW_COMMENT_CLOST_BTN";//关闭评论按钮
    public static final String INTERVIEW_ADD_PHOTO_BTN = "INTERVIEW_ADD_PHOTO_BTN";//添加照片按钮

    ////全文语音搜索
    public static final String SEARCH_GOVSUB_BTN = "SEARCH_GOVSUB_BTN";//政务订阅
    public static final String SEARCH_RESPONSDER_BEGIN = "SEARCH_RESPONSDER_BEGIN";//即时范围
    public static final String SEARCH_SEARCH_BTN = "SEARCH_SEARCH_BTN";//搜索按钮
    public static final String SEARCH_IFLY_BTN = "SEARCH_IFLY_BTN";//语音按钮
    public static final String SEARCH_KEYBOARDSEARCH_BTN = "SEARCH_KEYBOARDSEARCH_BTN";//键盘搜索
    public static final String SEARCH_KEYWORD_BTN = "SEARCH_KEYWORD_BTN";//搜索关键字
    public static final String SEARCH_HOT_BTN = "SEARCH_HOT_BTN";//搜索热词
    public static final String SEARCH_IFLY_SEARCH_BTN = "SEARCH_IFLY_SEARCH_BTN";//语音搜索页面搜索按钮
    public static final String SEARCH_GOV_BTN = "SEARCH_GOV_BTN";//政务搜索
    public static final String IFLY_SEARCH_DATA_PLAY_BTN = "IFLY_SEARCH_DATA_PLAY_BTN";//语音搜索播放

    ///我的
    public static final String MY_ACTIVITY_BTN = "MY_ACTIVITY_BTN";//(我的)活动
    public static final String MY_HELP_BTN = "MY_HELP_BTN";//(我的)发布求助
    public static final String MY_INQUIRY_BTN = "MY_INQUIRY_BTN";//(我的)咨询
    public static final String MY_HELP_MYHELP_BTN = "MY_HELP_MYHELP_BTN";//(我的求助)我的求助
    public static final String MY_HELP_RECOMMEND_BTN = "MY_HELP_RECOMMEND_BTN";//(我的求助)推荐求助
    public static final String MY_HELP_MORE_BTN = "MY_HELP_MORE_BTN";//(我的求助)点击更多
    public static final String MY_HELP_EDIT_BTN = "MY_HELP_EDIT_BTN";//(我的求助)点击编辑
    public static final String MY_SERVICE_ADD_BTN = "MY_SERVICE_ADD_BTN";//(我的服务)添加
    public static final String MY_SERVICE_SCENIC_BTN = "MY_SERVICE_SCENIC_BTN";//(我的服务)景点特色
    public static final String MY_SERVICE_MOVIE_BTN = "MY_SERVICE_MOVIE_BTN";//(我的服务)电影
    public static final String MY_SERVICE_HOTEL_BTN = "MY_SERVICE_HOTEL_BTN";//(我的服务)宾馆预订
    public static final String MY_SERVICE_EAT_BTN = "MY_SERVICE_EAT_BTN";//(我的服务)饭店预订

    ///政务
    public static final String GOV_SERVICE_TAB = "GOV_SERVICE_TAB";//政务民生选项卡
    public static final String GOV_CENTER_TAB = "GOV_CENTER_TAB";//领事馆选项卡
    public static final String GOV_RECOMMEND_TAB = "GOV_RECOMMEND_TAB";//推荐单位选项卡
    public static final String GOV_RECOMMEND_INSTITUTION_BTN = "GOV_RECOMMEND_INSTITUTION_BTN";//推荐单位级别按钮
    public static final String GOV_REC_BTN = "GOV_REC_BTN";//日历选项卡上方猜你喜欢按钮
    public static final String GOV_MY_BTN = "GOV_MY_BTN";//日历选项卡上方我的按钮
    public static final String GOV_SUB_BTN = "GOV_SUB_BTN";//日历选项卡上方管理-订阅按钮

    ////launch
    public static void setLaunchDb(String source) {
        // Each wrapper in this group forwards its arguments unchanged to the ControlDb singleton;
        // nothing is checked here, so null or empty strings go straight through to it.
        ControlDb.getInstance().setLaunchDb(source);
    }

    public static void setQuitDb(String destation) {
        ControlDb.getInstance().setQuitDb(destation);
    }

    public static void setChannelDb(String channel_id, String new_channel_title) {
        ControlDb.getInstance().setChannelDb(channel_id, new_channel_title);
    }

    /**
     * Any of the string keys above fits the state parameter. Unlike the other wrappers, this one
     * also adds the current user and position, read afresh through getPublicParams on each call,
     * so a new login or a newly stored position appears in the next click record without any
     * refresh.
     */
    public static void setClickDb(String state) {
        PublicParams publicParams = getPublicParams();
        // ControlDb receives state, then user name, type and id, then latitude and longitude, in
        // that order; all are strings, so the compiler would not catch a swap.
        ControlDb.getInstance().setClickDb(state, publicParams.getUserName(), publicParams.getUserType(), publicParams.getUserId(),
                publicParams.getLatitude(), publicParams.getLontitude());
    }


    public static void setPushDb(String newsId, String newsTitle, String state) {
        ControlDb.getInstance().setPushDb(newsId, newsTitle, state);
    }

    /**
     * The parameters are id, title, share-way title, state and stashSys, all String, so arguments
     * passed in the wrong order still compile and are stored under the wrong fields.
     */
    public static void setShareDb(String newsId, String newsTitle, String shareWaysTitle, String state, String stashSys) {
        ControlDb.getInstance().setShareDb(newsId, newsTitle, shareWaysTitle, state, stashSys);
    }

    public static void setDownloadDb(String newsId) {
        ControlDb.getInstance().setDownloadDb(newsId);
    }

    public static void setAdvertDb(String advertLocation, String advertId, String advertTitle, String advertView, String state, String advertStayTime) {
        ControlDb.getInstance().setAdvertDb(advertLocation, advertId, advertTitle, advertView, state, advertStayTime);
    }

    /**
     * Here state comes first, while setPushDb and setShareDb take it after the title; callers
     * switching between these wrappers must follow each signature.
     */
    public static void setNewsDb(String state, String channelId, String channelName, String newsId, String newsTitle, String source) {
        ControlDb.getInstance().setNewsDb(state, channelId, channelName, newsId, newsTitle, source);
    }

    /**
     * Position codes for Advert records. getAdvertFromGroupData assigns only FOCUS, TIME_LINE and
     * BANNER, chosen by the item's view type.
     */
    public static final String AD_POSITION_COVER_PAGE = "1";
    public static final String AD_POSITION_FOCUS = "2";
    public static final String AD_POSITION_TIME_LINE = "3";
    public static final String AD_POSITION_BANNER = "4";
    public static final String AD_POSITION_DETAIL_PAGE = "5";
    /**
     * State values for an advert record; the builder below sets VIEW.
     */
    public static final String AD_TYPE_VIEW = "VIEW";
    public static final String AD_TYPE_CLICK = "CLICK";
    /**
     * Event name stamped on each Advert built by getAdvertFromGroupData.
     */
    public static final String AD_TYPE = "AD";


    /**
     * Builds a new PublicParams on every call instead of caching one, so callers always get the
     * user and position stored at that moment, at the cost of three UserCenterManager lookups and
     * two preference reads.
     */
    private static PublicParams getPublicParams() {
        PublicParams publicParams = new PublicParams();

        // All lookups use the application object from App.getInstance(), so this works without any
        // Activity being open.
        String userName = UserCenterManager.getUserName(App.getInstance());
        String userType = UserCenterManager.getUserType(App.getInstance());
        String userId = UserCenterManager.getUserId(App.getInstance());
        // A key that was never written yields the empty-string default given here.
        String Latitude = PreferenceNoClearUtils.getStringPreference(
                "latitude", "", App.getInstance());
        // The key is spelled lontitude, and a read only finds a value if it was stored under that
        // same spelling; otherwise it falls back to the empty default.
        String Longitude = PreferenceNoClearUtils.getStringPreference(
                "lontitude", "", App.getInstance());
        publicParams.setUserName(userName);
        publicParams.setUserType(userType);
        publicParams.setUserId(userId);
        publicParams.setLatitude(Latitude);
        publicParams.setLontitude(Longitude);
        return publicParams;
    }

    /**
     * Builds a view record for one advert item and only returns it; nothing here stores it, so the
     * caller must pass it on.
     */
    public static Advert getAdvertFromGroupData(GroupData groupData){
        PublicParams publicParams = getPublicParams();
        Advert advert = new Advert();
        // ctime and operate_time each call currentTimeMillis separately, so they can differ by a
        // millisecond or so; both are kept as decimal strings.
        advert.setCtime(System.currentTimeMillis() + "");
        advert.setSp(Statistics.getProvidersName());
        advert.setNetwork_state(Statistics.getNetWorkType());
        // Visit id and start time come from static fields of Statistics, so adverts built during
        // the same visit carry whatever values Statistics holds at that time.
        advert.setVisit_id(Statistics.STR_UUID);
        advert.setVisit_start_time(Statistics.VISIT_START_TIME);
        advert.setLatitude(publicParams.getLatitude());
        advert.setLongitude(publicParams.getLontitude());
        // Carrier codes are read through the context held in Statistics.mCONTEXT, not through the
        // App instance used for the user data.
        advert.setMCC(Statistics.getMCCName(Statistics.mCONTEXT));
        advert.setMNC(Statistics.getMNCName(Statistics.mCONTEXT));
        advert.setIsoCC(Statistics.getIsoCCName(Statistics.mCONTEXT));
        advert.setUser_name(publicParams.getUserName());
        advert.setUser_type(publicParams.getUserType());
        advert.setUser_id(publicParams.getUserId());
        advert.setEvent_name(AD_TYPE);
        // This is the first use of groupData, so a null argument throws NullPointerException here
        // before any position is chosen.
        advert.setAd_id(groupData.getId());
        advert.setAd_title(groupData.getShort_title());
        advert.setOperate_time(System.currentTimeMillis() + "");
        // State is fixed to VIEW in this method.
        advert.setState(AD_TYPE_VIEW);

        // The view type picks the position: advert_1 gives FOCUS ("2"), advert_2 TIME_LINE ("3")
        // and advert_3 BANNER ("4"). Any other value sets no position and leaves whatever a new
        // Advert holds. Calling equals on the literal lets a null view type fall through instead
        // of throwing.
        if ("advert_1".equals(groupData.getView_type())){
            advert.setAdvert_position(AD_POSITION_FOCUS);
        }else if ("advert_2".equals(groupData.getView_type())){
            advert.setAdvert_position(AD_POSITION_TIME_LINE);
        }else if ("advert_3".equals(groupData.getView_type())){
            advert.setAdvert_position(AD_POSITION_BANNER);
        }

        return advert;
    }
    /**
     * Looks up the adverts App keeps for the given channel and hands the whole map to ControlDb in
     * one call.
     */
    public static void setAdvertViewCount(String channelid) {
        Map<String, Advert> advertChannelMap = App.getInstance().getAdverts(channelid);
        setAdvertSet(advertChannelMap);
    }

    private static void setAdvertSet(Map<String, Advert> advertChannelMap) {
        // Only null is filtered out; an empty map is still passed to ControlDb.
        if (advertChannelMap != null) {
            ControlDb.getInstance().setAdvertSetDb(advertChannelMap);
        }
    }
}
