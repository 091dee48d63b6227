/*
 * Changes the password: the old and new values are sent with the user id, and success closes the
 * page with RESULT_OK.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.web.ChangePwdByOldPwdByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心: 用原密码修改密码
 */
public class UserPasswordActivity extends UserFormActivity {
    private EditText oldPasswordView;
    private EditText newPasswordView;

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
                // Neither password is trimmed, so spaces are sent as part of it.
                String oldPassword = oldPasswordView.getText().toString();
                String newPassword = newPasswordView.getText().toString();
                // If either field is empty the same password_is_null tip appears; beyond emptiness
                // the new password is not checked here.
                if (CheckUtils.isEmptyStr(oldPassword) || CheckUtils.isEmptyStr(newPassword)) {
                    showTips(getString(R.string.password_is_null));
                    return;
                }
                // Re-enabled by showTips on any failure.
                commitView.setEnabled(false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserCenterManager.getUserId(UserPasswordActivity.this));
                params.put("oldPassword", oldPassword);
                params.put("newPassword", newPassword);
                post(ChangePwdByOldPwdByWeb.class, params);
            }
        });
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_password, null);
    }

    @Override
    protected void onSuccess(int what) {
        // UserInfoActivity 收到 RESULT_OK 后提示修改成功
        finishOk();
    }
}
