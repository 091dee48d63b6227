/*
 * Confirmation screen after a question is posted. It reads the AskEditForm from the "form" extra,
 * whose question id was set by AskEditStep2Activity.onSumitFinish, and shows that id with the
 * leader name and title. It then asks FetchRelativeQuestionPresenter for related questions using
 * the same form. The related-question block and its two divider lines start hidden and appear only
 * when onFetchRelativeQuestion gets a non-empty list. Both the back icon and the ask-others button
 * just finish, which returns a result to step two and makes it close as well.
 */
package com.solrenia.views.ui.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.AskEditForm;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.adapter.Ask2RelativeQuestionAdapter;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.widget.DisableScrollListView;

import java.util.ArrayList;

/**
 * 提问成功，显示相关问题
 */
public class AskSuccessActivity extends BaseAskActivity implements FetchRelativeQuestionImpl {

    private Button btn_ask_others;
    private DisableScrollListView listView;

    private ImageView iv_back;

    private TextView tv_top_title;
    private TextView tv_submit;
    private ImageView iv_help;

    private RelativeLayout layout_relative_question;


    private TextView tv_question_id;
    private TextView tv_question_title;
    private TextView tv_question_leader;

    private AskEditForm askEditForm;


    private Ask2RelativeQuestionAdapter ask2RelativeQuestionAdapter;

    private FetchRelativeQuestionPresenter fetchRelativeQuestionPresenter;

    private View line3, line4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_success);
        askEditForm = (AskEditForm) getIntent().getSerializableExtra("form");
        // The presenter is created before init, which calls it.
        fetchRelativeQuestionPresenter = new FetchRelativeQuestionPresenter(this);
        bindViews();
        setListener();
        init();
    }

    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.INVISIBLE);
        tv_top_title.setText("提问成功");
        // The help icon is looked up again and set to GONE; that later setting is the one that
        // stays, so the icon takes no space.
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setVisibility(View.GONE);
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_question_id = (TextView) findViewById(R.id.tv_question_id);
        tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        tv_question_leader = (TextView) findViewById(R.id.tv_question_leader);

        layout_relative_question = (RelativeLayout) findViewById(R.id.layout_relative_question);
        // Hidden until related questions arrive; line3 and line4 below follow the same rule.
        layout_relative_question.setVisibility(View.GONE);

        listView = (DisableScrollListView) findViewById(R.id.lv_relative_question);
        btn_ask_others = (Button) findViewById(R.id.btn_ask_others);
        // The divider drawable follows day or night mode.
        StyleManager.getInstance().setListViewDivider(listView, R.drawable.virtual_line, R.drawable.virtual_line_night);

        line3 = findViewById(R.id.line3);
        line3.setVisibility(View.GONE);
        line4 = findViewById(R.id.line4);
        line4.setVisibility(View.GONE);
    }

    private void init() {


        // The id shown is the question code that the submit returned.
        tv_question_id.setText("问题编号:" + askEditForm.getQuestionId());
        tv_question_leader.setText(askEditForm.getLeader_name());
        tv_question_title.setText(askEditForm.getTitle());
        ask2RelativeQuestionAdapter = new Ask2RelativeQuestionAdapter(this);
        ask2RelativeQuestionAdapter.setOnQuestionSelectedListener(new Ask2RelativeQuestionAdapter.OnQuestionSelectedListener() {
            @Override
            public void onQuestionSelectedListener(AskListQuestion data) {
                // Opens the chosen related question's details from its link, view type and title.
                DetailsDispatcher.doJump(AskSuccessActivity.this, "", data.getNews_link(), data.getView_type(), data.getTitle(), null);
            }
        });
        listView.setAdapter(ask2RelativeQuestionAdapter);

        fetchRelativeQuestionPresenter.fetchRelativeQuestion(askEditForm);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asking another question is done by closing this screen; step two then finishes too,
        // through its onActivityResult.
        btn_ask_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onFetchRelativeQuestion(ArrayList<AskListQuestion> datas) {
        // A null or empty list keeps the section and both lines hidden, while any non-empty list,
        // even of one item, shows all three. The list is passed to the adapter in both cases.
        if (datas == null || datas.size() == 0) {
            layout_relative_question.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else {
            layout_relative_question.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }
        ask2RelativeQuestionAdapter.setData(datas);
    }
}
