/*
 * Refreshes the home screen's pager adapter and switches the pager to index 1 without animation.
 * The adapter is read from HomeAct once, in the constructor.
 */
package com.solrenia.views.controller;

import com.solrenia.views.act.HomeAct;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.ui.HomeActivity;

public class TopChannelController
{
	private HomePagerAdapter homePagerAdapter;
	private HomeAct act;
	private HomeActivity context;

	public TopChannelController(HomeAct act)
	{
		super();
		this.act = act;
		homePagerAdapter = act.getHomePagerAdapter();
	}

	public void getData()
	{
		showView();
	}

	private void showView()
	{
		homePagerAdapter.notifyDataSetChanged();
		act.getPager().setCurrentItem(1, false);
	}

}
