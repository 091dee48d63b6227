/*
 * Shows the news list of a single channel. The channel comes from the launching intent's
 * "topchannel" extra and is placed in a NewsFragment built from IntentUtils parameters plus the
 * intent's "customtype" string.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solrenia.entry.TopChannel;
import com.solrenia.utils.IntentUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.NewsFragment;

public class NewsListActivity extends MActivity {

	private NewsFragment gf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initView() {
		// The intent must carry a TopChannel under "topchannel". A missing extra leaves it null
		// and the next line throws.
		TopChannel topChannel = (TopChannel) this.getIntent()
				.getSerializableExtra("topchannel");

		setTitle(topChannel.getAlias_name());
		FragmentManager fm = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		gf = new NewsFragment();
		Bundle bundle = IntentUtils.addParams(topChannel, 0);
		bundle.putString("customtype", getIntent().getStringExtra("customtype"));
		gf.setArguments(bundle);
		// After recreation the container already holds the restored fragment, so the new one is
		// not added and the empty transaction is still committed.
		if (fm.findFragmentById(R.id.fragment_lay) == null) {
			transaction.add(R.id.fragment_lay, gf);
		}
		transaction.commit();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.newslist_layout, null);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

}
