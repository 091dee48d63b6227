/*
 * Base for "my" pages that treat logged-in users and guests differently. On the first onResume,
 * unless the subclass handles the request manually, checkLogin sends real users to onLogged and
 * guests to onFakeLogin. For a guest's first visit it also stores a per-page preference flag and
 * shows a login prompt dialog. When the login page opened with request code 0 returns
 * successfully, onLoginSuccess runs.
 */
package com.solrenia.views.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.widget.AttendLoginDialog;

/**
 * "我的"页面基类: 已登录用户直接看内容; 游客第一次进入弹出登录提示框, 之后显示登录提示条(AttendLoginLayout)
 */
public abstract class AttendLoginActivitiy extends MActivity {
    /** 区分页面的登录提示标记, 保存为 "attend_login" + attendFlag */
    protected String attendFlag = "";
    /**
     * Set as soon as checkLogin runs, so onResume triggers the check at most once per activity
     * instance.
     */
    private boolean isLoginChecked = false;

    /** 已登录 */
    public abstract void onLogged();

    /** 游客, isAttendLogin为true表示已提示过登录, 直接显示登录提示条 */
    public abstract void onFakeLogin(boolean isAttendLogin);

    /** 从登录页登录成功返回 */
    public abstract void onLoginSuccess();

    /** 登录提示框关闭 */
    public abstract void onDialogClose();

    /** 登录提示框点击登录的统计事件名 */
    public abstract String configDialogClickEventName();

    /** 网络请求是否由用户手动触发, 为true时子类自己调用checkLogin */
    public abstract boolean isManual();

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLoginChecked && !isManual()) {
            checkLogin();
        }
    }

    protected void checkLogin() {
        isLoginChecked = true;
        // A user counts as logged in only if logged in and not in a false-login state; anything
        // else takes the guest path.
        if (UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)) {
            onLogged();
            return;
        }
        // Pages differ only by attendFlag, e.g. "Sub" gives the key "attend_loginSub"; the default
        // "" shares one key across pages.
        String key = "attend_login" + attendFlag;
        boolean isAttendLogin = PreferenceUtils.getBoolPreference(key, false, this);
        // Called before the dialog shows. On a first visit the argument is false, so the page
        // knows the dialog is coming.
        onFakeLogin(isAttendLogin);
        if (!isAttendLogin) {
            // Stored before the dialog is shown, so the prompt appears once per key however the
            // dialog is closed.
            PreferenceUtils.saveBoolPreference(key, true, this);
            AttendLoginDialog dialog = new AttendLoginDialog(this);
            dialog.setEventName(configDialogClickEventName());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Skips the callback if the dismissal is part of the activity finishing.
                    if (!isFinishing()) {
                        onDialogClose();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AttendLoginLayout/AttendLoginDialog 以请求码0打开登录页
        if (requestCode == 0 && resultCode == RESULT_OK && UserCenterManager.isLogined(this)
                && !UserCenterManager.isFalseLogin(this)) {
            onLoginSuccess();
        }
    }
}
