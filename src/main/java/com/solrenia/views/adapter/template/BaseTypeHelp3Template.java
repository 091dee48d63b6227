/*
 * Binds a topic post row: a title, help-state text, an optional thumbnail, a praise count, and a
 * help button whose state decides what the count line says. Rows are reused only when their tag
 * holds a BaseTypeHelp3Viewholder. Styling runs before the data check. As a result, a null
 * NewsGroup or an empty group list still yields a styled row, but its text, image and listeners
 * are left from earlier use.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeHelp3Viewholder;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.TopicHelpButtonListener;
import com.solrenia.views.widget.HelpButton;

/**
 * 话题帖子的模版
 */
public class BaseTypeHelp3Template {

    public static View getView(View convertView, NewsGroup mContent, LayoutInflater inflater, final boolean isOnlyWifi,
                               final Context context) {

        final BaseTypeHelp3Viewholder mHolder;
        if (null == convertView) {
            mHolder = new BaseTypeHelp3Viewholder();
            convertView = inflater.inflate(R.layout.base_help3_template, null);
            initView(mHolder, convertView);
        } else {
            Object holder = convertView.getTag();
            if (holder instanceof BaseTypeHelp3Viewholder) {
                mHolder = (BaseTypeHelp3Viewholder) holder;
            } else {
                mHolder = new BaseTypeHelp3Viewholder();
                convertView = inflater.inflate(R.layout.base_help3_template, null);
                initView(mHolder, convertView);
            }
        }
        initStyle(mHolder, convertView);
        // Early return: with no content the view keeps whatever the recycled row showed, including
        // its row click listener.
        if (null == mContent || !CheckUtils.isNoEmptyList(mContent.getGroup_data()))
            return convertView;
        GroupData data = mContent.getGroup_data().get(0);
        String img = "";
        // Only the first image is used. Without one the image view is removed with GONE, so the
        // text takes its space.
        if (CheckUtils.isNoEmptyList(data.getImage())) {
            img = data.getImage().get(0);
        }
        if (!CheckUtils.isEmptyStr(img)) {
            mHolder.mImg.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapOnlyWifi(img, mHolder.mImg, isOnlyWifi, R.drawable.pic_default_list_common);
        } else {
            mHolder.mImg.setVisibility(View.GONE);
        }
        mHolder.mTitle.setText(data.getShort_title());
        mHolder.mDes.setText(data.getHelp_state());
        String count = data.getLikes_count();
        // An empty count and "0" both clear the text, so a zero count shows nothing rather than
        // the digit.
        if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
            mHolder.mPraise_count.setText(data.getLikes_count());
        } else {
            mHolder.mPraise_count.setText("");
        }

        // A zero status is rewritten to 1 on the data object itself, so such posts are treated as
        // open for help, and the change stays on later binds of the same data.
        if (data.getStatus_help() == 0)
            data.setStatus_help(1);
        mHolder.mIv_help.setStatus(data.getStatus_help(), mHolder.mIv_help_love);
        // Clearing both the listener and the clickable flag resets a recycled button.
        // setOnClickListener with a listener makes the view clickable again, so only status 1
        // leaves the button responding.
        mHolder.mIv_help.setOnClickListener(null);
        mHolder.mIv_help.setClickable(false);
        if (data.getStatus_help() == 1) {
            mHolder.mIv_help.setOnClickListener(new TopicHelpButtonListener(context, data, mHolder.mPraise_count));
        } else if (data.getStatus_help() == 2) {
            mHolder.mPraise_count.setText("募集成功");
            StyleManager.getInstance().setTextRed(mHolder.mPraise_count);
        } else if (3 == data.getStatus_help()) {
            mHolder.mPraise_count.setText("募集反馈");
            mHolder.mPraise_count.setTextColor(context.getResources().getColor(R.color.help_number_green));
        }

        convertView.setOnClickListener(new NewsListItemClickListener(context, data));
        return convertView;
    }

    /**
     * Runs on every bind. Its reply-number colour for the count undoes any red or green left from
     * status 2 or 3 on a previous row.
     */
    private static void initStyle(BaseTypeHelp3Viewholder mHolder, View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
            mHolder.mDes.setTextColor(App.getInstance().getResources().getColor(R.color.listen_default_night));
        } else {
            mHolder.mDes.setTextColor(App.getInstance().getResources().getColor(R.color.night_row_title_text_color));
        }
        StyleManager.getInstance().setItemTitleTextColor(mHolder.mTitle);
        StyleManager.getInstance().setItemDivideVirtualLine(mHolder.mLine);
        StyleManager.getInstance().setItemDividLine(mHolder.mVline);
        StyleManager.getInstance().setItemReplynumTextColor(mHolder.mPraise_count);
        StyleManager.getInstance().setItemBackground(convertView, 2);
    }

    private static void initView(BaseTypeHelp3Viewholder mHolder, View convertView) {
        mHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
        mHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
        mHolder.mDes = (TextView) convertView.findViewById(R.id.des);
        mHolder.mVline = convertView.findViewById(R.id.vline);
        mHolder.mPraise_lay = (RelativeLayout) convertView.findViewById(R.id.praise_lay);
        mHolder.mPraise_count = (TextView) convertView.findViewById(R.id.praise_count);
        mHolder.mLine = convertView.findViewById(R.id.line);
        mHolder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
        mHolder.mIv_help_love = (ImageView) convertView.findViewById(R.id.iv_help_love);
        convertView.setTag(mHolder);
    }
}
