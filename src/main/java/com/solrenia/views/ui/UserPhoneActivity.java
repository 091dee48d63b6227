/*
 * Binds a phone number in three server steps: request a verification code of type 2, check the
 * code, then bind. Both buttons share onClick, which reads the phone and code into fields on each
 * click. onSuccess chains a passed check into the bind request using those fields; a bind success
 * saves the phone locally and closes with RESULT_OK. The what value of each reply selects the
 * step.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.web.BindPhoneNumByWeb;
import com.solrenia.manager.usercenter.web.CheckVerfyCodeByWeb;
import com.solrenia.manager.usercenter.web.GetVerfyCodeByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心: 绑定手机, 先获取并验证短信验证码, 再绑定
 */
public class UserPhoneActivity extends UserFormActivity implements View.OnClickListener {
    /** 验证码类型: 绑定手机 */
    private static final int VERIFY_CODE_TYPE_BIND = 2;

    private EditText phoneView;
    private EditText codeView;
    private Button getCodeView;
    /**
     * Phone and code from the latest click, read again by the bind step in onSuccess.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.bind_phone);
        tipsView = (TextView) findViewById(R.id.user_phone_tips);
        phoneView = (EditText) findViewById(R.id.user_phone_edt);
        codeView = (EditText) findViewById(R.id.user_phone_code);
        getCodeView = (Button) findViewById(R.id.user_phone_get_code);
        commitView = (Button) findViewById(R.id.user_phone_commit);
        // Prefilled with the phone already stored for the user.
        phoneView.setText(UserCenterManager.getUserPhone(this));
        getCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are read on every click, so requesting a code also overwrites the stored
        // code with whatever is typed.
        phone = phoneView.getText().toString().trim();
        code = codeView.getText().toString().trim();
        // Checked for both buttons, so neither request is sent without a phone.
        if (CheckUtils.isEmptyStr(phone)) {
            showTips(getString(R.string.phone_is_null));
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        switch (v.getId()) {
            case R.id.user_phone_get_code:
                // Type 2 marks the code as a bind code; the commit button stays enabled for this
                // request.
                params.put("type", VERIFY_CODE_TYPE_BIND);
                post(GetVerfyCodeByWeb.class, params);
                break;
            case R.id.user_phone_commit:
                if (CheckUtils.isEmptyStr(code)) {
                    showTips(getString(R.string.verify_code_is_null));
                    return;
                }
                // Stays disabled through both the check and the bind request unless a failure
                // calls showTips.
                commitView.setEnabled(false);
                params.put("phoneValidateCode", code);
                post(CheckVerfyCodeByWeb.class, params);
                break;
        }
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_phone, null);
    }

    @Override
    protected void onSuccess(int what) {
        switch (what) {
            case UserCenterManager.REQUEST_GET_VERFYCODE:
                toast(R.string.verify_code_sent);
                break;
            case UserCenterManager.REQUEST_CHECK_VERFYCODE: // 验证码正确, 绑定手机
                // The bind request sends the phone as authPhone, together with the code that was
                // just checked.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserCenterManager.getUserId(this));
                params.put("authPhone", phone);
                params.put("phoneValidateCode", code);
                post(BindPhoneNumByWeb.class, params);
                break;
            case UserCenterManager.REQUEST_BIND_PHONE:
                // The phone is stored locally only after the bind succeeds.
                UserCenterManager.saveUserPhone(this, phone);
                finishOk();
                break;
        }
    }
}
