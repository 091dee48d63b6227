/*
 * Binds one search-result row for a text article, using the same search_result_item layout as the
 * audio row but only its title and date views. getView reuses the view through its tagged
 * ViewHolder and applies StyleManager colors and the day or night background on every call. It
 * then fills the title and datetime and sets a NewsListItemClickListener for the item, and leaves
 * these steps out when the data is null.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

/**
 * 搜索结果item(文)
 */
public class BaseTypeSearchTextTemplate {
    public static final String COMMENT = "comment";

    public static View getView(View convertView, GroupData newsGroup,
                               LayoutInflater mInflater, final Context context) {
        ViewHolder holder;
        // A tag that is not this ViewHolder means the view was built by another template, so a
        // fresh layout is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_result_item, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_result_item, null);
                initView(holder, convertView);
            }
        }
        initStyle(holder, convertView);
        GroupData groupData = newsGroup;
        // Title, date and click handler are set only when data is present; a null item returns the
        // row with only its style applied.
        if (groupData != null) {
            holder.title.setText(groupData.getShort_title());
            holder.title.setSingleLine(true);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.date.setText(groupData.getNews_datetime());

            convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        }

        return convertView;
    }

    private static void initStyle(ViewHolder holder, View convertView) {

        StyleManager.getInstance().setItemTitleTextColor(holder.title);
        StyleManager.getInstance().setItemDateTextColor(holder.date);
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg_night));
        } else {
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.search_res_bg));
        }
    }

    /**
     * The holder is stored as the tag so the next bind of this view finds both TextViews without
     * another lookup.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        TextView title;
        TextView date;
    }
}
