/*
 * Shows the user agreement: the title comes from a string resource, and the body text is read from
 * the "userprotocol.txt" asset into the user_pro text view. The layout is chosen by night mode.
 * The text view is looked up after super.onCreate, which relies on that layout being in place by
 * then.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrenia.utils.StringUtils;
import com.solrenia.views.R;

public class ProtocolActivity extends MActivity {
	private String type;
	
	private TextView mUser_pro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = this.getIntent().getStringExtra("intent_name");
		hideNextBtn();
		setTitle(R.string.user_agreement);
		mUser_pro = (TextView) this.findViewById(R.id.user_pro);
		mUser_pro.setText(StringUtils.getTxtFromAssets(ProtocolActivity.this, "userprotocol.txt"));
	}
	@Override
	protected void next() {
	}
	@Override
	protected View getCenterView() {
		return isNightMode ? inflater.inflate(R.layout.protocal_layout_night, null) : inflater.inflate(R.layout.protocal_layout,
				null);
	}
	@Override
	protected View getBottomView() {
		return null;
	}
	
}
