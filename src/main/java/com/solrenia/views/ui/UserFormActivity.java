/*
 * Base for user-center form pages that post one request at a time and report the outcome in a tips
 * view. Subclasses must assign tipsView and commitView in onCreate and supply the layout. They
 * disable commitView before posting, and showTips re-enables it, so every failure path makes the
 * form usable again. onRequestFinish sends a success result to onSuccess with the request's what
 * value and everything else to showTips. Back is ignored while the progress layout is visible.
 */
package com.solrenia.views.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenia.manager.usercenter.controller.UserCenterActionController;
import com.solrenia.manager.usercenter.controller.UserCenterBaseAction;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.util.Map;

/**
 * 用户中心的提交页(修改昵称、密码, 绑定手机): 请求中不能返回, 失败时在tipsView提示并恢复提交按钮
 */
public abstract class UserFormActivity extends MActivity implements UserCenterResultListener {
    protected TextView tipsView;
    protected Button commitView;

    /** 请求返回success */
    protected abstract void onSuccess(int what);

    /**
     * Clears an earlier tip and posts with this activity as the listener.
     */
    protected void post(Class<? extends UserCenterBaseAction> cls, Map<String, Object> params) {
        tipsView.setVisibility(View.INVISIBLE);
        UserCenterActionController.postWeb(this, cls, params, this);
    }

    protected void showTips(String msg) {
        // Re-enabling here is what gives the button back after any failure or failed input check.
        commitView.setEnabled(true);
        Utils.showTipsWarning(tipsView);
        tipsView.setText(msg);
    }

    /** 带RESULT_OK关闭页面 */
    protected void finishOk() {
        setResult(RESULT_OK);
        // Calls MActivity's back directly, bypassing the progress check in this class's back.
        super.back();
    }

    @Override
    protected void back() {
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void onRequestStart(String message) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int what, UserCenterResult result) {
        hideProgress();
        String resultCode = result.getResult();
        UserCenterResponse responseObj = result.getResponseObj();
        // A success result goes to onSuccess even when the response body is null.
        if ("success".equals(resultCode)) {
            onSuccess(what);
        } else if (!TextUtils.isEmpty(resultCode) && responseObj != null
                && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
            showTips(responseObj.getErrorMsg());
        } else {
            // An empty result code or a missing error message becomes status 4000; since that is
            // not 2000, the user sees submit_fail.
            onRequestFail(what, 4000);
        }
    }

    @Override
    public void onRequestFail(int what, int statusCode) {
        hideProgress();
        showTips(getString(statusCode == 2000 ? R.string.error_web_notify_text : R.string.submit_fail));
    }
}
