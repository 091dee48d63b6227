/*
 * Subscription screen shell: it sets the title, hides the next button, and supplies no center or
 * bottom view.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;

import com.solrenia.views.R;

public class SubscriptionActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.subscription);
		this.hideNextBtn();
	}
	
	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		
		return null;
	}
	@Override
	protected View getBottomView() {
		return null;
	}
}
