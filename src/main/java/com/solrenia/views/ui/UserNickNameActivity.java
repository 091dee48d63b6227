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
import com.solrenia.manager.usercenter.web.ChangeUserNickNameByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心: 修改昵称
 */
public class UserNickNameActivity extends MActivity implements UserCenterResultListener {
    private TextView tipsView;
    private EditText nameView;
    private Button commitView;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.change_nickname);
        tipsView = (TextView) findViewById(R.id.user_nickname_tips);
        nameView = (EditText) findViewById(R.id.user_nickname_edt);
        commitView = (Button) findViewById(R.id.user_nickname_commit);
        nameView.setText(getIntent().getStringExtra("intent_name"));
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName = nameView.getText().toString().trim();
                if (CheckUtils.isEmptyStr(nickName)) {
                    resetBtn(getString(R.string.nickname_is_null));
                    return;
                }
                commitView.setEnabled(false);
                tipsView.setVisibility(View.INVISIBLE);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserCenterManager.getUserId(UserNickNameActivity.this));
                params.put("nickName", nickName);
                UserCenterActionController.postWeb(UserNickNameActivity.this, ChangeUserNickNameByWeb.class, params,
                        UserNickNameActivity.this);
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
        return inflater.inflate(R.layout.activity_user_nickname, null);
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
            UserCenterManager.saveUserName(this, nickName);
            resetBtn("");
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
