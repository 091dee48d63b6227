/*
 * Binds the home screen's title area, seek view and page pager from the home activity, turns off
 * swiping on the pager and applies the current title style during construction.
 */
package com.solrenia.views.act;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.ui.HomeActivity;
import com.solrenia.views.widget.CustomScrolViewPager;
import com.solrenia.views.widget.SeekView;

public class HomeAct {
	
	private SeekView seekView;
	private ViewPager pager;
	private HomePagerAdapter homePagerAdapter;
	private HomeActivity context;
	private View home;

	public HomeAct(HomeActivity context) {
		this.context = context;
		home = context.findViewById(R.id.home);
		seekView = (SeekView) context.findViewById(R.id.seekView);
		pager = (ViewPager) context.findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive, instead of the pager's default of
		// one.
		pager.setOffscreenPageLimit(2);
		((CustomScrolViewPager) pager).setScrollable(false);
		// Built on the activity's support fragment manager and exposed through
		// getHomePagerAdapter.
		homePagerAdapter = new HomePagerAdapter(context.getSupportFragmentManager());
		changeStyle();
	}

	/**
	 * Reapplies the title background from StyleManager to the home view; it can be called again
	 * whenever the style changes.
	 */
	public void changeStyle() {
		StyleManager.getInstance().setTitleBackground(home);
	}

	public void setCityName(String name) {
		
	}

	public SeekView getSeekView() {
		return seekView;
	}

	public HomeActivity getContext() {
		return context;
	}

	public ViewPager getPager() {
		return pager;
	}

	public HomePagerAdapter getHomePagerAdapter() {
		return homePagerAdapter;
	}

	public View getHome() {
		return home;
	}

	public void setHome(View home) {
		this.home = home;
	}
	
}
