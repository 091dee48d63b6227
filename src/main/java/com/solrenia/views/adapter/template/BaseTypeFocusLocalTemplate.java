/*
 * Builds or recycles a list row that shows a news group as a swipeable picture gallery, with a
 * page counter, a tag flag and a title over a mask. getView reuses the passed view when its tag
 * holds the matching holder, and otherwise inflates the layout and fills a new holder through
 * initView. It then reapplies the style and binds the data. The selected page of each group is
 * kept in the static currentPos map, keyed by the id of the group's first item, so a rebound row
 * opens on the stored page. Each bind attaches a new pager adapter and page-change listener.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.LocalTopGalleryAdapter;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.listener.LocalNewsTopGalleryPageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseTypeFocusLocalTemplate {
    /**
     * Shared by every call and every row; getView overwrites it on each bind, so it refers only to
     * the most recently bound row's holder.
     */
    static AdapterUtils.BaseTypeFocusViewHolder holder = null;
    /**
     * Entries persist across binds: getView adds index 0 the first time it binds a non-empty group
     * and reads the stored index back on later binds.
     */
    public static Map<String, Integer> currentPos = new HashMap<String, Integer>();

    public static View getView(View convertView, NewsGroup mNewsGroup, LayoutInflater mInflater,
                               Context context, BaseFragment baseFragment) {
        LocalTopGalleryAdapter mAdapter = null;
        // A null view, or one whose tag is not this template's holder (such as a row built by
        // another template), gets a fresh layout; only a matching tag lets the old child views be
        // reused.
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeFocusViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_focus_local, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeFocusViewHolder) {
                holder = (AdapterUtils.BaseTypeFocusViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeFocusViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_focus_local, null);
                initView(holder, convertView);
            }
        }
        // Runs on reused views too, so their background and title colour are set again on every
        // bind.
        initStyle(holder, convertView);
        if (mNewsGroup == null) {
            holder.mViewPager.setVisibility(View.GONE);
            holder.mMasklayout.setVisibility(View.GONE);
        } else {
            holder.mViewPager.setVisibility(View.VISIBLE);
            holder.mMasklayout.setVisibility(View.VISIBLE);
            ImageUtils.setViewSize(holder.mViewPager, 1.0F, 0.5F);
            // The cast requires getGroup_data to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<GroupData> groupDatas = (ArrayList<GroupData>) mNewsGroup.getGroup_data();
            int count = 0;
            String groupKey = "";
            if (!CheckUtils.isEmptyList(groupDatas)) {
                count = groupDatas.size();
                groupKey = groupDatas.get(0).getId();
            }
            int currentItem = 0;
            if (count != 0) {
                // Restores the page saved for this group, e.g. a stored 2 makes the counter read 3
                // and the pager open on the third page. An unseen group is registered at 0, and an
                // empty list skips the map.
                if (currentPos.get(groupKey) != null) {
                    currentItem = currentPos.get(groupKey);
                } else {
                    currentPos.put(groupKey, currentItem);
                }
            }
            holder.currentTv.setText(currentItem + 1 + "");
            mAdapter = new LocalTopGalleryAdapter(context, mNewsGroup, baseFragment);
            holder.mViewPager.setAdapter(mAdapter);
            // The page total is one more than the item count, so 3 items give news_nums 4. With no
            // items it is 1, and the pager is set to page 0.
            final int news_nums = count + 1;
            if (news_nums == 1) {
                holder.mViewPager.setCurrentItem(0);
            } else {
                holder.mViewPager.setCurrentItem(currentItem);
            }
            if (news_nums > 0) {
                if (news_nums > 1) {
                    holder.mTipGroupLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
                }
                // From 10 pages up the counter shows the item count instead of the page total: 3
                // items show 4, while 9 items give news_nums 10 and show 9.
                if (news_nums >= 10) {
                    holder.countTv.setText(count + "");
                } else {
                    holder.countTv.setText(news_nums + "");
                }
                GroupData groupData;
                // Guards the list lookup, since groupDatas may be null when count is 0. Only an
                // index inside the list fills the flag and title; with no items, or a stored index
                // past the end, the mask is hidden.
                if (currentItem < count) {
                    groupData = groupDatas.get(currentItem);
                    if (!TextUtils.isEmpty(groupData.getTags())) {
                        holder.mStatusFlag.setText(groupData.getTags());
                        holder.mStatusFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.mStatusFlag.setVisibility(View.GONE);
                    }
                    holder.mMasklayout.setVisibility(View.VISIBLE);
                    holder.mTitle.setText(groupData.getShort_title());
                } else {
                    holder.mMasklayout.setVisibility(View.GONE);
                }
                holder.mViewPager.setOffscreenPageLimit(2);
                holder.mViewPager.setOnPageChangeListener(new LocalNewsTopGalleryPageListener(context,
                        news_nums, holder.currentTv, holder.countTv, holder.mStatusFlag,
                        holder.mTitle, holder.mMasklayout, groupDatas));
            } else {
                holder.currentTv.setText("01");
                holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
                holder.mMasklayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Both modes set the same paging background; only the title colour differs between night and
     * day.
     */
    private static void initStyle(AdapterUtils.BaseTypeFocusViewHolder holder, View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
            holder.mTipGroupLayout.setBackgroundResource(R.drawable.main_tab_paging);
            holder.mTitle.setTextColor(App.getInstance().getResources().getColor(R.color.night_help_title));
        } else {
            holder.mTipGroupLayout.setBackgroundResource(R.drawable.main_tab_paging);
            holder.mTitle.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        }
    }

    /**
     * Resolves each child once and stores the holder as the view's tag, which is what lets getView
     * recognise and reuse this view later.
     */
    private static void initView(AdapterUtils.BaseTypeFocusViewHolder holder, View convertView) {
        holder.mViewPager = (ViewPager) convertView.findViewById(R.id.pic1_type3_viewPager);
        holder.currentTv = (TextView) convertView.findViewById(R.id.pic1_type3_gallery_text1);
        holder.countTv = (TextView) convertView.findViewById(R.id.pic1_type3_gallery_text2);
        holder.mStatusFlag = (TextView) convertView.findViewById(R.id.pic1_type3_flag_text);
        holder.mTitle = (TextView) convertView.findViewById(R.id.pic1_type3_title);
        holder.mTipGroupLayout = (LinearLayout) convertView.findViewById(R.id.pic1_type3_tip_group);
        holder.mMasklayout = (RelativeLayout) convertView.findViewById(R.id.pic1_type3_tab_mask);
        convertView.setTag(holder);
    }

}
