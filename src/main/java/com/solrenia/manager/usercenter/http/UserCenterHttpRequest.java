/*
 * Client for the user-center API. Most methods build a string map and call the private post, which
 * appends a lowercase path to the base URL, sends the request through HttpBot and parses the text
 * with UserCenterHttpParse. changeHeader is the only method that instead sends a multipart file
 * through HttpBot.postFile. Network and parse exceptions propagate to the caller, except in
 * registerFake, which logs them and returns null. Calls that act on the signed-in user read the
 * current user id and session from UserCenterManager when the request is built.
 */
package com.solrenia.manager.usercenter.http;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.http.HttpBot;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.MLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心接口：每个方法POST到用户中心对应路径，返回UserCenterHttpParse解析的结果
 */
public class UserCenterHttpRequest {

    /**
     * Each path is appended straight after the trailing slash; for example, "login" becomes the
     * base followed by "login".
     */
    private static final String URL = "http://userinfo.example/userinfo/api/v3/user/";

    public UserCenterResult login(String loginName, String password, String loginType) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("loginType", loginType);
        // The result comes from UserCenterHttpParse, and any exception from HttpBot or the parser
        // reaches the caller.
        return post("login", params);
    }

    /** 人民网通行证登录 */
    public UserCenterResult peopleLogin(Context context, String userName, String password) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        // Sends "userName" instead of the "loginName" and "loginType" keys that login uses.
        return post("peoplelogin", params);
    }

    public UserCenterResult thirdLogin(Context context, String thirdpartyId, String nickName, String regType,
                                       String avatar) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("thirdpartyId", thirdpartyId);
        params.put("nickName", nickName);
        params.put("regType", regType);
        params.put("avatar", avatar);
        return post("thirdlogin", params);
    }

    public UserCenterResult registerPhone(String userName, String password, String phoneValidateCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("phoneValidateCode", phoneValidateCode);
        // A phone registration also sends the SMS code under "phoneValidateCode", the same key
        // used by the other phone-code checks.
        return post("registerbyphone", params);
    }

    public UserCenterResult registerEmail(String userName, String password) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        return post("registerbyemail", params);
    }

    /** 游客(临时)注册 */
    public UserCenterResult registerFake() {
        // Unlike the other methods, failures do not propagate here: they are logged, and the
        // method falls through to return null. Callers must therefore check the result for null.
        try {
            return post("registerfake", new HashMap<String, String>());
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /** 发送手机验证码 */
    public UserCenterResult getVerifyCode(Context context, String phone, int type) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The int type is sent as a decimal string, so 1 becomes "1".
        params.put("type", String.valueOf(type));
        return post("getverifycode", params);
    }

    public UserCenterResult checkVerifyCode(String phone, String phoneValidateCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("phoneValidateCode", phoneValidateCode);
        return post("checkverifycode", params);
    }

    public UserCenterResult checkUserName(String user, String regType) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user);
        params.put("regType", regType);
        return post("checkusername", params);
    }

    public UserCenterResult bindEmail(String userId, String authEmail) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("authEmail", authEmail);
        return post("bindemail", params);
    }

    public UserCenterResult bindPhone(String userId, String authPhone, String phoneValidateCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("authPhone", authPhone);
        params.put("phoneValidateCode", phoneValidateCode);
        return post("bindphone", params);
    }

    /**
     * Changes a password using the old one, while the two phone variants below identify the user
     * by phone number and SMS code.
     */
    public UserCenterResult changePwd(String userId, String oldPassword, String newPassword) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return post("changepwd", params);
    }

    public UserCenterResult changePwdByPhone(String phone, String newPassword, String phoneValidateCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("newPassword", newPassword);
        params.put("phoneValidateCode", phoneValidateCode);
        return post("changepwdbyphone", params);
    }

    /**
     * Sends only the phone and the code, without a new password, unlike changePwdByPhone.
     */
    public UserCenterResult resetPwdByPhoneRe(String phone, String phoneValidateCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("phoneValidateCode", phoneValidateCode);
        return post("resetpwdbyphone", params);
    }

    public UserCenterResult findPwdByEmail(String email) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        return post("findpwdbyemail", params);
    }

    public UserCenterResult sendActivationEmail(String email) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        return post("sendactivationemail", params);
    }

    /** 上传头像 */
    public UserCenterResult changeHeader(String userId, File file) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        Map<String, File> files = new HashMap<String, File>();
        files.put("picture", file);
        // Text fields and the file travel separately: the file goes in a map under the part name
        // "picture". The reply is parsed by the same parser that post uses.
        return UserCenterHttpParse.parseUserCenterResult(HttpBot.getInstance().postFile(URL + "changeheader", params, files));
    }

    public UserCenterResult changeUserNickName(String userId, String nickName) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("nickName", nickName);
        return post("changenickname", params);
    }

    /** 个人扩展资料 */
    public UserCenterResult getUserExtendInfo(String userId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        return post("getextendinfo", params);
    }

    /** 修改一项扩展资料(key如gender) */
    public UserCenterResult changeUserExpendInfo(String userId, String key, Object value) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("key", key);
        // String.valueOf turns any value into text: Integer 1 becomes "1", and null becomes the
        // four-character string "null".
        params.put("value", String.valueOf(value));
        return post("setextendinfo", params);
    }

    /** 当前登录用户(按sessionId) */
    public UserCenterResult getUserLoginUser(Context context) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // The user token is sent under the key "sessionId".
        params.put("sessionId", UserCenterManager.getUserToken(context));
        return post("getloginuser", params);
    }

    /** 地区列表 */
    public UserCenterResult getUserLocal() throws Exception {
        // The region list needs no parameters.
        return post("getlocallist", new HashMap<String, String>());
    }

    public UserCenterResult getAlipayInfo() throws Exception {
        return post("getalipayinfo", userParams());
    }

    public UserCenterResult updateAlipayInfo(String access_token, String alipay_user_id, String expires_in,
                                             String re_expires_in, String refresh_token, String auth_timestamp)
            throws Exception {
        // Starts from userParams so the user id and session are included, then adds the six token
        // fields. None of them reuses a userParams key.
        Map<String, String> params = userParams();
        params.put("access_token", access_token);
        params.put("alipay_user_id", alipay_user_id);
        params.put("expires_in", expires_in);
        params.put("re_expires_in", re_expires_in);
        params.put("refresh_token", refresh_token);
        params.put("auth_timestamp", auth_timestamp);
        return post("updatealipayinfo", params);
    }

    public UserCenterResult clearAlipayInfo() throws Exception {
        return post("clearalipayinfo", userParams());
    }

    /**
     * Reads the id and token through the App instance instead of a passed-in Context, each time it
     * is called. A login change is therefore picked up by the next request, as long as App has
     * been created.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserCenterManager.getUserId(App.getInstance()));
        params.put("sessionId", UserCenterManager.getUserToken(App.getInstance()));
        return params;
    }

    private UserCenterResult post(String path, Map<String, String> params) throws Exception {
        return UserCenterHttpParse.parseUserCenterResult(HttpBot.getInstance().post(URL + path, params));
    }
}
