package com.solrenia.views.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterActionController;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.web.ChangePwdByOldPwdByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心: 用原密码修改密码
 */
public class UserPasswordActivity extends MActivity implements UserCenterResultListener {
    private TextView tipsView;
    private EditText oldPasswordView;
    private EditText newPasswordView;
    private Button commitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.change_password);
        tipsView = (TextView) findViewById(R.id.user_password_tips);
        oldPasswordView = (EditText) findViewById(R.id.user_password_old);
        newPasswordView = (EditText) findViewById(R.id.user_password_new);
        commitView = (Button) findViewById(R.id.user_password_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordView.getText().toString();
                String newPassword = newPasswordView.getText().toString();
                if (CheckUtils.isEmptyStr(oldPassword) || CheckUtils.isEmptyStr(newPassword)) {
                    resetBtn(getString(R.string.password_is_null));
                    return;
                }
                commitView.setEnabled(false);
                tipsView.setVisibility(View.INVISIBLE);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserCenterManager.getUserId(UserPasswordActivity.this));
                params.put("oldPassword", oldPassword);
                params.put("newPassword", newPassword);
                UserCenterActionController.postWeb(UserPasswordActivity.this, ChangePwdByOldPwdByWeb.class, params,
                        UserPasswordActivity.this);
            }
        });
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
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_password, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void resetBtn(String errorMsg) {
        commitView.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(errorMsg)) {
            Utils.showTipsWarning(tipsView);
            tipsView.setText(errorMsg);
        }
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
        if ("success".equals(resultCode)) {
            resetBtn("");
            // UserInfoActivity 收到 RESULT_OK 后提示修改成功
            setResult(RESULT_OK);
            super.back();
        } else if (!TextUtils.isEmpty(resultCode) && responseObj != null
                && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
            resetBtn(responseObj.getErrorMsg());
        } else {
            onRequestFail(what, 4000);
        }
    }

    @Override
    public void onRequestFail(int what, int statusCode) {
        hideProgress();
        resetBtn(getString(statusCode == 2000 ? R.string.error_web_notify_text : R.string.submit_fail));
    }
}
