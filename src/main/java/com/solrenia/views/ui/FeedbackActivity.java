/*
 * Shows a feedback form and submits it through SubmitFeedBackController. As the user types, the
 * content and contact fields are copied into a FeedBackAct helper. onCreate builds that helper,
 * takes the form's views from it, then wires the listeners; the submit button comes from the
 * inflated center view instead. The button stays disabled until the content field holds text, and
 * a counter tracks the content length against ContentTextSize. Layouts and images switch on
 * isNightMode.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.FeedBackAct;
import com.solrenia.views.controller.SubmitFeedBackController;

/**
 * Description: 意见反馈界面
 */
public class FeedbackActivity extends MActivity {

    private EditText mContactView;
    private AutoCompleteTextView mFeedContent;
    private String feed,contact;
    private Button btn_feed;
    private TextView mRemainCount; //文字剩余个数
    private SubmitFeedBackController controller;
    private FeedBackAct act;
    /**
     * This one value feeds both the LengthFilter and the counter text, so changing it keeps the
     * two consistent.
     */
    private int ContentTextSize = 500;    //限制应用评论文字数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must exist before initViews, which reads its views.
        act = new FeedBackAct(this);
        initViews();
        setListener();
    }

    private void initViews() {
        mFeedContent = act.getmFeedContent();
        mContactView = act.getmContactView();
        mRemainCount = act.getRemainCount();

        setTitle(R.string.text_setting_feedback);
        hideNextBtn();
        // btn_feed is assigned only in getCenterView, so that method must already have run or this
        // line throws NullPointerException.
        btn_feed.setEnabled(false);
        if (isNightMode) {
            changeNextImage(R.drawable.reply_submit_bt_night);
            changeBackImage(R.drawable.goback_night);
        } else {
            changeNextImage(R.drawable.reply_submit_bt);
            changeBackImage(R.drawable.btn_back_white);
        }
    }

    private void setListener() {
        // LengthFilter drops input past 500 characters, so the counter tops out at "500/500".
        mFeedContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ContentTextSize)});
        mFeedContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            ;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            ;

            public void afterTextChanged(Editable s) {
                String content = mFeedContent.getText().toString();
                // Typing "a" enables the button; deleting back to an empty field disables it
                // again.
                if (CheckUtils.isNoEmptyStr(content))
                    btn_feed.setEnabled(true);
                else btn_feed.setEnabled(false);

                feed = s.toString();
                act.setFeed(feed);
                // For example, 12 typed characters show "12/500".
                mRemainCount.setText(s.length() + "/" + ContentTextSize);
            }
        });

        mContactView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            ;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            ;

            public void afterTextChanged(Editable s) {
                // Contact is mirrored on every edit, and commit never checks it.
                contact = s.toString();
                act.setContact(contact);
            }
        });

        btn_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected View getCenterView() {
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.feedback_layout_night, null);
        } else {
            centerView = inflater.inflate(R.layout.feedback_layout, null);
        }
        btn_feed = (Button) centerView.findViewById(R.id.btn_feedbackid);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {

    }

    private void commit() {
        // feed stays null until the first content edit.
        if (CheckUtils.isEmptyStr(feed)) {
            Toast.makeText(this, R.string.feedback_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The controller is created on the first valid tap and reused afterwards, submitting
        // whatever act holds at that moment.
        if (controller == null) {
            controller = new SubmitFeedBackController(act);
        }
        controller.submit();
    }
}
