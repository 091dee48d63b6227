/*
 * Builds or recycles a list row that binds only the first item of a news group: title, tag, source
 * name, an optional image and a follower count. A passed view is reused only when its tag holds
 * this template's holder; otherwise the layout is inflated and initView caches its children. A
 * click on the row opens the item itself. A click on the source label opens a separate GroupData
 * that copies the source fields and carries a link rewritten to type 4.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.List;

public class BaseTypeGovTemplate {

    public static View getView(View convertView, NewsGroup mNewsGroup, LayoutInflater mInflater,
                               boolean onlyWifi, Context context) {
        AdapterUtils.BaseTypeGovViewHolder holder = null;

        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeGovViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_gov, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeGovViewHolder) {
                holder = (AdapterUtils.BaseTypeGovViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeGovViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_gov, null);
                initView(holder, convertView);
            }
        }
        initStyle(holder, convertView);
        if (mNewsGroup != null) {
            List<GroupData> groupDatas = mNewsGroup.getGroup_data();
            // With a null group or an empty list nothing is rebound, so a recycled view keeps the
            // text, image and click listeners of its previous item.
            if (CheckUtils.isNoEmptyList(groupDatas)) {
                GroupData groupData = groupDatas.get(0);
                AdapterUtils.showTitleView(holder.mTitle, groupData.getShort_title(), groupData.getView_type());
                holder.mSource.setText(groupData.getCopyfrom());
                AdapterUtils.showTagView(groupData.getTags(), holder.mTag);

                // The source click gets its own object holding only the source id, source link,
                // copyfrom and the rewritten news link, which leaves groupData unchanged for the
                // row click.
                GroupData subGroupData = new GroupData();
                subGroupData.setSource_id(groupData.getSource_id());
                subGroupData.setSource_link(groupData.getSource_link());
                subGroupData.setCopyfrom(groupData.getCopyfrom());
                String news_link = groupData.getNews_link();
                // A non-empty link must contain '|': without one, indexOf returns -1 and substring
                // throws StringIndexOutOfBoundsException. An empty or null link gets the fixed
                // value below instead.
                if (CheckUtils.isNoEmptyStr(news_link)) {
                    // Replace the link type before the '|' with type 4
                    news_link = "4" + news_link.substring(news_link.indexOf("|"));
                    subGroupData.setNews_link(news_link);
                } else {
                    subGroupData.setNews_link("4|11111");
                }
                holder.mSource.setOnClickListener(new NewsListItemClickListener(context, subGroupData));

                String imgUrl = "";
                if (CheckUtils.isNoEmptyList(groupData.getImage())) {
                    // Only the first image is used, and the cast requires it to be a String; with
                    // no image URL the whole image layout is hidden.
                    imgUrl = (String) groupData.getImage().get(0);
                }
                if (CheckUtils.isEmptyStr(imgUrl)) {
                    holder.mImg_layout.setVisibility(View.GONE);
                } else {
                    holder.mImg_layout.setVisibility(View.VISIBLE);
                    ImageUtils.loadBitmapOnlyWifi(imgUrl, holder.mImg, onlyWifi, R.drawable.pic_default_list_common);
                }


                // Any value other than the string "0", null included, shows the label, e.g. "120"
                // becomes "120关注".
                if (!"0".equals(groupData.getSubscribe_count())) {
                    holder.mGovsub.setVisibility(View.VISIBLE);
                    holder.mGovsub.setText(groupData.getSubscribe_count() + "关注");
                } else {
                    holder.mGovsub.setVisibility(View.GONE);
                }

                // Set on every bind, replacing the listener left from the view's previous item.
                convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));

            }
        }
        return convertView;
    }

    private static void initStyle(AdapterUtils.BaseTypeGovViewHolder holder, View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
        } else {
        }
        // These StyleManager calls run on every bind, so reused rows get their divider, background
        // and text colours set again.
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemBackground(convertView);
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
        StyleManager.getInstance().setTextRed(holder.mSource);
        StyleManager.getInstance().setItemDateTextColor(holder.mGovsub);
    }

    /**
     * Looks up each child once and stores the holder as the tag that getView checks on reuse.
     */
    private static void initView(AdapterUtils.BaseTypeGovViewHolder holder, View convertView) {
        holder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
        holder.mImg = (ImageView) convertView.findViewById(R.id.img);
        holder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mButtom_group_layout = (LinearLayout) convertView.findViewById(R.id.buttom_group_layout);
        holder.mTag = (TextView) convertView.findViewById(R.id.tag);
        holder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
        holder.mGovsub = (TextView) convertView.findViewById(R.id.govsub);
        holder.mSource = (TextView) convertView.findViewById(R.id.source);
        holder.mLine = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }

}
