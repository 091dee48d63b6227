/*
 * Handler holding the Context it was built with; the banner subclasses it inline to run automatic
 * page turns.
 */
package com.solrenia.views.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 轮播图片的handler
 *
 */
public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
