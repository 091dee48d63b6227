/*
 * Binds a topic "focus" list row: a header image with a description and an optional title strip.
 * getView reuses or inflates the row, applies day/night styling, sizes the image container, and
 * then fills the views from the first GroupData of the NewsGroup. The ViewHolder is stored as the
 * row's tag, so later binds skip the findViewById lookups.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;

public class BaseTypeTopicFocusTemplate {

    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.subjecthead, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            // A recycled row can come from another template whose tag is a different holder type,
            // so only a matching ViewHolder is reused and anything else is inflated fresh.
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.subjecthead, null);
                initView(holder, convertView);
            }
        }

        // Styling runs on every bind, not only on inflate, so a recycled row picks up a day/night
        // switch that happened after it was created.
        initStyle(holder, convertView);
        ImageUtils.setViewSize(holder.img_lay, 1f, 0.40625f);

        // Only the first GroupData is shown. With a null or empty group the views are left as the
        // last bind set them.
        if (null != newsGroup && null != newsGroup.getGroup_data() && newsGroup.getGroup_data().size() > 0) {
            GroupData groupData = newsGroup.getGroup_data().get(0);
            AdapterUtils.setDifText(holder.mDes, groupData.getDescription(), "摘要");

            // Only the exact string "1" shows the title. Any other value, null included, clears
            // the text and hides the strip, so a recycled row does not keep an earlier title.
            if ("1".equals(groupData.getShow_title())) {
                holder.mTitle.setText(groupData.getShort_title());
                holder.topic_title_bg.setVisibility(View.VISIBLE);
            } else {
                holder.mTitle.setText("");
                holder.topic_title_bg.setVisibility(View.GONE);
            }
            // The WiFi-only flag comes from the App-wide list setting, and 0 is passed as the
            // placeholder resource.
            ImageUtils.loadBitmapOnlyWifi(groupData.getCopyfrom(), holder.mImg, App.isOnlyWifiForList, 0);
        }
        return convertView;
    }

    private static void initStyle(ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemBackground(convertView);
        if (StyleManager.getInstance().isNightMode()) {
            holder.mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_news_bg));
        } else {
            holder.mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        }
    }

    /**
     * Looks up every child view once and stores the holder as the tag, which is what the
     * instanceof check in getView relies on.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.mImg = (ImageView) convertView.findViewById(R.id.img);
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mDes = (TextView) convertView.findViewById(R.id.des);
        holder.topic_title_bg = convertView.findViewById(R.id.topic_title_bg);
        holder.btn_lay = (LinearLayout) convertView.findViewById(R.id.btn_lay);
        holder.mLine = convertView.findViewById(R.id.line);
        holder.img_lay = (RelativeLayout) convertView.findViewById(R.id.img_lay);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        ImageView mImg;
        TextView mTitle;
        TextView mDes;
        LinearLayout btn_lay;
        View mLine;
        View topic_title_bg;
        RelativeLayout img_lay;
    }
}
