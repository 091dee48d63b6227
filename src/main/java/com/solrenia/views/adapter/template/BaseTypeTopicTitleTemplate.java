/*
 * Binds a topic title row that shows the short title of the first GroupData. Rows whose type is
 * "help" get an alternate item background and visible divider lines, and all other rows use the
 * default background with the dividers hidden. getView reuses the row when its tag is this
 * ViewHolder and inflates a new one otherwise. initStyle styles the dividers before the data
 * decides whether they are shown.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

public class BaseTypeTopicTitleTemplate {

    public static final String COMMENT = "comment";

    public static View getView(View convertView, NewsGroup newsGroup,
            LayoutInflater inflater, boolean isOnlyWifi, Context context) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.base_title_topic_template,
                    null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            // A tag of any other type means the row was built by another template, so a new layout
            // is inflated instead of casting.
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.base_title_topic_template,
                        null);
                initView(holder, convertView);
            }
        }

        // The divider styling is applied on every bind, before the visibility below is chosen.
        initStyle(holder, convertView);

        if (null != newsGroup && null != newsGroup.getGroup_data() && newsGroup.getGroup_data().size() > 0) {
            GroupData groupData = newsGroup.getGroup_data().get(0);
            holder.mTitle.setText(groupData.getShort_title());


            String type = groupData.getType();


            // The "help" type gets background variant 2 and both divider lines. Every other type,
            // null included, gets the default background with both lines hidden, so a recycled row
            // never keeps the other variant.
            if ("help".equals(type)) {
                MLog.s("subject::title::" + groupData.getShort_title());

                StyleManager.getInstance().setItemBackground(convertView, 2);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mLine2.setVisibility(View.VISIBLE);


            } else {
                holder.mLine.setVisibility(View.GONE);
                holder.mLine2.setVisibility(View.GONE);
                StyleManager.getInstance().setItemBackground(convertView);
            }
        } else {
            // With no group data the title view is hidden, and nothing else in the row is touched.
            holder.mTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static void initStyle(final ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDividLine(holder.mLine2);
    }

    /**
     * Finds the child views once and tags the row with the holder, so the next getView can reuse
     * it.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.mVline = convertView.findViewById(R.id.vline);
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mLine = convertView.findViewById(R.id.line);
        holder.mLine2 = convertView.findViewById(R.id.line2);

        convertView.setTag(holder);
    }

    static class ViewHolder {
        TextView mTitle;
        View mLine,mLine2;
        View mVline;
    }
}
