/*
 * Lets the user pick one of five font sizes. Each row stores a size from 1 to 5 through
 * SettingManager and moves the highlight to it. onCreate highlights the stored size, and backing
 * out returns RESULT_OK only when a row was tapped, so the caller can tell whether the setting may
 * have changed.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.manager.SettingManager;
import com.solrenia.views.R;

public class FontSizeActivity extends MActivity implements OnClickListener {

	private RelativeLayout mFontSize0View;
	private RelativeLayout mFontSize1View;
	private RelativeLayout mFontSize2View;
	private RelativeLayout mFontSize3View;
	private RelativeLayout mFontSize4View;
	private TextView mTv0;
	private TextView mTv1;
	private TextView mTv2;
	private TextView mTv3;
	private TextView mTv4;
	private ImageView mIv0;
	private ImageView mIv1;
	private ImageView mIv2;
	private ImageView mIv3;
	private ImageView mIv4;
	
	/**
	 * Set by any row tap, even one on the size already chosen; back reads it to decide the result.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.text_setting_fontsize);
		mFontSize0View = (RelativeLayout) findViewById(R.id.fontsize0);
		mFontSize0View.setOnClickListener(this);
		mFontSize1View = (RelativeLayout) findViewById(R.id.fontsize1);
		mFontSize1View.setOnClickListener(this);
		mFontSize2View = (RelativeLayout) findViewById(R.id.fontsize2);
		mFontSize2View.setOnClickListener(this);
		mFontSize3View = (RelativeLayout) findViewById(R.id.fontsize3);
		mFontSize3View.setOnClickListener(this);
		mFontSize4View = (RelativeLayout) findViewById(R.id.fontsize4);
		mFontSize4View.setOnClickListener(this);
		mTv0 = (TextView) findViewById(R.id.tv0);
		mTv1 = (TextView) findViewById(R.id.tv1);
		mTv2 = (TextView) findViewById(R.id.tv2);
		mTv3 = (TextView) findViewById(R.id.tv3);
		mTv4 = (TextView) findViewById(R.id.tv4);
		mIv0 = (ImageView) findViewById(R.id.select0);
		mIv1 = (ImageView) findViewById(R.id.select1);
		mIv2 = (ImageView) findViewById(R.id.select2);
		mIv3 = (ImageView) findViewById(R.id.select3);
		mIv4 = (ImageView) findViewById(R.id.select4);
		// The stored size picks the initial highlight before the user taps anything.
		int size = SettingManager.getFontSize(this);
		reSetView(size);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return isNightMode ? inflater.inflate(R.layout.font_size_layout_night,
				null) : inflater.inflate(R.layout.font_size_layout, null);
	}

	@Override
	protected void back() {
		// Without any tap the result is not set here.
		if (flag) {
			setResult(RESULT_OK);
		}
		super.back();
	}

	@Override
	protected void next() {
	}

	@Override
	public void onClick(View v) {
		// Row n maps to size n plus one, so fontsize0 stores 1 and fontsize4 stores 5, matching
		// the cases in reSetView.
		switch (v.getId()) {
		case R.id.fontsize0:
			reSetView(1);
			SettingManager.setFontSize(1);
			break;
		case R.id.fontsize1:
			reSetView(2);
			SettingManager.setFontSize(2);
			break;
		case R.id.fontsize2:
			reSetView(3);
			SettingManager.setFontSize(3);
			break;
		case R.id.fontsize3:
			reSetView(4);
			SettingManager.setFontSize(4);
			break;
		case R.id.fontsize4:
			reSetView(5);
			SettingManager.setFontSize(5);
			break;
		}
		// Only the five rows use this listener, so each call here means a size was picked.
		flag = true;
	}

	/**
	 * Clears every row to the unselected color and hidden mark, then marks only the row for size;
	 * size 3, for example, marks tv2 and select2.
	 */
	private void reSetView(int size) {
		mIv0.setVisibility(View.INVISIBLE);
		mIv1.setVisibility(View.INVISIBLE);
		mIv2.setVisibility(View.INVISIBLE);
		mIv3.setVisibility(View.INVISIBLE);
		mIv4.setVisibility(View.INVISIBLE);
		int mTvColor;
		// Day and night use different unselected and selected colors, chosen from isNightMode.
		if (isNightMode) {
			mTvColor = R.color.night_main_title_color;
		} else {
			mTvColor = R.color.black;
		}
		mTv0.setTextColor(getResources().getColor(mTvColor));
		mTv1.setTextColor(getResources().getColor(mTvColor));
		mTv2.setTextColor(getResources().getColor(mTvColor));
		mTv3.setTextColor(getResources().getColor(mTvColor));
		mTv4.setTextColor(getResources().getColor(mTvColor));

		int mTvColorSelected;
		if (isNightMode) {
			mTvColorSelected = R.color.night_red;
		} else {
			mTvColorSelected = R.color.share_red;
		}
		// A size outside 1 to 5 matches no case, so after the reset above no row is highlighted.
		switch (size) {
		case 1:
			mTv0.setTextColor(getResources().getColor(mTvColorSelected));
			mIv0.setVisibility(View.VISIBLE);
			break;
		case 2:
			mTv1.setTextColor(getResources().getColor(mTvColorSelected));
			mIv1.setVisibility(View.VISIBLE);
			break;
		case 3:
			mTv2.setTextColor(getResources().getColor(mTvColorSelected));
			mIv2.setVisibility(View.VISIBLE);
			break;
		case 4:
			mTv3.setTextColor(getResources().getColor(mTvColorSelected));
			mIv3.setVisibility(View.VISIBLE);
			break;
		case 5:
			mTv4.setTextColor(getResources().getColor(mTvColorSelected));
			mIv4.setVisibility(View.VISIBLE);
			break;
		}
	}
}
