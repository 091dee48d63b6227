/*
 * Each public method puts its arguments into a map under the key names the target action class
 * reads. It then passes that map and the action class to UserCenterActionController.postWeb,
 * together with the context and listener fixed at construction. Nothing is returned: every outcome
 * reaches the listener. Map values are typed Object, so a File and an int travel as they are,
 * without being turned into strings.
 */
package com.solrenia.manager.usercenter.controller;

import android.content.Context;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.web.BindEmailByWeb;
import com.solrenia.manager.usercenter.web.ChangeUserHeaderByWeb;
import com.solrenia.manager.usercenter.web.ClearAlipayInfo;
import com.solrenia.manager.usercenter.web.GetAlipayInfo;
import com.solrenia.manager.usercenter.web.GetExpendUserInfoByWeb;
import com.solrenia.manager.usercenter.web.GetLoginUserInfoByWeb;
import com.solrenia.manager.usercenter.web.RegisterByEmailByWeb;
import com.solrenia.manager.usercenter.web.RegisterByFakeByWeb;
import com.solrenia.manager.usercenter.web.SetUserExpendInfoByWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心网络请求控制器：组织参数，交给对应的Action执行，结果回调listener
 */
public class UserCenterWebController {

    private Context context;
    private UserCenterResultListener listener;

    public UserCenterWebController(Context context, UserCenterResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 当前登录用户信息 */
    public void getLoginUserInfo() {
        // Sends an empty map; this method adds no request parameters of its own.
        post(GetLoginUserInfoByWeb.class, new HashMap<String, Object>());
    }

    /** 游客注册 */
    public void registerFake() {
        post(RegisterByFakeByWeb.class, new HashMap<String, Object>());
    }

    public void registerByEmail(String email, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The email goes under the key "userName", not under an email key.
        params.put("userName", email);
        params.put("password", password);
        post(RegisterByEmailByWeb.class, params);
    }

    public void bindEmail(String userId, String email) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("authEmail", email);
        post(BindEmailByWeb.class, params);
    }

    public void getUserExpendInfo(String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        post(GetExpendUserInfoByWeb.class, params);
    }

    /** 修改头像，picture为裁剪后的图片文件 */
    public void changeHeadImage(String userId, File picture, String imgUrl) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // The File object itself goes into the map. imgUrl is not put into the map.
        params.put("picture", picture);
        post(ChangeUserHeaderByWeb.class, params);
    }

    public void setGender(String userId, int gender) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("key", "gender");
        // gender is autoboxed to Integer. key names the profile field to change and value carries
        // its new value.
        params.put("value", gender);
        // tag puts UserCenterManager.REQUEST_CHANGE_GENDER into the parameters alongside the
        // key/value pair.
        params.put("tag", UserCenterManager.REQUEST_CHANGE_GENDER);
        post(SetUserExpendInfoByWeb.class, params);
    }

    public void getAlipayInfo() {
        post(GetAlipayInfo.class, new HashMap<String, Object>());
    }

    public void clearAlipayInfo() {
        post(ClearAlipayInfo.class, new HashMap<String, Object>());
    }

    /**
     * Every request goes through this method, so all of them share the constructor's context and
     * listener.
     */
    private void post(Class<? extends UserCenterBaseAction> cls, Map<String, Object> params) {
        UserCenterActionController.postWeb(context, cls, params, listener);
    }
}
