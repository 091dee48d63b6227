/*
 * Keeps the signed-in user's session and profile in app preferences through static getters and
 * setters that wrap PreferenceUtils; the class holds no fields beyond constants. saveUser first
 * wipes the session with logOff. It then writes the account fields, the token and the logged-in
 * flag, and turns the server's login-type code into a stored user-type code plus one per-provider
 * flag. updateUser and saveUserInfo refresh account and extended profile fields without wiping
 * anything. getUserInfoList flattens the session into a fixed-order string list, and
 * saveUserInfo(List) restores it. The avatar key includes the user id, so the id must be stored
 * before an avatar is saved or read.
 */
package com.solrenia.manager.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.solrenia.manager.usercenter.Utils.PreferenceUtils;
import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterManager {
    /**
     * Request identifiers run from 0 to 27: REQUEST_BASE is 0 and each later constant is one
     * higher.
     */
    public static final int REQUEST_BASE = 0;
    /** 获取个人扩展资料 **/
    public static final int REQUEST_USERINFO_EXPEND = 1;
    /** 修改头像 **/
    public static final int REQUEST_CHANGE_HEADER = 2;
    /** 修改昵称 **/
    public static final int REQUEST_CHANGE_NAME = 3;
    /** 修改性别 **/
    public static final int REQUEST_CHANGE_GENDER = 4;
    /** 修改地域 **/
    public static final int REQUEST_CHANGE_REGION = 5;
    /** 绑定邮箱 **/
    public static final int REQUEST_BIND_EMAIL = 6;
    /** 绑定手机 **/
    public static final int REQUEST_BIND_PHONE = 7;
    /** 修改密码 **/
    public static final int REQUEST_CHANGE_PASSWORD = 8;
    /** 发送激活邮箱 **/
    public static final int REQUEST_SEND_ACT_EMAIL = 9;
    /** 获取用户基本信息 **/
    public static final int REQUEST_USERINFO = 10;
    /** 登录 **/
    public static final int REQUEST_LOGIN = 11;
    /** 手机注册接口 **/
    public static final int REQUEST_REGISTER_PHONE = 12;
    /** 邮箱注册接口 **/
    public static final int REQUEST_REGISTER_EMAIL = 13;
    /** 快速注册 **/
    public static final int REQUEST_REGISTER_FAKE = 14;
    /** 获取验证码 **/
    public static final int REQUEST_GET_VERFYCODE = 15;
    /** 验证验证码 **/
    public static final int REQUEST_CHECK_VERFYCODE = 16;
    /** 第三方登录 **/
    public static final int REQUEST_THIRD_LOGIN = 17;
    /** 人民网通行证登录 **/
    public static final int REQUEST_PEOPLE_LOGIN = 18;
    /** 检测用户名是否存在 **/
    public static final int REQUEST_CHECK_USERNAME = 19;
    /** 根据手机重置密码 **/
    public static final int REQUEST_RESET_PWD_PHONE = 20;
    /** 根据手机修改密码 **/
    public static final int REQUEST_CHANGE_PWD_PHONE = 21;
    /** 根据原密码修改密码 **/
    public static final int REQUEST_CHANGE_PWD_OLD = 22;
    /** 根据邮箱找回密码 **/
    public static final int REQUEST_FIND_PWD_EMAIL = 23;
    /** 获取所有的地区列表 **/
    public static final int REQUEST_GET_LOCAL_LIST = 24;
    /** 更新支付宝账号 **/
    public static final int REQUEST_UPDATE_ALIPAYINFO = 25;
    /** 获取支付宝账号 **/
    public static final int REQUEST_GET_ALIPAYINFO = 26;
    /** 清空支付宝账号 **/
    public static final int REQUEST_CLEAR_ALIPAYINFO = 27;

    /** user_id : 用户ID **/
    public static final String KEY_USERID = "user_id";
    /** user_name : 昵称 **/
    public static final String KEY_USERNAME = "user_name";
    /** 登录用户名 **/
    public static final String KEY_LOGIN_NAME = "loginname";
    /** useravatar : 头像url **/
    public static final String KEY_USERAVATAR = "useravatar";
    /** user_token : 标识用户已登录的Token **/
    public static final String KEY_TOKEN = "user_token";
    /** user_type : 用户登录方式 0:邮箱或手机 1:人民网通行证 2:新浪微博 3:QQ 4:微信 5:游客 **/
    public static final String key_ask_type = "user_type";
    /**性别名称**/
    public static final String KEY_GENDER_NAME = "gender_name";
    /**人民网通行证ID**/
    public static final String KEY_PEOPLE_ID = "user_uid";
    /**用户是否已登录**/
    public static final String KEY_LOGINED = "isLogined";
    /**用户登录方式类型**/
    public static final String KEY_TYPE = "user_type";
    /**第三方账号类型**/
    public static final String KEY_TYPE_PEOPLE = "0";
    /**
     * These match the login-type codes that saveUser receives. saveUser also stores them by value
     * as user types with a different meaning: stored "0" means email or phone, "1" the people
     * passport, "2" Weibo (see the key_ask_type javadoc). getUserTypeTxt reads them back under
     * that stored meaning.
     */
    public static final String KEY_TYPE_EMAIL = "1";
    public static final String KEY_TYPE_PHONE = "2";
    public static final String KEY_TYPE_WEIBO = "4";
    public static final String KEY_TYPE_QQ = "6";
    public static final String KEY_TYPE_WECHAT = "5";
    public static final String KEY_TYPE_FALSE = "3";

	/**
	 * These are boolean keys, one per login provider. logOff removes all five, and saveUser then
	 * sets at most one of them. getUserInfoList reports the first true flag in the order people,
	 * Weibo, QQ, WeChat, guest.
	 */
	public static final String USER_PEOPLE_LOGIN = "isPeopleLogin";
	public static final String USER_WEIBO_LOGIN = "isWeiboLogin";
	public static final String USER_QQ_LOGIN = "isQQLogin";
	public static final String USER_WECHAT_LOGIN = "isWeChatLogin";
    public static final String USER_FALSE_LOGIN = "isFalseLogin";

    public static final String KEY_PASSWORD = "user_password";
	public static final String KEY_PHONE = "user_phone";
	public static final String KEY_BIRTHDAY = "user_birthday";
	public static final String KEY_EMAIL = "user_email";
	public static final String KEY_AUTH_EMAIL = "auth_email";
	public static final String KEY_LOCAL = "user_localPro";
	public static final String KEY_GENDER = "user_gender";

    /** 个人扩展资料 **/
    public static final String KEY_HOME_REGION_UP_ID = "home_region_up_id";
    public static final String KEY_HOME_REGION_CHILD_ID = "home_region_child_id";
    public static final String KEY_REGION_NAME = "region_name";
    public static final String KEY_JOB_UP_ID = "job_up_id";
    public static final String KEY_JOB_CHILD_ID = "job_child_id";
    public static final String KEY_JOB_NAME = "job_name";
    public static final String KEY_EDUCATION_LEVEL_ID = "education_level_id";
    public static final String KEY_EDUCATION_LEVEL_NAME = "education_level_name";
    public static final String KEY_INCOME_LEVEL_ID = "income_level_id";
    public static final String KEY_INCOME_LEVEL_NAME = "income_level_name";

    /**
     * Holds a comma-joined list of account ids. logOff does not remove this key, so the list
     * survives logging off.
     */
    public static final String KEY_EDITED_USERS = "edited_users";//使用的用户账号
	/**
	 * Returns "" when nothing was saved yet.
	 */
	public static String getEditedUserIds(Context ctx) {
		return PreferenceUtils.getStringPreference(KEY_EDITED_USERS, "", ctx);
	}

	/**
	 * Appends "," plus the id to the stored text, without checking for duplicates. Starting from
	 * "", saving "42" gives ",42", and then saving "57" gives ",42,57".
	 */
	public static void saveEditedUserIds(Context ctx, String id) {
		PreferenceUtils.saveStringPreference(KEY_EDITED_USERS,
				new StringBuffer(getEditedUserIds(ctx)).append(",").append(id)
                        .toString(), ctx);
	}

    /**
     * Replaces the whole stored list instead of appending; saveUserInfo(List) uses this to restore
     * a saved list exactly.
     */
    public static void saveEditedUserIdByClear(Context ctx, String ids) {
        PreferenceUtils.saveStringPreference(KEY_EDITED_USERS, ids, ctx);
    }

	/**
	 * Maps action codes 1, 2, 5, 6, 7, 8 and 9 to names; 3, 4 and any other value give "UNKNOWN".
	 * These codes are separate from the REQUEST_ constants. For example, 8 here is
	 * ACTION_USER_INFOR, while REQUEST_CHANGE_PASSWORD is also 8.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 8:
			return "ACTION_USER_INFOR";
		case 7:
			return "ACTION_TIMELINE";
		case 9:
			return "ACTION_SHARE";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * 微博授权登陆
	 */
	public static boolean isWeiboLogin(Context ctx) {
		// Like the other provider flags, this reads false when the flag was never written or was
		// removed by logOff.
		return PreferenceUtils.getBoolPreference(USER_WEIBO_LOGIN,
				false, ctx);
	}

	public static void setWeiboLogin(Context ctx, boolean login) {
		PreferenceUtils.saveBoolPreference(
				USER_WEIBO_LOGIN, login, ctx);
	}

	/**
	 * QQ授权登录
	 */
	public static boolean isQQLogin(Context ctx) {
		return PreferenceUtils.getBoolPreference(
				USER_QQ_LOGIN, false, ctx);
	}

	public static void setQQLogin(Context ctx, boolean qqlogin) {
		PreferenceUtils.saveBoolPreference(
				USER_QQ_LOGIN, qqlogin, ctx);
	}

    /**
     * 微信登录
     */
    public static boolean isWechatLogin(Context ctx) {
        return PreferenceUtils.getBoolPreference(
                USER_WECHAT_LOGIN, false, ctx);
    }

    public static void setWeChatLogin(Context ctx, boolean wechatlogin) {
        PreferenceUtils.saveBoolPreference(
                USER_WECHAT_LOGIN, wechatlogin, ctx);
    }

    /**
     * 游客登录
     */
    public static boolean isFalseLogin(Context ctx) {
        return PreferenceUtils.getBoolPreference(
                USER_FALSE_LOGIN, false, ctx);
    }

    /**
     * Stores the guest flag; saveUser and saveUserInfo(List) only ever pass true here.
     */
    public static void setFlaseLogin(Context ctx, boolean falselogin) {
        PreferenceUtils.saveBoolPreference(
                USER_FALSE_LOGIN, falselogin, ctx);
    }

	/**
	 * 人民网通行证的登陆
	 */
	public static boolean isPeopleLogin(Context ctx) {
		return PreferenceUtils.getBoolPreference(
				USER_PEOPLE_LOGIN, false, ctx);
	}

	public static void setPeopleLogin(Context ctx, boolean peoplelogin) {
		PreferenceUtils.saveBoolPreference(
				USER_PEOPLE_LOGIN, peoplelogin, ctx);
	}
    public static boolean isLogined(Context ctx) {
        // This becomes true after saveUser, updateUser or saveUserInfo(List), and reads false
        // again once logOff removes the key.
        return PreferenceUtils.getBoolPreference(
                KEY_LOGINED, false, ctx);
    }

    public static void setLogined(Context ctx, boolean logined) {
        PreferenceUtils.saveBoolPreference(
                KEY_LOGINED, logined, ctx);
    }

	/**
	 * 昵称
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserName(Context ctx) {
		return PreferenceUtils.getStringPreference(
				KEY_USERNAME, "", ctx);
	}

	public static void saveUserName(Context ctx, String userName) {
		PreferenceUtils.saveStringPreference(KEY_USERNAME,
				userName, ctx);
	}
    public static String getLoginName(Context ctx) {
        return PreferenceUtils.getStringPreference(
                KEY_LOGIN_NAME, "", ctx);
    }

    public static void saveLoginName(Context ctx, String loginName) {
        PreferenceUtils.saveStringPreference(KEY_LOGIN_NAME,
                loginName, ctx);
    }

	/**
	 * ID
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserId(Context ctx) {
        String userId = "";
        // Any exception from the preference read is swallowed, so callers get "" rather than a
        // crash.
        try {
            userId = PreferenceUtils.getStringPreference(KEY_USERID,
                    "", ctx);
        }catch(Exception e){
        }
		return userId;
	}

    /** 仅人民网通行证登录时返回用户ID，否则为空 **/
    public static String getRmwId(Context ctx){
        String id =  "";
        // Stored type "1" is what saveUser writes for incoming login type "0", the people-passport
        // login. Every other login gives "" here, even when a user id is stored.
        if(("1").equals(getUserType(ctx))){
            id= getUserId(ctx);
        }
        return id;
    }

	public static void saveUserId(Context ctx, String userId) {
		PreferenceUtils.saveStringPreference(KEY_USERID, userId, ctx);
	}

	/**
	 * 头像
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserAvatar(Context ctx) {
		// The key is KEY_USERAVATAR with the current id appended: id "42" gives "useravatar42",
		// and an empty id gives plain "useravatar". Each account id therefore has its own avatar
		// entry.
		String uid = getUserId(ctx);
		return PreferenceUtils.getStringPreference(
                KEY_USERAVATAR + uid, "", ctx);
	}

	public static void saveUserAvatar(Context ctx, String avatar) {
		// The id is read at save time, so saving before saveUserId files the avatar under the
		// previous or empty id.
		String uid = getUserId(ctx);
		PreferenceUtils.saveStringPreference(
                KEY_USERAVATAR + uid, avatar, ctx);
	}

	/**
	 * 登录成功后的Token值。
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUserToken(Context ctx) {
		// Returns "" when no token is stored, for example after logOff.
		return PreferenceUtils.getStringPreference(
                KEY_TOKEN, "", ctx);
	}

	public static void saveUserToken(Context ctx, String token) {
		PreferenceUtils.saveStringPreference(KEY_TOKEN,
				token, ctx);
	}

	public static String getUserType(Context ctx) {
	 // Returns "" when no type is stored; saveUser leaves it that way for login types it does not
	 // recognise.
	 return PreferenceUtils.getStringPreference(key_ask_type, "", ctx);
	}
	
	public static void saveUserType(Context ctx, String value) {
		PreferenceUtils.saveStringPreference(key_ask_type, value, ctx);
	}

	/**
	 * Turns the stored user-type code into display text. For example, stored "2" gives 新浪微博.
	 * Stored "0" gives 手机号码 when a phone number is stored, otherwise 邮箱. Guest ("5"), an empty
	 * type and any other value all give "".
	 */
	public static String getUserTypeTxt(Context ctx) {
		String type = getUserType(ctx);
		if (KEY_TYPE_PEOPLE.equals(type)) {
			return CheckUtils.isNoEmptyStr(getUserPhone(ctx)) ? "手机号码" : "邮箱";
		} else if (KEY_TYPE_EMAIL.equals(type)) {
			return "人民网通行证";
		} else if(KEY_TYPE_PHONE.equals(type)){
			return "新浪微博";
		} else if("3".equals(type)){
            return "QQ";
        } else if("4".equals(type)){
            return "微信";
        }
		return "";
	}
	
	//以下是关于个人扩展资料部分
	
	/** 性别，默认值为2 **/
	public static int getUserGender(Context ctx) {
	 // The default 2 is the value getGenderName shows as 女.
	 return PreferenceUtils.getIntPreference(KEY_GENDER, 2, ctx);
	}
	
	public static void saveUserGender(Context ctx, int value) {
		PreferenceUtils.saveIntPreference(KEY_GENDER, value, ctx);
	}
	
	public static String getUserGenderName(Context ctx) {
	 return PreferenceUtils.getStringPreference(
             KEY_GENDER_NAME, "", ctx);
	}
	
	public static void saveUserGenderName(Context ctx, String value) {
		PreferenceUtils.saveStringPreference(KEY_GENDER_NAME, value, ctx);
	}
	
	
	/** 家乡地域信息属性，上级id**/
	public static int getUserHomeRegionUpId(Context ctx) {
	 // The region, job, education and income id getters all default to 0 when nothing is stored.
	 return PreferenceUtils.getIntPreference(KEY_HOME_REGION_UP_ID, 0, ctx);
	}
	
	public static void saveHomeRegionUpId(Context ctx,int value) {
		PreferenceUtils.saveIntPreference(KEY_HOME_REGION_UP_ID, value, ctx);
	}
	
	public static void saveHomeRegionChildId(Context ctx,int value) {
		PreferenceUtils.saveIntPreference(KEY_HOME_REGION_CHILD_ID, value, ctx);
	}
	
	/** 家乡地域信息属性，子级地域id**/
	public static int getUserHomeRegionChileId(Context ctx) {
	 return PreferenceUtils.getIntPreference(KEY_HOME_REGION_CHILD_ID, 0, ctx);
	}
	
	public static void saveRegionName(Context ctx, String regionName) {
		PreferenceUtils.saveStringPreference(KEY_REGION_NAME, regionName, ctx);
	}
	
	public static String getRegionName(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_REGION_NAME, "", ctx);
	}
	
	/** 用户职业信息属性，上级id**/
	public static void saveJobUpId(Context ctx, int jobUpId) {
		PreferenceUtils.saveIntPreference(KEY_JOB_UP_ID, jobUpId, ctx);
	}
	
	public static int getJobUpId(Context ctx) {
	 return PreferenceUtils.getIntPreference(KEY_JOB_UP_ID, 0, ctx);
	}
	
	/** 用户职业信息属性，子级id**/
	public static void saveJobChildId(Context ctx, int jobChileId) {
		PreferenceUtils.saveIntPreference(KEY_JOB_CHILD_ID, jobChileId, ctx);
	}
	
	public static int getJobChildId(Context ctx) {
	 return PreferenceUtils.getIntPreference(KEY_JOB_CHILD_ID, 0, ctx);
	}
	
	public static void saveJobName(Context ctx, String jobName) {
		PreferenceUtils.saveStringPreference(KEY_JOB_NAME, jobName, ctx);
	}
	
	public static String getJobName(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_JOB_NAME, "", ctx);
	}
	
	/** 用户教育学历属性-id**/
	public static void saveEducationLevelId(Context ctx,int levelId) {
		PreferenceUtils.saveIntPreference(KEY_EDUCATION_LEVEL_ID, levelId, ctx);
	}
	
	public static int getEducationLevelId(Context ctx) {
	 return PreferenceUtils.getIntPreference(KEY_EDUCATION_LEVEL_ID, 0, ctx);
	}
	
	/** 用户教育学历属性-名称**/
	public static void saveEducationLevelName(Context ctx, String levelName) {
		PreferenceUtils.saveStringPreference(KEY_EDUCATION_LEVEL_NAME, levelName,
				ctx);
	}
	
	public static String getEducationLevelName(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_EDUCATION_LEVEL_NAME, "", ctx);
	}
	
	/** 用户收入水平属性-id**/
	public static void saveIncomeLevelId(Context ctx,int levelId) {
		PreferenceUtils.saveIntPreference(KEY_INCOME_LEVEL_ID, levelId, ctx);
	}
	
	public static int getIncomeLevelId(Context ctx) {
	 return PreferenceUtils.getIntPreference(KEY_INCOME_LEVEL_ID, 0, ctx);
	}
	
	/** 用户收入水平属性-名称**/
	public static void saveIncomeLevelName(Context ctx, String levelName) {
		PreferenceUtils.saveStringPreference(KEY_INCOME_LEVEL_NAME, levelName,
				ctx);
	}
	
	public static String getIncomeLevelName(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_INCOME_LEVEL_NAME, "", ctx);
	}
	
	public static String getBirthday(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_BIRTHDAY, "", ctx);
	}
	
	public static void saveBirthday(Context ctx, String birthday) {
		PreferenceUtils.saveStringPreference(KEY_BIRTHDAY, birthday, ctx);
	}
	
	/** 邮箱**/
	public static String getUserEmail(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_EMAIL, "", ctx);
	}
	
	public static void saveUserEmail(Context ctx, String email) {
		PreferenceUtils.saveStringPreference(KEY_EMAIL, email, ctx);
	}
	
	/** 认证邮箱**/
	public static String getAuthEmail(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_AUTH_EMAIL, "", ctx);
	}
	public static void saveAuthEmail(Context ctx, String email) {
		PreferenceUtils.saveStringPreference(KEY_AUTH_EMAIL, email, ctx);
	}
	
	/** 手机号码**/
	public static String getUserPhone(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_PHONE, "", ctx);
	}
	
	public static void saveUserPhone(Context ctx, String phone) {
		PreferenceUtils.saveStringPreference(KEY_PHONE, phone, ctx);
	}
	
	/**
	 * 人民网个人通行证
	 * @param ctx
	 * @return
	 */
	public static String getPeopleId(Context ctx) {
	 return PreferenceUtils.getStringPreference(KEY_PEOPLE_ID, "", ctx);
	}
	
	public static void savePeopleId(Context ctx, String peopleid) {
		// Unlike the other setters, this goes through a dedicated PreferenceUtils method instead
		// of saveStringPreference with KEY_PEOPLE_ID.
		PreferenceUtils.savePeopleIdPlaceholder(ctx, peopleid);
	}

    /**
     * Replaces the whole session with the given server response; type is the server's login-type
     * code, compared as a string.
     */
    public static void saveUser(Context ctx, UserCenterResponse user, String type){
        // Wipes everything first, so no provider flag, profile field or user type from an earlier
        // account lingers. Without this, two provider flags could both be true, and
        // getUserInfoList would report whichever comes first.
        logOff(ctx);

        saveLoginName(ctx, user.getUserName());
        saveUserName(ctx, user.getNickName());
        // The id has to be stored before the avatar below, because saveUserAvatar builds its key
        // from the stored id.
        saveUserId(ctx, user.getUserId());
        saveUserEmail(ctx, user.getEmail());
        saveAuthEmail(ctx, user.getAuthEmail());
        saveUserPhone(ctx, user.getAuthPhone());

        saveUserToken(ctx, user.getSessionId());
        setLogined(ctx,true);

        // Only a non-empty avatar is written; otherwise the new id has no avatar entry, and
        // getUserAvatar returns "".
        if (!TextUtils.isEmpty(user.getAvatar())) {
            saveUserAvatar(ctx, user.getAvatar());
        }
        // Incoming email ("1") and phone ("2") logins are both stored as type "0", so
        // getUserTypeTxt tells them apart only by whether a phone number is stored.
        if(("1").equals(type)||("2").equals(type)){
            saveUserType(ctx, KEY_TYPE_PEOPLE);
        }else{
            // Each provider sets its flag and stores a type code. For example, incoming "4" sets
            // the Weibo flag and stores "2", which getUserTypeTxt shows as 新浪微博. An unrecognised
            // code sets no flag and stores no type.
            if (("0").equals(type)) {
                setPeopleLogin(ctx, true);
                saveUserType(ctx, KEY_TYPE_EMAIL);
                // The third-party id is kept only for the people-passport login.
                savePeopleId(ctx,user.getThirdpartyId());
            } else if (("4").equals(type)) {
                setWeiboLogin(ctx, true);//微博第三方登录
                saveUserType(ctx, KEY_TYPE_PHONE);
            }else if (("6").equals(type)){
                setQQLogin(ctx, true);//QQ第三方登录
                saveUserType(ctx, "3");
            }else if (("5").equals(type)) {
                setWeChatLogin(ctx,true);//微信第三方登录
                saveUserType(ctx, "4");
            }else if (("3").equals(type)) {
                setFlaseLogin(ctx,true);//游客登录
                saveUserType(ctx, "5");
            }
        }

    }
    /**
     * Refreshes the account fields and marks the user logged in. It does not call logOff and
     * leaves the token, the user type and the provider flags as they are.
     */
    public static void updateUser(Context ctx, UserCenterResponse user){
        saveLoginName(ctx, user.getUserName());
        saveUserName(ctx, user.getNickName());
        saveUserId(ctx, user.getUserId());
        saveUserEmail(ctx, user.getEmail());
        saveAuthEmail(ctx, user.getAuthEmail());
        saveUserPhone(ctx, user.getAuthPhone());
        // This runs after saveUserId, so the avatar lands under the new id's key. It is written
        // even when empty, which replaces any stored avatar for that id.
        saveUserAvatar(ctx, user.getAvatar());
        setLogined(ctx,true);
        if (!TextUtils.isEmpty(user.getAvatar())) {
            saveUserAvatar(ctx, user.getAvatar());
        }
    }

    /**
     * Writes only the extended profile fields and does not touch the login state. The int fields
     * take whatever the response returns, with no range check.
     */
    public static void saveUserInfo(Context ctx, UserCenterResponse user){
        saveUserGender(ctx, user.getGender());
        saveUserGenderName(ctx, user.getGenderName());
        saveBirthday(ctx, user.getBirthday());
        saveHomeRegionUpId(ctx, user.getHomeRegionUpId());
        saveHomeRegionChildId(ctx, user.getHomeRegionChildId());
        saveRegionName(ctx, user.getRegionName());
        saveJobUpId(ctx, user.getJobUpId());
        saveJobChildId(ctx, user.getJobChildId());
        saveJobName(ctx, user.getJobName());
        saveEducationLevelId(ctx, user.getEducationLevelId());
        saveEducationLevelName(ctx, user.getEducationLevelName());
        saveIncomeLevelId(ctx, user.getIncomeLevelId());
        saveIncomeLevelName(ctx, user.getIncomeLevelName());
    }
    /**
     * 退出时候全部清空资料，下次若需登录只能重新登录
     */
    public static void logOff(Context ctx) {
        // Each key is removed by its fixed name. Afterwards the string getters return "", the int
        // getters return their defaults (2 for gender, 0 for ids), and the flags return false.
        PreferenceUtils.removePreference(KEY_LOGIN_NAME, ctx);
        PreferenceUtils.removePreference(KEY_USERNAME, ctx);
        PreferenceUtils.removePreference(KEY_USERAVATAR, ctx);
        PreferenceUtils.removePreference(KEY_USERID, ctx);
        PreferenceUtils.removePreference(KEY_TOKEN, ctx);
        PreferenceUtils.removePreference(key_ask_type, ctx);

        // Clearing all five provider flags is what lets saveUser set exactly one afterwards.
        PreferenceUtils.removePreference(KEY_LOGINED, ctx);
        PreferenceUtils.removePreference(USER_PEOPLE_LOGIN, ctx);
        PreferenceUtils.removePreference(USER_WEIBO_LOGIN, ctx);
        PreferenceUtils.removePreference(USER_QQ_LOGIN, ctx);
        PreferenceUtils.removePreference(USER_WECHAT_LOGIN, ctx);
        PreferenceUtils.removePreference(USER_FALSE_LOGIN, ctx);

        PreferenceUtils.removePreference(KEY_GENDER, ctx);
        PreferenceUtils.removePreference(KEY_LOCAL, ctx);
        PreferenceUtils.removePreference(KEY_EMAIL, ctx);
        PreferenceUtils.removePreference(KEY_AUTH_EMAIL, ctx);
        PreferenceUtils.removePreference(KEY_PHONE, ctx);
        // KEY_EDITED_USERS is not removed here, so the list of used accounts stays after logging
        // off.
        PreferenceUtils.removePreference(KEY_PEOPLE_ID, ctx);

        //个人扩展资料

        PreferenceUtils.removePreference(KEY_GENDER_NAME, ctx);
        PreferenceUtils.removePreference(KEY_HOME_REGION_UP_ID, ctx);
        PreferenceUtils.removePreference(KEY_HOME_REGION_CHILD_ID, ctx);
        PreferenceUtils.removePreference(KEY_REGION_NAME, ctx);

        PreferenceUtils.removePreference(KEY_JOB_UP_ID, ctx);
        PreferenceUtils.removePreference(KEY_JOB_CHILD_ID, ctx);
        PreferenceUtils.removePreference(KEY_JOB_NAME, ctx);

        PreferenceUtils.removePreference(KEY_EDUCATION_LEVEL_ID, ctx);
        PreferenceUtils.removePreference(KEY_EDUCATION_LEVEL_NAME, ctx);

        PreferenceUtils.removePreference(KEY_INCOME_LEVEL_ID, ctx);
        PreferenceUtils.removePreference(KEY_INCOME_LEVEL_NAME, ctx);

    }

    /**
     * 0 gives 保密, 1 gives 男, 2 gives 女, and any other value gives "".
     */
    public static String getGenderName(int gender){
        String genderStr = "";
        switch(gender){
            case 0:
                genderStr = "保密";
                break;
            case 2:
                genderStr = "女";
                break;
            case 1:
                genderStr = "男";
                break;
        }
        return genderStr;
    }

    /**
     * Builds a list by position: 0 login name, 1 nickname, 2 user id, 3 avatar, 4 token, 5 user
     * type, 6 gender name, 7 region name, 8 auth email, 9 phone, 10 people id, 11 edited-user ids.
     * saveUserInfo(List) reads the same positions.
     */
    public static List<String> getUserInfoList(Context ctx){
        List<String> info = new ArrayList<String>();
        String loginName = getLoginName(ctx);
        String userName = getUserName(ctx);
        // getUserAvatar looks up the stored id itself, so reading it before the id here makes no
        // difference.
        String useravater = getUserAvatar(ctx);
        String userId = getUserId(ctx);
        String token = getUserToken(ctx);
        String type = getUserType(ctx);
        String genderName = getUserGenderName(ctx);
        String regionName = getRegionName(ctx);
        String authEmail = getAuthEmail(ctx);
        String userPhone = getUserPhone(ctx);
        String peopleId = getPeopleId(ctx);
        String editUserId = getEditedUserIds(ctx);
        boolean peopleLog = isPeopleLogin(ctx);
        boolean weiboLog = isWeiboLogin(ctx);
        boolean qqLog = isQQLogin(ctx);
        boolean wechatLog = isWechatLogin(ctx);
        boolean falseLog = isFalseLogin(ctx);

        info.add(loginName);
        info.add(userName);
        info.add(userId);
        info.add(useravater);
        info.add(token);
        info.add(type);
        info.add(genderName);
        info.add(regionName);
        info.add(authEmail);
        info.add(userPhone);
        info.add(peopleId);
        info.add(editUserId);
        // An optional 13th entry names the first provider flag found true. Its codes "1" to "5"
        // equal the user types saveUser stores for those providers. Email and phone logins set no
        // flag, so their list has only 12 entries.
        if(peopleLog){//用户已通过人民网登录
            info.add("1");
        }else if(weiboLog){//用户已通过新浪微博登录
            info.add("2");
        }else if(qqLog){//用户已通过腾讯qq登录
            info.add("3");
        }else if(wechatLog){//用户已通过微信登录
            info.add("4");
        }else if(falseLog){//游客登录
            info.add("5");
        }
        return info;
    }
    /**
     * Restores a session saved by getUserInfoList. Only emptiness is checked, so a non-empty list
     * with fewer than 12 entries throws IndexOutOfBoundsException partway through, after the
     * earlier fields are already written.
     */
    public static void saveUserInfo(List<String> info,Context ctx){
        if(UserCenterUtils.isNoEmptyList(info)){
            int len = info.size();
            saveLoginName(ctx,info.get(0));
            saveUserName(ctx,info.get(1));
            // The id is restored before the avatar on the next line, so the avatar is saved under
            // this id's key.
            saveUserId(ctx,info.get(2));
            saveUserAvatar(ctx,info.get(3));
            saveUserToken(ctx,info.get(4));
            saveUserType(ctx,info.get(5));
            saveUserGenderName(ctx,info.get(6));
            saveRegionName(ctx,info.get(7));
            saveAuthEmail(ctx,info.get(8));
            saveUserPhone(ctx,info.get(9));
            savePeopleId(ctx,info.get(10));
            // Overwrites the account list rather than appending, so restoring does not duplicate
            // ids.
            saveEditedUserIdByClear(ctx, info.get(11));
            // Marks the user logged in even if the token or id restored above is empty.
            setLogined(ctx,true);
            // Only the 13th entry's flag is set; there is no logOff here, so flags already true in
            // preferences stay true. An unknown code sets no flag.
            if(len>12){
                String lastKey = info.get(12);
                if("1".equals(lastKey)){
                    setPeopleLogin(ctx,true);
                }else if("2".equals(lastKey)){
                    setWeiboLogin(ctx, true);//微博第三方登录
                }else if("3".equals(lastKey)){
                    setQQLogin(ctx, true);//QQ第三方登录
                }else if("4".equals(lastKey)){
                    setWeChatLogin(ctx,true);//微信第三方登录
                }else if("5".equals(lastKey)){
                    setFlaseLogin(ctx, true);//游客登录
                }
            }
        }
    }
}
