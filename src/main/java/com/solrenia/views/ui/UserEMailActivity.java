/*
 * Lets the user bind an email address to their account. The field is pre-filled with the locally
 * stored auth email, checked when Commit is pressed, and then sent with the user id through a web
 * controller. That controller reports back through the result-listener callbacks in this class.
 * The commit button stays disabled while a request runs and is turned back on through resetBtn. On
 * success the email is saved locally, RESULT_OK is set and the screen closes.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

public class UserEMailActivity extends MActivity implements
        UserCenterResultListener {
    private TextView tipsView;
    private String email;
    private View email_lay;
    private ImageView email_del;
    private UserCenterWebController controller;

    private Button commitView;

    private EditText eMailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("intent_name");
        initViews();
        setListener();
    }

    @Override
    protected void back() {
        // Back is ignored while the progress layout is showing, so the screen cannot be left while
        // a bind request is in progress.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        // Picks the night or day layout from the inherited night-mode flag; both must supply the
        // view ids looked up in initViews.
        return isNightMode ? inflater.inflate(
                R.layout.user_email_layout_night, null) : inflater.inflate(
                R.layout.user_email_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void initViews() {
        hideNextBtn();
        setTitle(R.string.bind_email);
        tipsView = (TextView) findViewById(R.id.user_email_layout_tips);
        commitView = (Button) findViewById(R.id.user_mail_layout_commit);
        eMailView = (EditText) findViewById(R.id.user_mail_layout_edt);
        // The stored auth email replaces the intent value and decides the initial button state:
        // Commit is enabled only when a stored email exists.
        email = UserCenterManager.getAuthEmail(this);
        if (CheckUtils.isNoEmptyStr(email)) {
            eMailView.setText(email);
            commitView.setEnabled(true);
        } else {
            commitView.setEnabled(false);
        }
        eMailView.requestFocus(email.length());
        email_del = (ImageView) findViewById(R.id.user_email_layout_name_delete);
        email_lay = findViewById(R.id.emali_lay);
        email_lay.setSelected(true);
        // The delete icon starts hidden when the field is empty and shown when it is pre-filled.
        if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
            email_del.setVisibility(View.GONE);
        } else {
            email_del.setVisibility(View.VISIBLE);
        }
        // This activity is passed as both arguments and implements UserCenterResultListener, whose
        // callbacks below handle the bind response.
        controller = new UserCenterWebController(this, this);
    }

    private void setListener() {
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeat submits. A failed check turns the button back on
                // here, and a failed request does so through resetBtn. For example, "abc" fails
                // isEmailRight, so the button comes back and a warning is shown.
                commitView.setEnabled(false);
                email = eMailView.getText().toString();
                if (!CheckUtils.isNoEmptyStr(email)
                        || !StringUtils.isEmailRight(email)) {
                    commitView.setEnabled(true);
                    Utils.showTipsWarning(tipsView);
                    tipsView.setText("请输入正确的邮箱！");
                    return;
                }
                // The tip is hidden before sending, so an earlier warning does not stay on screen
                // during the request.
                tipsView.setVisibility(View.INVISIBLE);
                controller.bindEmail(UserCenterManager.getUserId(UserEMailActivity.this), email);
            }
        });
        email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eMailView.setText("");
            }
        });
        eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The frame's selected state follows focus. Losing focus always hides the delete
                // icon, and gaining it shows the icon only if there is text.
                email_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
                        email_del.setVisibility(View.GONE);
                    } else {
                        email_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    email_del.setVisibility(View.GONE);
                }
            }
        });
        eMailView.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which afterTextChanged reads. Clearing the
            // field, for example with the delete icon, therefore hides the icon and disables
            // Commit.
            private CharSequence temp;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    email_del.setVisibility(View.GONE);
                } else {
                    email_del.setVisibility(View.VISIBLE);
                }
                commitView.setEnabled(CheckUtils.isNoEmptyStr(temp.toString()));
            }
        });
    }

    /**
     * With an empty message this only re-enables the button and leaves the tip untouched; the
     * success path relies on this by passing "".
     */
    public void resetBtn(String errorMsg) {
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
        // An empty result code is treated like status 4000, so the user sees the generic failure
        // text.
        if (TextUtils.isEmpty(resultCode)) {
            onRequestFail(what, 4000);
            return;
        }
        if (resultCode.equals("success")) {
            UserCenterManager.saveAuthEmail(this, email);
            resetBtn("");
            setResult(RESULT_OK);
            super.back();
            return;
        }
        // For "fail" or "to_check", the server's error message is shown only when one is present.
        // Without a message resetBtn is not called, and Commit stays disabled until the text
        // changes.
        if (resultCode.equals("fail")
                || resultCode.equals("to_check")) {
            if (responseObj != null
                    && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
                resetBtn(responseObj.getErrorMsg());
            }
            return;
        }
        // Any other result code falls back to the 4000 failure path.
        onRequestFail(what, 4000);
    }

    @Override
    public void onRequestFail(int what, int statusCode) {
        hideProgress();
        // Code 2000 shows the web error string and 4000 the submit-failure text. Any other code
        // only hides the progress, leaving Commit disabled.
        switch (statusCode) {
            case 2000:
                resetBtn(getString(R.string.error_web_notify_text));
                break;
            case 4000:
                resetBtn("提交失败");
                break;
        }
    }
}
