/*
 * A two-page screen in which tab layouts, a RadioGroup and a ViewPager are kept in step. MFragment
 * inflates gov_centre_layout through getCenterView and passes it to bindViews, which wires
 * everything in initView. Page 0 is a MyLocalWebViewFragment given the bundled asset URL, and page
 * 1 is an InstitutionFragment2 given MTAG 13. Tab clicks, radio checks and swipes all end in
 * setCurrentItem. Page selection checks the matching radio button and records a click statistic.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class LocalHomeFragment extends MFragment implements View.OnClickListener {
	private MyLocalWebViewFragment web;
	private RelativeLayout middle_tab;
	private ImageView middle_tr;
	private TextView tv_middle;
	private RelativeLayout left_tab;
	private ImageView left_tr;
	private TextView tv_left;
	/**
	 * These three lists are filled in the same order, left then middle, so index 0 and 1 match
	 * pager positions 0 and 1.
	 */
	private List<RelativeLayout> tabList;
	private List<TextView> tvList;
	private List<ImageView> imgList;

	private PagerAdapter mPagerAdapter;
	private ViewPager paper_pager;
	private InstitutionFragment2 fragment_sys = null;
	private RadioGroup rgMain;
	@Override
	protected View getBottomView() {
		return null;
	}


	@Override
	protected void bindViews(View view) {
		initView(view);
	}

	@Override
	protected void next() {

	}

	@Override
	protected void back() {

	}

	public void initView(View view) {
		left_tab = (RelativeLayout) view.findViewById(R.id.left_tab);
		middle_tab = (RelativeLayout) view.findViewById(R.id.middle_tab);
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_middle = (TextView) view.findViewById(R.id.tv_middle);
		left_tr = (ImageView) view.findViewById(R.id.left_tr);
		middle_tr = (ImageView) view.findViewById(R.id.middle_tr);
		left_tab.setOnClickListener(this);
		middle_tab.setOnClickListener(this);
		tabList = new ArrayList<RelativeLayout>();
		tabList.add(left_tab);
		tabList.add(middle_tab);

		tvList = new ArrayList<TextView>();
		tvList.add(tv_left);
		tvList.add(tv_middle);

		imgList = new ArrayList<ImageView>();
		imgList.add(left_tr);
		imgList.add(middle_tr);
		paper_pager = (ViewPager) view.findViewById(R.id.m_pager);
		// With only two pages, a limit of 1 keeps both page fragments alive once created.
		paper_pager.setOffscreenPageLimit(1);
		mPagerAdapter = new PagerAdapter(getChildFragmentManager());
		paper_pager.setAdapter(mPagerAdapter);
		rgMain = (RadioGroup) view.findViewById(R.id.gov_rg_main);

		// The listener is set before the initial check below, so that check runs setTab(0); the
		// page listener is added afterwards, so no statistic is recorded at startup.
		rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_dating:
						setTab(0);
						break;
					case R.id.rb_dingyue:
						setTab(1);
						break;
					default:
						break;
				}
			}
		});
		rgMain.check(R.id.rb_dating);
		paper_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The radio check here calls setTab, which calls setCurrentItem. This does not
				// loop, because ViewPager ignores moves to the page it already shows and
				// RadioGroup ignores checking the id already checked.
				if (position == 0){
					rgMain.check(R.id.rb_dating);
					StatisticUtils.setClickDb("GOV_CENTER_TAB");
				}
				if(position == 1){
					rgMain.check(R.id.rb_dingyue);
					StatisticUtils.setClickDb("GOV_RECOMMEND_TAB");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				// Each page fragment is cached in a field and reused, and its arguments are set
				// again on every getItem call.
				if (web == null) {
					web = new MyLocalWebViewFragment();
				}
				Bundle bundle = new Bundle();
				bundle.putString("institution_url", "file:///android_asset/gov/index.html");
				web.setArguments(bundle);
				fragment = web;

			} else if (position == 1) {
				if (fragment_sys == null) {
					fragment_sys = new InstitutionFragment2();
				}
				Bundle bundle = new Bundle();
				// 13 is the same value MoreInstitutionFragment passes for its by-type list.
				bundle.putInt(MoreInstitutionFragment.MTAG, 13);
				fragment_sys.setArguments(bundle);
				fragment = fragment_sys;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	public static final String TYPE = "TYPE";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_tab:
				setTab(0);
				break;
			case R.id.middle_tab:
				setTab(1);
				break;
			default:

				break;
		}
	}

	private void setTab(int type) {
		MLog.s("setTab:" + type);
		// Values other than 0 or 1 leave the radio buttons untouched, but they still reach
		// setCurrentItem, which clamps to 0..1.
		if(type == 0){
			rgMain.check(R.id.rb_dating);
		}else if (type == 1){
			rgMain.check(R.id.rb_dingyue);
		}
		paper_pager.setCurrentItem(type);
	}

	@Override
	protected View getCenterView() {
		// MFragment's onCreateView uses this view as the fragment's root and passes it to
		// bindViews.
		return inflater.inflate(R.layout.gov_centre_layout, null);
	}

	@Override
	public void getData() {

	}

	@Override
	public void OnStyleChange() {

	}

	/**
	 * Only the pager is moved; the radio button follows through onPageSelected. The null check
	 * lets callers use this before bindViews has run.
	 */
	public void changeTab(int id) {
		if(paper_pager != null){
			paper_pager.setCurrentItem(id);
		}
	}
}
