/*
 * Hosts two MyQuestionFragment tabs, one given type "question_fragment" and one given
 * "attention_fragment", switched by a radio group in the centre view. onCreate runs initFragments
 * before checking the questions button. That check fires the radio listener, which adds the
 * questions fragment under its tag and shows it. Tags let initFragments reuse fragments the
 * fragment manager restored after recreation instead of creating duplicates. After login only the
 * tab currently checked is refreshed.
 */
package com.solrenia.views.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrenia.manager.StyleManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.fragment.MyQuestionFragment;
import com.solrenia.views.widget.AttendLoginLayout;

public class MyQuestionActivity extends AttendLoginActivitiy {

    /**
     * Fragment-manager tags, used both to add the fragments and to look them up again after
     * recreation.
     */
    protected static final String QUESTIONS = "my_questions";
    protected static final String ATTENTIONS = "my_attentions";
    private AttendLoginLayout layout_login;
    MyQuestionFragment questionFragment;
    MyQuestionFragment attentionFragment;
    private RadioGroup rg_main;
    private RadioButton rb_questions;
    private RadioButton rb_attentions;
    /**
     * Indicator lines under the two tabs. Exactly one is visible, matching the checked button.
     */
    private View linebc1;
    private View linebc2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate here. The titles and colours below also need the views that the
        // base creation built.
        attendFlag = "_ask";
        initFragments();
        setTitle(getString(R.string.my_ask));
        hideNextBtn();
        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#ea6969"));
        } else {
            tv_right.setTextColor(Color.parseColor("#dc2121"));
        }
        // Checking this button fires the radio listener and shows the questions fragment. It must
        // come after initFragments, because the listener uses both fragment fields.
        rb_questions.setChecked(true);
    }

    private void initFragments() {
        // A fragment found by tag was restored by the fragment manager and already carries its
        // arguments, so only missing fragments are created.
        questionFragment = (MyQuestionFragment) getSupportFragmentManager().findFragmentByTag(QUESTIONS);
        attentionFragment = (MyQuestionFragment) getSupportFragmentManager().findFragmentByTag(ATTENTIONS);
        if (questionFragment == null) {
            questionFragment = new MyQuestionFragment();
            Bundle q = new Bundle();
            q.putString("type", "question_fragment");
            questionFragment.setArguments(q);
        }
        if (attentionFragment == null) {
            attentionFragment = new MyQuestionFragment();
            Bundle h = new Bundle();
            h.putString("type", "attention_fragment");
            attentionFragment.setArguments(h);
        }
    }

    @Override
    protected View getCenterView() {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (isNightMode) {
            view = inflater.inflate(R.layout.myquestion_night, null);
        } else {
            view = inflater.inflate(R.layout.myquestion, null);
        }
        layout_login = (AttendLoginLayout) view
                .findViewById(R.id.layout_login_ask);
        rg_main = (RadioGroup) view
                .findViewById(R.id.rg_main);
        rb_questions = (RadioButton) view.findViewById(R.id.rb_question);
        rb_attentions = (RadioButton) view.findViewById(R.id.rb_attention);
        linebc1 = view.findViewById(R.id.linebc1);
        linebc2 = view.findViewById(R.id.linebc2);
        // Tabs are switched only through this listener. Checking a button in code, as onCreate
        // does, also goes through it.
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_question:
                        initQuestions();
                        break;
                    case R.id.rb_attention:
                        initAttentions();
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    private void initQuestions() {
        linebc1.setVisibility(View.VISIBLE);
        linebc2.setVisibility(View.INVISIBLE);
        // The first selection adds the fragment to fl_container with its tag. Later selections
        // only hide the other tab and show this one, so each fragment keeps its state.
        if (!questionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(attentionFragment).add(R.id.fl_container, questionFragment, QUESTIONS).
                    show(questionFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(attentionFragment).show(questionFragment).commit();
        }

    }

    private void initAttentions() {
        linebc1.setVisibility(View.INVISIBLE);
        linebc2.setVisibility(View.VISIBLE);
        // Same steps as initQuestions with the roles swapped: add once with the ATTENTIONS tag,
        // then only show and hide.
        if (!attentionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(questionFragment).add(R.id.fl_container, attentionFragment, ATTENTIONS).
                    show(attentionFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(questionFragment).show(attentionFragment).commit();
        }
    }

    @Override
    protected View getBottomView() {

        return null;
    }

    @Override
    public void next() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
        layout_login.close();
        // Refreshes the visible tab before the user-data sync is started.
        getRefreshData();
        //更新收藏 评论 订阅数据
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {

        // Only an attend-login request shows the login bar. Otherwise nothing changes.
        if (isAttendLogin) {
            layout_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogClose() {
        layout_login.setVisibility(View.VISIBLE);
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(this, 40),
                null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "";
    }

    @Override
    public void onLogged() {

    }

    /**
     * 刷新fragment数据
     */
    private void getRefreshData() {
        // Null checks guard against login finishing before getCenterView has bound the buttons.
        // The tab that is not checked is left with its old data.
        if (rb_questions != null && rb_questions.isChecked()) {
            if (questionFragment != null) {
                questionFragment.getRefreshData();

            }
        } else if (rb_attentions != null && rb_attentions.isChecked()) {
            if (attentionFragment != null) {

                attentionFragment.getRefreshData();
            }
        }
    }
}
