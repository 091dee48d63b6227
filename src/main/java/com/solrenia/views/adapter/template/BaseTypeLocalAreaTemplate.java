/*
 * Builds the local-area row: a city header plus a cycling pager of the group's news items. A
 * recycled view is reused only when its tag is this template's holder. A null group hides the
 * pager. A non-empty list shows the current city channel from CityChannelDataUtils and makes the
 * header open that channel's local page. It also fills the pager, whose taps log a position
 * statistic, log ad clicks and then open the item.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.cycleviewpager.CycleViewPager2;

import java.util.HashMap;
import java.util.List;

public class BaseTypeLocalAreaTemplate {

    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, final Context context,BaseListFragment fragment) {
        AdapterUtils.BaseTypeLocalAreaViewHolder holder;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeLocalAreaViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_local_area, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeLocalAreaViewHolder)
                holder = (AdapterUtils.BaseTypeLocalAreaViewHolder) obj;
            else {
                holder = new AdapterUtils.BaseTypeLocalAreaViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_local_area, null);
                initView(holder, convertView);
            }
        }

        // The null case only hides the pager; the city text and header listener keep any values
        // from a previous bind.
        if (newsGroup == null) {
            holder.mViewPager.setVisibility(View.GONE);
        } else {
            holder.mViewPager.setVisibility(View.VISIBLE);
            final List<GroupData> newsList = newsGroup.getGroup_data();
            // An empty list leaves the pager visible but neither repopulates it nor rebinds the
            // header.
            if (!CheckUtils.isEmptyList(newsList)) {

                // The channel is captured at bind time, so a header click uses that channel even
                // if the current city changes before the tap.
                final TopChannel temp = CityChannelDataUtils.getInstance().getCurrentTopChannel();
                holder.mCity_tv.setText(temp.getName());
                holder.mCity_lay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> extension = new HashMap<String, String>();
                        extension.put("institution_id", temp.getCategory_id());
                        extension.put("institution_name", temp.getName());
                        // For example, category id "12" gives the url "#/local/0/12".
                        String url = "#/local/0/" + temp.getCategory_id();
                        extension.put("institution_url", url);
                        DetailsDispatcher.doJump(context, "", "4|11111", "", "", extension);
                    }
                });

                MLog.s("Loacl::NewsGroup " + newsGroup.toString());
                holder.mViewPager.setCycle(true);
                holder.mViewPager.setData(newsList, new CycleViewPager2.ImageCycleViewListener() {

                    @Override
                    public void onImageClick(final GroupData data, final int position, View imageView) {
                        // A list-item listener is built and run at once with the tapped view, so
                        // the pager shares the list's navigation and runs the pre-click statistics
                        // first.
                        new NewsListItemClickListener(context, data, new OnPreClickListener() {

                            @Override
                            public void onPreClick(View v) {
                                // The logged number is position + 1, so position 0 is recorded as
                                // "HOME_CYCLE_FOCUS_BTN_1".
                                StatisticUtils.setClickDb("HOME_CYCLE_FOCUS_BTN_" + (position + 1));
                                if ("advert".equals(data.getType())) {// 广告统计
                                    // Ad clicks are logged with the item's id, its title and the
                                    // current time in milliseconds as a string.
                                    StatisticUtils.setAdvertDb("AD", data.getId(), data.getShort_title(), "" + System.currentTimeMillis(), "CLICK", "2");
                                }
                            }
                        }).onClick(imageView);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Stores the header, pager and city views in the holder and tags the row, so the instanceof
     * check in getView can recognise it on reuse.
     */
    private static void initView(AdapterUtils.BaseTypeLocalAreaViewHolder holder, View convertView) {
        holder.mPic1_type3_top_layout = (RelativeLayout) convertView.findViewById(R.id.pic1_type3_top_layout);
        holder.mView_bg = (View) convertView.findViewById(R.id.view_bg);
        holder.mLine1 = (View) convertView.findViewById(R.id.line1);
        holder.mCity_lay = (RelativeLayout) convertView.findViewById(R.id.city_lay);
        holder.mViewPager = (CycleViewPager2) convertView.findViewById(R.id.viewPager);
        holder.mCity_tv = (TextView) convertView.findViewById(R.id.city_tv);
        convertView.setTag(holder);
    }

}
