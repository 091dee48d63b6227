/*
 * Holds only static final constants: string keys, integer request, result and status codes, and
 * time intervals in milliseconds. Nothing here ties one constant to another, so keys that share a
 * value address the same entry wherever they are used together. For example, ID and SHARE_ID are
 * both "id", and TITLE and PARAMS_NEWS_TITLE are both "title". Some values differ in case or
 * spelling from their names, so lookups should go through these constants rather than retyped
 * literals.
 */
package com.solrenia.constants;

/**
 * 常量管理类
 *
 */
public class ActionConstants {
    /**
     * The value is camel case "newsLink", while AUDIO_LINK uses "audio_link".
     */
    public static final String NEWS_LINK = "newsLink";
    public static final String AUDIO_LINK = "audio_link";

    public static final String FEEDBACK_CONTENT = "content";
    public static final String FEEDBACK_CONTACTS = "contact";

    public static final float PAPER_HW_SCALE = 1.43F;//epaper pager
    public static final int PAPER_PADDING = 0;//epaper pager

    /**
     * These string keys share names with the INTERVAL_ values below, but this class does not map
     * one to the other.
     */
    public static final String ONE_HOUR = "one_hour";
    public static final String TWO_HOUR = "two_hour";
    public static final String SIX_HOUR = "six_hour";
    public static final String TWELVE_HOUR = "twelve_hour";


    public static final String HALF_HOUR = "half_hour";
    public static final String TEN_SECOND = "ten_second";
    public static final String TEN_MINUTE = "ten_minute";
    public static final String FIVE_MINUTE = "five_minute";
    public static final String FIVE_DAY = "five_day";

    /**
     * Every interval is in milliseconds; the trailing L makes the last multiply long, so 60 * 60 *
     * 1000L gives 3,600,000.
     */
    public static final long INTERVAL_ONE_HOUR = 60 * 60 * 1000L;
    /**
     * 2 * 60 * 60 * 1000 gives 7,200,000 ms.
     */
    public static final long INTERVAL_TWO_HOUR = 2 * 60 * 60 * 1000L;
    /**
     * 6 * 60 * 60 * 1000 gives 21,600,000 ms.
     */
    public static final long INTERVAL_SIX_HOUR = 6 * 60 * 60 * 1000L;
    /**
     * 12 * 60 * 60 * 1000 gives 43,200,000 ms.
     */
    public static final long INTERVAL_TWELVE_HOUR = 12 * 60 * 60 * 1000L;


    /**
     * 30 * 60 * 1000 gives 1,800,000 ms.
     */
    public static final long INTERVAL_HALF_HOUR = 30 * 60 * 1000L;
    /**
     * 10 * 60 * 1000 gives 600,000 ms.
     */
    public static final long INTERVAL_TEN_MINUTE = 10 * 60 * 1000L;
    /**
     * 10 * 1000 gives 10,000 ms.
     */
    public static final long INTERVAL_TEN_SECOND = 10 * 1000L;
    /**
     * 5 * 60 * 1000 gives 300,000 ms.
     */
    public static final long INTERVAL_FIVE_MINUTE = 5 * 60 * 1000L;
    /**
     * 5 * 24 * 60 * 60 is 432,000 in int arithmetic before the long multiply, giving 432,000,000
     * ms, which is still within int range.
     */
    public static final long INTERVAL_FIVE_DAY = 5 * 24 * 60 * 60 * 1000L;

    /**
     * 4001 to 4003 do not overlap the user-center request codes below, which run from 0 to 26.
     */
    public static final int FORUM_SELECT_REQUEST_CODE = 4001;
    public static final int DOMAINS_SELECT_REQUEST_CODE = 4002;
    public static final int TYPES_SELECT_REQUEST_CODE = 4003;
    public static final String TAG_GET_DOMAINS = "domains";
    public static final String TAG_GET_TYPES = "types";
    public static final String TAG_ID = "tag_id";

    /**
     * Each _BY_FILE tag has a _BY_WEB partner with a different value, so the two can be told apart
     * by plain string comparison.
     */
    public static final String SAVE_RECOMMEND_BY_FILE = "save_recommend_by_file";
    public static final String GET_RECOMMEND_BY_FILE = "get_recommend_by_file";
    public static final String GET_RECOMMEND_BY_WEB = "get_recommend_by_web";


    public static final String GET_PAPER_HISTORY_BY_FILE = "paper_history_file";
    public static final String GET_PAPER_HISTORY_BY_WEB = "paper_history_web";
    /**
     * 获取报纸头信息
     */
    public static final String GET_PAPER_BY_FILE = "paper_by_file";
    public static final String GET_PAPER_BY_WEB = "paper_by_web";

    public static final String GET_NEWS_LIST_BY_FILE = "news_list_by_file";
    public static final String GET_NEWS_LIST_BY_WEB = "news_list_by_web";

    public static final String GET_NEWS_DETAIL_BY_FILE = "detail_by_file";
    public static final String GET_NEWS_DETAIL_BY_WEB = "detail_by_web";

    /**
     * These are bare names with no directory separator.
     */
    public static final String NEWS_DETAIL_FILE_PATH = "news_detail";

    public static final String NEWS_DETAIL_SUVERY_FILE_PATH = "suvery_record";

    public static final String NEWS_DETAIL_PRAISE_FILE_PATH = "praise_record";

    public static final String PRAISE_MORE = "praise_more";

    public static final String SHARE_EXTENSON_URL = "share_extenson_url";

    public static final String SHARE_TYPE_MEDIA = "share_type_media";
    public static final String SHARE_TYPE_IMG = "share_type_img";

    public static final String SHARE_FLEXIBLE_IMG = "share_flexible_img";

    public static final String SHARE_MUSIC_URL = "share_music_url";

    public static final String SHARE_IMG_URL = "share_img_url";


    public static final String SHARE_TITLE = "share_title";

    public static final String SCREEN_METRICS = "metrics";

    /**
     * Unlike its neighbours, the value is upper case, "SHARE_DESC".
     */
    public static final String SHARE_DESC = "SHARE_DESC";

    public static final String SHARE_LOGO = "share_logo";


    /**
     * 是否是机构的主编的标识
     */
    public static final String IS_INSTITUTION_LEADING = "institution_leading";

    public static final String PARAMS_KEY = "key";

    public static final String CUSTOM_CHANNEL_CHANGE = "channel_change";

    /**
     * 机构的标识
     */
    public static final String INSTITUTION = "institution";

    /**
     * Three distinct lowercase tags; HOMEZX has the value "homezixun", not "homezx".
     */
    public static final String INSTITUTIONNEWS = "institutionnews";
    public static final String HOMENEWS = "homenews";
    public static final String HOMEZX = "homezixun";


    /**
     * 点赞
     */
    public static final int AGREE = 1;
    /**
     * 点踩
     */
    public static final int DISAGREE = 2;
    public static final String SECOND_LIST = "second_list";

    /**
     * TITLE has the same value as PARAMS_NEWS_TITLE, and SHARE_ID has the same value as ID, so in
     * one Bundle or map each pair overwrites the other.
     */
    public static final String TITLE = "title";
    public static final String DATE = "date";
    public static final String ID = "id";
    public static final String SHARE_URL = "shareUrl";
    public static final String SHARE_ID = "id";
    public static final String COLUMN_ID = "column_id";
    public static final String INSTITUTION_ID = "institution_id";//机构ID
    public static final String INSTITUTION_NAME = "institution_name";//机构名称
    public static final String INSTITUTION_URL = "institution_url";

    // 用户中心
    public static final int LOGIN_REQUEST_CODE = 0;
    /**
     * The request codes in this group are 0, 1, 2, 4 and 10; PHOTO_RESULT_CODE takes 3 in between
     * but is named as a result code.
     */
    public static final int PHOTOHRAPH_REQUEST_CODE = 1;
    public static final int PHOTOZOOM_REQUEST_CODE = 2;
    public static final int PHOTO_RESULT_CODE = 3;
    public static final int REGISTER_REQUEST_CODE = 4;
    public static final int CHANGE_USERINFO_REQUEST_CODE = 10;

    public static final String USERCENTER_RESULT = "usercenter_result";//用户信息
    /**
     * 20 to 26 run consecutively, and USER_CENTER_EXIT_RESULT_CODE continues the sequence at 27.
     */
    public static final int USER_GENDER_REQUEST_CODE = 20;
    public static final int USER_LOCAL_REQUEST_CODE = 21;
    public static final int USER_EMAIL_REQUEST_CODE = 22;
    public static final int USER_PHONE_REQUEST_CODE = 23;
    public static final int USER_PASSWORD_REQUEST_CODE = 24;
    public static final int USER_NICKNAME_REQUEST_CODE = 25;
    public static final int USER_FINDPWD_REQUEST_CODE = 26;
    /**
     * Result status strings, each with a distinct value.
     */
    public static final String USER_CENTER_RESULT_VALID = "valid";
    public static final String USER_CENTER_RESULT_SUCCEED = "success";
    public static final String USER_CENTER_RESULT_FAILED = "fail";
    public static final String USER_CENTER_RESULT_TO_CHECK = "to_check";

    /**
     * 请求数据
     */
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_IS_MORE = "isMore";
    public static final String PARAMS_RESULT = "result";
    /**
     * The response and request timestamp keys differ only in suffix.
     */
    public static final String PARAMS_TIMESTAMP_RESPONSE = "time_response";
    public static final String PARAMS_TIMESTAMP_REQUEST = "time_request";
    public static final String PARAMS_NEWS_TITLE = "title";
    public static final String PARAMS_NEWS_TOPCHANNEL = "topchannel";
    public static final String PARAMS_NEWSGROUP_CATEGORYID = "categoryid";
    public static final String PARAMS_NEWSGROUP_CATEGORYTYPE = "categorytype";
    public static final String PARAMS_NEWSGROUP_MAXID = "maxid";
    public static final String PARAMS_NEWSGROUP_SINCEID = "sinceid";
    public static final String PARAMS_NEWSGROUP_SYSTYPE = "systype";
    public static final String PARTINCOUNT = "partin";

    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String ASK_QUESTION = "ask_question";
    public static final String LISTEN = "listen";
    public static final String HIDE_SHARE = "share";

    public static final String VIEW_TYPE = "view_type";
    public static final String PAGENUM = "page_num";//epaper所到达的页码

    public static final String PARAMS_PATH_DIR = "path_dir";

    /**
     * 登陆参数
     */

    public static final String THIRDPARTYID = "thirdpartyId";
    /**
     * Login keys mix camel-case values such as "sessionId" with lowercase ones such as "code".
     */
    public static final String SESSIONID = "sessionId";
    public static final String LOGINTYPE = "loginType";
    public static final String CODE = "code";
    public static final String GUIDE_CODE = "guide_code";//软件引导码

    /**
     * INTENT_NAME is the key, and the INTENT_ values after it are distinct strings.
     */
    public static final String INTENT_NAME = "intent_name";
    public static final String INTENT_GUIDE = "guide";
    public static final String INTENT_REGISTER = "register";
    public static final String INTENT_HOME = "home";
    public static final String INTENT_MY_COMMENT = "my_comment";
    public static final String INTENT_PUSH = "push";
    public static final String LAST_INDEX = "last_index";

    public static final String PARAMS_NEWS_CUSTOMTYPE = "customtype";

    /**
     * The value is "video_url" with no trailing 1.
     */
    public static final String VIDEO_URL1 = "video_url";
    public static final String VIDEO_STATE = "video_state";
    public static final String VIDEO_POS = "video_pos";
    public static final String VIDEO_TITLE = "video_title";

    public static final String FIRST_PUBLISH = "first_publish";


    public static final String KEY_WORD = "key_word";

    /**
     * Distinct integer codes; the two login codes fall in the 1200s, and USER_NOT_EXIST and
     * REG_FINISH_CODE lie outside that range.
     */
    public static final int LOGIN_FAILS_EMAIL_NOT_ACTIVATION = 1204;
    public static final int LOGIN_PASSWORD_ERROR = 1202;
    public static final int USER_NOT_EXIST = 1005;
    public static final int REG_FINISH_CODE = 2004;

    /**
     * 10000 is well above every request code defined here.
     */
    public static final int USER_CENTER_RESULT_CODE_BACK = 10000;
    public static final int USER_CENTER_EXIT_RESULT_CODE = 27;

    /**
     * 5000 and 6000 do not collide with the display codes 2000 to 4000 just below.
     */
    public static final int NONUPDATE_RESULT_CODE = 5000;
    public static final int OFFLINE_RESULT_CODE = 6000;

    public static final int SHOW_NETWORK_ERROR = 2000;
    public static final int SHOW_DATA_EMPTY = 3000;
    public static final int SHOW_POST_FAIL = 4000;
    public static final String MY_QUESTION_FRAGMENTTYPE = "my_question_fragmenttype";

}
