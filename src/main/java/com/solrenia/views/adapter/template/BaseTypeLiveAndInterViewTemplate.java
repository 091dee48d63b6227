/*
 * Builds the list row for a live or interview item from the first GroupData of the group. A
 * recycled view is reused only if its tag is this template's holder; otherwise a new view is
 * inflated. The row is restyled for day or night mode on every bind. view_type selects the label,
 * the icon and an optional guest line, and status_live selects the coloured status tag. The
 * collect and share buttons log a statistic that depends on view_type before acting, and tapping
 * the row opens the item.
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
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.ShareButton;

/**
 * 直播和访谈
 *
 */
public class BaseTypeLiveAndInterViewTemplate {

    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, Context context) {
        AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder;
        // Recycled rows can carry a holder from another template, so the tag's type is checked
        // before reuse and a fresh layout is inflated on a mismatch.
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_live_and_interview, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeLiveAndInterViewViewHolder) {
                holder = (AdapterUtils.BaseTypeLiveAndInterViewViewHolder) obj;
            } else {
                holder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_live_and_interview, null);
                initView(holder, convertView);
            }
        }
        // Styling runs on every bind, not only on inflation, so a reused row picks up the current
        // mode's colours.
        initStyle(holder, convertView);

        final GroupData groupData = newsGroup.getGroup_data().get(0);
        // Both guest lines are hidden first, because a reused view may still show them. Only an
        // interview with authors makes them visible again.
        holder.mTv_subTitle1.setVisibility(View.GONE);
        holder.mTv_subTitle2.setVisibility(View.GONE);
        // For a view_type other than the two below, type stays empty and the name and icon keep
        // whatever the reused view last showed.
        String type = "";
        if ("interview_1".equals(groupData.getView_type())) {
            holder.mTv_name.setText("访谈");
            type = "访谈";
            if (!CheckUtils.isEmptyStr(groupData.getAuthors())) {
                holder.mTv_subTitle1.setText("嘉宾:");

                holder.mTv_subTitle2.setText("" + groupData.getAuthors());
                holder.mTv_subTitle1.setVisibility(View.VISIBLE);
                holder.mTv_subTitle2.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_subTitle1.setVisibility(View.GONE);
                holder.mTv_subTitle2.setVisibility(View.GONE);
            }
            holder.mIv_left_icons.setImageResource(R.drawable.icon_list_interview);
        } else if ("live_1".equals(groupData.getView_type())) {
            type = "直播";
            holder.mTv_name.setText("直播");
            holder.mIv_left_icons.setImageResource(R.drawable.icon_list_live);
        }
        // Status 1 gives a red tag such as "直播预告", 2 a green "…开始" tag and 3 a gray "…结束" tag. Any
        // other value makes the tag INVISIBLE, so it still takes up its space.
        int status = groupData.getStatus_live();
        // 复用的视图可能之前被隐藏
        holder.mTv_tag.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                holder.mTv_tag.setBackgroundResource(R.color.tag_red);
                holder.mTv_tag.setText(type + "预告");
                break;
            case 2:
                holder.mTv_tag.setBackgroundResource(R.color.tag_green);
                holder.mTv_tag.setText(type + "开始");
                break;
            case 3:
                holder.mTv_tag.setBackgroundResource(R.color.tag_gray);
                holder.mTv_tag.setText(type + "结束");
                break;
            default:
                holder.mTv_tag.setVisibility(View.INVISIBLE);
                break;
        }

        //收藏
        holder.mIv_collect.setData(groupData);
        holder.mIv_collect.setOnPreClickListener(new OnPreClickListener() {

            @Override
            public void onPreClick(View v) {
                // Any view_type other than "live_1" is logged as an interview, including an empty
                // one.
                if ("live_1".equals(groupData.getView_type())) {
                    StatisticUtils.setClickDb("HOME_FAVORITE_LIVE_BTN");
                } else {
                    StatisticUtils.setClickDb("HOME_FAVORITE_INTERVIEW_BTN");
                }
            }
        });

        //分享
        holder.mIv_share.setData(groupData);
        holder.mIv_share.setOnPreClickListener(new OnPreClickListener() {

            @Override
            public void onPreClick(View v) {
                if ("live_1".equals(groupData.getView_type())) {
                    StatisticUtils.setClickDb("HOME_SHARE_LIVE_BTN");
                } else {
                    StatisticUtils.setClickDb("HOME_SHARE_INTERVIEW_BTN");
                }
            }
        });

        holder.mTv_title.setText("" + groupData.getShort_title());
        // Join count display, including whether ll_join shows, is decided by AdapterUtils from the
        // raw join_count.
        AdapterUtils.showJoinCountView(groupData.getJoin_count(), holder.ll_join, holder.tv_join);

        // A non-empty start_date must be a plain integer string, or Long.parseLong throws
        // NumberFormatException. An empty value clears the time text so a reused row shows no
        // stale time.
        if (!CheckUtils.isEmptyStr(groupData.getStart_date())) {
            holder.mTv_time.setText(TimeUtils.getFormatNumTimeForLive(Long.parseLong(groupData.getStart_date())) + " 开始");
        } else {
            holder.mTv_time.setText("");
        }

        // The whole-row listener is replaced on each bind, so it always points at the current
        // groupData.
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        return convertView;
    }


    /**
     * Public so that other code can restyle an existing holder, for example when the mode changes.
     */
    public static void initStyle(AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
        StyleManager.getInstance().setItemTitleTextColor(holder.mTv_name, 2);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_comment);
        StyleManager.getInstance().setItemDateTextColor(holder.mTv_time);
        StyleManager.getInstance().setItemDateTextColor(holder.tv_join);
        StyleManager.getInstance().setItemDateTextColor(holder.tv_join_p);

        // Only the share icon is switched by mode here; the other views are coloured through
        // StyleManager.
        if (StyleManager.getInstance().isNightMode()) {
            holder.mIv_share.setImageResource(R.drawable.bottom_down_share_night);
        } else {
            holder.mIv_share.setImageResource(R.drawable.bottom_down_share);
        }
        StyleManager.getInstance().setTextRed(holder.mTv_subTitle1);
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDividLine(holder.view_line);
        StyleManager.getInstance().setItemDivideVirtualLine(holder.mDivider1);
        StyleManager.getInstance().setItemBackground(convertView, 4);

        if (StyleManager.getInstance().isNightMode()) {// 夜间模式
            holder.mTv_subTitle2.setTextColor(App.getInstance().getResources().getColor(R.color.listen_default_night));
        } else {// 日间模式
            holder.mTv_subTitle2.setTextColor(App.getInstance().getResources().getColor(R.color.night_row_title_text_color));
        }
    }

    /**
     * 给大布局赋值
     *
     * @param convertView
     */
    private static void initView(AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder, View convertView) {
        // Fills every holder field that getView and initStyle use, then tags the view so later
        // binds can reuse it.
        holder.mLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
        holder.mIv_left_icons = (ImageView) convertView.findViewById(R.id.iv_left_icons);
        holder.mTv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.mIv_collect = (CollectView) convertView.findViewById(R.id.iv_collect);
        holder.mIv_share = (ShareButton) convertView.findViewById(R.id.iv_share);
        holder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        holder.mDivider1 = (View) convertView.findViewById(R.id.divider1);
        holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.mTv_subTitle1 = (TextView) convertView.findViewById(R.id.tv_subTitle1);
        holder.mTv_subTitle2 = (TextView) convertView.findViewById(R.id.tv_subTitle2);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mTv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        holder.mLine = (View) convertView.findViewById(R.id.line);
        holder.ll_join = (LinearLayout) convertView.findViewById(R.id.ll_join);
        holder.tv_join = (TextView) convertView.findViewById(R.id.tv_join);
        holder.tv_join_p = (TextView) convertView.findViewById(R.id.tv_join_p);
        holder.view_line = (View) convertView.findViewById(R.id.view_line);
        convertView.setTag(holder);
    }

}
