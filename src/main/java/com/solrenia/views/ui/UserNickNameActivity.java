/*
 * Edits the nickname. The field starts with the intent_name extra, and a non-empty trimmed name is
 * posted with the user id. On success the name is stored locally and the page closes with
 * RESULT_OK.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.web.ChangeUserNickNameByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心: 修改昵称
 */
public class UserNickNameActivity extends UserFormActivity {
    private EditText nameView;
    /**
     * The last submitted name, kept so that onSuccess saves exactly what was sent.
     */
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
                // An empty or all-space name shows a tip and sends nothing.
                if (CheckUtils.isEmptyStr(nickName)) {
                    showTips(getString(R.string.nickname_is_null));
                    return;
                }
                // Stays disabled until a failure calls showTips; on success the page closes
                // instead.
                commitView.setEnabled(false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserCenterManager.getUserId(UserNickNameActivity.this));
                params.put("nickName", nickName);
                post(ChangeUserNickNameByWeb.class, params);
            }
        });
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_nickname, null);
    }

    @Override
    protected void onSuccess(int what) {
        // The name is saved locally only after the server accepts the change.
        UserCenterManager.saveUserName(this, nickName);
        finishOk();
    }
}
