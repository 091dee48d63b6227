/*
 * Static page that shows the question-posting rules layout under its title, with the next button
 * hidden and no bottom view.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;

import com.solrenia.views.R;

/**
 * 提问发布规则
 */
public class ReleaseRulesForQuestionActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(R.string.release_rules_title);
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_release_rules, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}
