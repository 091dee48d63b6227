/*
 * Supplies a fixed set of four home pages to a ViewPager through FragmentStatePagerAdapter.
 * Indices 0 and 1 are NewsFragment instances with different arguments, 2 is LocalHomeFragment and
 * 3 is MyFragment. Each fragment created in getItem is recorded by position in the fragments map
 * and removed in destroyItem, and the city-layer helpers reach page 1 through that map. Because
 * getItemPosition returns POSITION_NONE, notify makes the pager rebuild every page.
 */
package com.solrenia.views.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solrenia.entry.TopChannel;
import com.solrenia.utils.IntentUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.fragment.LocalHomeFragment;
import com.solrenia.views.fragment.MyFragment;
import com.solrenia.views.fragment.NewsFragment;

import java.util.HashMap;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private TopChannel topChannel;
    private HashMap<Integer, BaseFragment> fragments = new HashMap<>();
    private FragmentManager fm;
    
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        // Built once and passed to getFragment for page 1; page 0 builds its own channel instead.
        this.topChannel = getHomeNewsTopchannel();
    }

    @Override
    public int getCount() {
        return 4;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so a data change recreates all fragments rather than
        // keeping them.
        return POSITION_NONE;
    }
    
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = getFragment(topChannel, position);
        // Recreating a position overwrites its map entry with the new fragment.
        fragments.put(position, fragment);
        return fragment;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MLog.i("destroyItem position="+position);
        super.destroyItem(container, position, object);
        // Keeps the map in step with the pages the pager has destroyed, so lookups by position
        // find nothing for a page that is gone.
        fragments.remove(position);
    }
    
    /** 刷新列表 */
    public void notify(List<TopChannel> list) {
        // Only triggers a refresh; combined with POSITION_NONE, every page fragment is rebuilt.
        this.notifyDataSetChanged();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }
    
    /**
     * Chooses the fragment by index: 3 and 2 are fixed fragment types, 0 is a news page with its
     * own channel, and any other index, which is 1 given getCount, is a news page built from item.
     */
    public BaseFragment getFragment(TopChannel item, int position) {
        BaseFragment fragment;
        if(position == 3){
            MyFragment myFragment = new MyFragment();
            fragment = myFragment;
        }else if(position == 2){
            LocalHomeFragment localHomeFragment = new LocalHomeFragment();
            fragment = localHomeFragment;
        }else{
            NewsFragment newsFragment;
            if (position == 0) {//资讯
                newsFragment = new NewsFragment();
                fragment = newsFragment;
                // Page 0 ignores item and builds a channel with category id "7" and category type
                // "0"; customtype "homezixun" tells it apart from page 1's "homenews".
                TopChannel newsChannel = new TopChannel();
                newsChannel.setCategory_id("7");
                newsChannel.setCategory_type("0");
                Bundle newsBundle = IntentUtils.addParams(newsChannel,position);
                newsBundle.putString("customtype", "homezixun");
                newsFragment.setArguments(newsBundle);
            }else{
                newsFragment = new NewsFragment();
                fragment = newsFragment;
                // Page 1 receives the channel from getHomeNewsTopchannel through topChannel.
                Bundle newsBundle = IntentUtils.addParams(item,position);
                newsBundle.putString("customtype", "homenews");
                newsFragment.setArguments(newsBundle);
            }
        }
        return fragment;
    }
    
    /**
     * Fixed channel for page 1: category id "2", empty sys_type, category type "0" and English
     * name "homenews".
     */
    private TopChannel getHomeNewsTopchannel(){
        TopChannel temp = new TopChannel();
        temp.setCategory_id("2");
        temp.setSys_type("");
        temp.setCategory_type("0");
        temp.setName("首页新闻");
        temp.setEnglish_name("homenews");
        return temp;
    }
    
    public HashMap<Integer, BaseFragment> getFragments() {
        return fragments;
    }
    
    public void hideCityLayer() {
        // Does nothing when page 1 is not in the map, for example after destroyItem, or when it is
        // not a BaseListFragment.
        if (fragments != null && fragments.get(1) instanceof BaseListFragment) {
            BaseListFragment listFragment = ((BaseListFragment) fragments.get(1));
            listFragment.hideCityDialog();
        }
    }
    
    public boolean isCityLayerOpen(){
        // Reports false when page 1 is absent from the map or is not a BaseListFragment.
        if (!(fragments.get(1) instanceof BaseListFragment)) {
            return false;
        }
        return ((BaseListFragment) fragments.get(1)).isCityDialogOpen();
    }
}
