/*
 * Builds a paper list row for a single article, with its title, comment count, an optional image
 * with a video marker, and a bottom divider. getPaperListOne reuses the ViewHolder from the row's
 * tag or inflates paper_list_item_one, then reapplies styles. It binds only the first PaperItem of
 * the package. It ends with jumoToDetail, which sets or clears the row's click listener. The
 * isLast flag hides the divider on the final row.
 */
package com.solrenia.views.adapter.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.PaperItem;
import com.solrenia.entry.PaperPackageItem;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.ui.NewsDetailActivity;

public class PaperListOneTemplate {

    /**
     * paperPackageItems must hold at least one PaperItem, since get(0) is not guarded; only that
     * first item is shown.
     */
    public static View getPaperListOne(View convertView, PaperPackageItem paperPackageItems, LayoutInflater inflater,
                                       boolean isOnlyWifi, Context context,boolean isLast) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_list_item_one, null);
            initView(convertView, holder);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.paper_list_item_one, null);
                initView(convertView, holder);
            }
        }
        initStyle(convertView, holder);// 应用样式

        PaperItem paperTemp = paperPackageItems.getList().get(0);

        // The appended newline gives even a short title a second line, and the cap of two lines
        // with an end ellipsis cuts longer titles.
        AdapterUtils.showTitleView(paperTemp.getTitle_style(),paperTemp.getTitle()+"\n",holder.mTitle);
        holder.mTitle.setMaxLines(2);
        holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);

        AdapterUtils.showCommentCountView(paperTemp.getComment_count(),holder.mCount);

        // The image area shows only when the first image string is non-empty. A missing list or an
        // empty first entry hides the whole layout with GONE, so it takes no space.
        if (CheckUtils.isNoEmptyList(paperTemp.getImage())) {
            String imgStr = paperTemp.getImage().get(0);
            MLog.i(" paper imageUrl=" + imgStr);
            if (!CheckUtils.isEmptyStr(imgStr)) {
                holder.mImgLayout.setVisibility(View.VISIBLE);
                ImageUtils.loadBitmapOnlyWifi2(imgStr, holder.backImg, isOnlyWifi, R.drawable.pic_default_list_common);
                // The video marker shows only for view type "paper_5" and is set back to GONE
                // otherwise, because a recycled row may still show it.
                if("paper_5".equals(paperTemp.getView_type())){
                    holder.mVideoPic.setVisibility(View.VISIBLE);
                }else{
                    holder.mVideoPic.setVisibility(View.GONE);
                }
            }else{
                holder.mImgLayout.setVisibility(View.GONE);
            }
        }else{
            holder.mImgLayout.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the divider's space on the last row while hiding the line.
        if(isLast){
            holder.divid_line.setVisibility(View.INVISIBLE);
        }else{
            holder.divid_line.setVisibility(View.VISIBLE);
        }
        // This must run on every bind; otherwise a recycled row would keep the listener for the
        // article it showed before.
        jumoToDetail(context, convertView, paperTemp);
        return convertView;
    }

    /**
     * Caches the row's children, looked up once in initView.
     */
    static class ViewHolder {
        ImageView backImg, mAudioPic, mVideoPic,layout_P;
        TextView mTitle, mCount, mDesc, mDate, mSource, mTag, mTime;
        RelativeLayout mImgLayout;
        View divid_line;
    }

    /**
     * Stores the holder as the row tag, so getPaperListOne can reuse it after an instanceof check.
     */
    private static void initView(View convertView, ViewHolder holder) {
        holder.backImg = (ImageView) convertView.findViewById(R.id.paper_list_item_one_img);
        holder.mTitle = (TextView) convertView.findViewById(R.id.paper_list_item_one_title);
        holder.mCount = (TextView) convertView.findViewById(R.id.paper_list_item_one_comment_count);
        holder.mDesc = (TextView) convertView.findViewById(R.id.paper_list_item_one_des);
        holder.mSource = (TextView) convertView.findViewById(R.id.paper_list_item_one_source);
        holder.mDate = (TextView) convertView.findViewById(R.id.paper_list_item_one_date);
        holder.mTag = (TextView) convertView.findViewById(R.id.paper_list_item_one_comment_tag);
        holder.mAudioPic = (ImageView) convertView.findViewById(R.id.paper_list_item_one_audio_pic);
        holder.mVideoPic = (ImageView) convertView.findViewById(R.id.paper_list_item_one_video_pic);
        holder.mTime = (TextView) convertView.findViewById(R.id.paper_list_item_one_audio_time);
        holder.mImgLayout = (RelativeLayout) convertView.findViewById(R.id.paper_list_item_one_img_layout);
        holder.divid_line = convertView.findViewById(R.id.paper_list_item_one_line);
        holder.layout_P = (ImageView)convertView.findViewById(R.id.paper_list_item_one_img_layout_p);
        convertView.setTag(holder);
    }

    /**
     * 设置样式
     */
    private static void initStyle(View convertView, ViewHolder holder) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle, 1);// 标题
        StyleManager.getInstance().setItemCommentnumTextColor(holder.mCount);
        StyleManager.getInstance().setItemDateTextColor(holder.mDate);// 时间
        StyleManager.getInstance().setItemDateTextColor(holder.mSource);// 来源
        StyleManager.getInstance().setItemDescriptionTextColor(holder.mDesc, 2);// 描述
        StyleManager.getInstance().setItemDividLine(holder.divid_line);// 分割线
        // The audio icon drawable is chosen from StyleManager's night mode flag each time styles
        // are applied.
        if (StyleManager.getInstance().isNightMode()) {
            holder.mAudioPic.setImageResource(R.drawable.listen_big_audio_night);
        } else {
            holder.mAudioPic.setImageResource(R.drawable.listen_big_audio);
        }
        StyleManager.getInstance().setItemBackground(convertView);
    }

    private static void jumpToDetail(Context context, PaperItem item) {
        String newsId = item.getId();
        String categoryId = item.getCategory_id();
        String newsLink = item.getNews_link();
        if (!CheckUtils.isEmptyStr(newsId)) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            // 传递文章id、文章类别、categoryid
            bundle.putString("articleid", newsId);
            bundle.putString("articletype", "7");
            bundle.putString("categoryid", categoryId);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }
    }


    /**
     * A listener is set only when the item has a non-empty category id. The item's id, category id
     * and link are copied into a new GroupData typed "paper" for NewsListItemClickListener.
     * Otherwise the listener is cleared to null, so the view does not keep a previous article's
     * listener.
     */
    private static void jumoToDetail(Context context,View view,PaperItem item){
        String newsId = item.getId();
        String categoryId = item.getCategory_id();
        String newsLink=item.getNews_link();
        if(!CheckUtils.isEmptyStr(categoryId)){
            GroupData data=new GroupData();
            data.setId(newsId);
            data.setCategory_id(categoryId);
            data.setNews_link(newsLink);
            data.setType("paper");
            view.setOnClickListener(new NewsListItemClickListener(context, data));
        }else{
            view.setOnClickListener(null);
        }
    }
}
