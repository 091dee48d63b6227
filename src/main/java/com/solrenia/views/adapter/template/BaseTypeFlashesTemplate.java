/*
 * Builds a news-flash list row that shows the short title of the group's first item and opens that
 * item when the row is tapped. getView reuses a recycled row only when its tag is a
 * BaseTypeFlashesViewHolder. Otherwise it inflates the flash layout and binds views through
 * initView. On every bind, initStyle then reapplies the divider, title colour and background from
 * StyleManager before any data is set. A null group or an empty item list returns the row styled,
 * but with no new title or click handler.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.List;

/**
 * 快讯
 */
public class BaseTypeFlashesTemplate {

    private Context mContext;

    /**
     * 数据初始化
     *
     * @param convertView
     * @param newsGroup
     * @param inflater
     * @param isOnlyWifi
     * @return
     */
    public static View getView(View convertView, NewsGroup newsGroup,
                               LayoutInflater inflater,
                               boolean isOnlyWifi, Context context) {
        //初始化控件
        AdapterUtils.BaseTypeFlashesViewHolder holder = null;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeFlashesViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_flashes, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeFlashesViewHolder) {
                holder = (AdapterUtils.BaseTypeFlashesViewHolder) obj;
            } else {
                holder = new AdapterUtils.BaseTypeFlashesViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_flashes, null);
                initView(holder, convertView);
            }
        }
        //初始化样式
        initStyle(holder,convertView);
        //初始化数据
        if(newsGroup != null){
            List<GroupData> groupDatas = newsGroup.getGroup_data();
            // Only the first GroupData is shown. Any later items in the list are not used by this
            // row.
            if (CheckUtils.isNoEmptyList(groupDatas)) {

                final GroupData groupData = groupDatas.get(0);
                final String title = groupData.getShort_title();
                groupData.getView_type();
                AdapterUtils.showTitleView(holder.mTitle, title, null);
                // The title and the click target come from the same first item, so the row opens
                // exactly the item it displays.
                convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
            }
        }

        return convertView;
    }


    /**
     * 初始化样式
     *
     * @param holder
     * @param convertView
     */
    private static void initStyle(AdapterUtils.BaseTypeFlashesViewHolder holder, View convertView) {
        // Styling runs on every bind, not only after inflation, so a recycled row picks up the
        // current StyleManager style.
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
        StyleManager.getInstance().setItemBackground(convertView, 1);
    }


    /**
     * Binds the flash icon, the layouts, the title and the divider line, then stores the holder as
     * the tag so getView can recognise a flash row.
     */
    private static void initView(AdapterUtils.BaseTypeFlashesViewHolder holder, View convertView) {
        holder.mFlash_layout = (RelativeLayout) convertView.findViewById(R.id.flash_layout);
        holder.mFlash_txt = (ImageView) convertView.findViewById(R.id.flash_txt);
        holder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mLine = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }


}
