/*
 * Refreshes the home pager. The pager adapter is taken from HomeAct once, in the constructor.
 * getData notifies that adapter and then moves the pager to the item at index 1 without a smooth
 * scroll.
 */
package com.solrenia.views.controller;

import com.solrenia.views.act.HomeAct;
import com.solrenia.views.adapter.HomePagerAdapter;
import com.solrenia.views.ui.HomeActivity;

public class BaseTabController {
    private HomeAct act;
    private HomeActivity context;
    private HomePagerAdapter homePagerAdapter;

    public BaseTabController(HomeAct act) {
        this.act = act;
        homePagerAdapter = act.getHomePagerAdapter();
    }

    /**
     * 处理获取数据的逻辑
     */
    public void getData() {
        showView();
    }

    /**
     * 处理显示数据的逻辑
     */
    private void showView() {
        homePagerAdapter.notifyDataSetChanged();
        act.getPager().setCurrentItem(1, false);
    }
}
