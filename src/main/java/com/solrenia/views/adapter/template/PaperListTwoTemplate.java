/*
 * Builds a paper list row that holds two articles, each with its own title, comment count and
 * click area. getPaperListTwo reuses the ViewHolder from the row's tag or inflates
 * paper_list_item_two, then reapplies styles. It binds items 0 and 1 of the package. It hands each
 * item to jumoToDetail together with its own layout, so each half opens its own article. isLast
 * hides the bottom divider.
 */
package com.solrenia.views.adapter.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.ui.NewsDetailActivity;

public class PaperListTwoTemplate {

    /**
     * paperPackageItems must hold at least two PaperItems. A shorter list throws
     * IndexOutOfBoundsException at get(1), which propagates to the caller.
     */
    public static View getPaperListTwo(View convertView, PaperPackageItem paperPackageItems,
                                       LayoutInflater inflater, boolean isOnlyWifi, Context context,boolean isLast) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_list_item_two, null);
            initView(convertView, holder);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.paper_list_item_two, null);
                initView(convertView, holder);
            }
        }
        initStyle(convertView, holder);// 应用样式

        // Titles are set as plain text, without AdapterUtils.showTitleView or a line cap.
        holder.title1.setText(paperPackageItems.getList().get(0).getTitle());
        holder.title2.setText(paperPackageItems.getList().get(1).getTitle());
        AdapterUtils.showCommentCountView(paperPackageItems.getList().get(0).getComment_count(),holder.count1);
        AdapterUtils.showCommentCountView(paperPackageItems.getList().get(1).getComment_count(),holder.count2);
        // INVISIBLE keeps the divider's space on the last row while hiding the line.
        if(isLast){
            holder.divid_line.setVisibility(View.INVISIBLE);
        }else{
            holder.divid_line.setVisibility(View.VISIBLE);
        }

        // Listeners go on layout1 and layout2 rather than on the whole row, so each half has its
        // own target. An item without a category id gets a null listener, and only its half stops
        // responding.
        jumoToDetail(context, holder.layout1, paperPackageItems.getList().get(0));
        jumoToDetail(context, holder.layout2, paperPackageItems.getList().get(1));

        return convertView;
    }

    /**
     * Holds the two clickable halves, their titles and counts, the inner line image and the bottom
     * divider.
     */
    static class ViewHolder {
        RelativeLayout layout1, layout2;
        TextView title1, title2, count1, count2;
        ImageView img_Line;
        View divid_line;
    }

    /**
     * Stores the holder as the row tag, so getPaperListTwo can reuse it after an instanceof check.
     */
    private static void initView(View convertView, ViewHolder holder) {
        holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.paper_list_item_two_layout1);
        holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.paper_list_item_two_layout2);
        holder.title1 = (TextView) convertView.findViewById(R.id.paper_list_item_two_title1);
        holder.count1 = (TextView) convertView.findViewById(R.id.paper_list_item_two_count1);
        holder.title2 = (TextView) convertView.findViewById(R.id.paper_list_item_two_title2);
        holder.count2 = (TextView) convertView.findViewById(R.id.paper_list_item_two_count2);
        holder.divid_line = convertView.findViewById(R.id.paper_list_item_two_line);
        holder.img_Line = (ImageView)convertView.findViewById(R.id.paper_list_item_two_img_Line);
        convertView.setTag(holder);
    }

    /**
     * 设置样式
     */
    private static void initStyle(View convertView, ViewHolder holder) {
        // Both halves get the same style arguments, and img_Line is styled as a divider line like
        // divid_line.
        StyleManager.getInstance().setItemTitleTextColor(holder.title1, 1);// 标题
        StyleManager.getInstance().setItemTitleTextColor(holder.title2,1);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.count1,2);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.count2,2);
        StyleManager.getInstance().setItemDividLine(holder.divid_line);
        StyleManager.getInstance().setItemDividLine(holder.img_Line);
        StyleManager.getInstance().setItemBackground(convertView);
    }

    private static void jumpToDetail(Context context, PaperItem item) {
        String newsId = item.getId();
        String categoryId = item.getCategory_id();
        if (!CheckUtils.isEmptyStr(newsId)) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            // 传递文章id、文章类别、categoryid
            bundle.putString("articleid", newsId);
            bundle.putString("articletype", "7");
            bundle.putString("categoryid", categoryId);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        }
    }

    /**
     * Copies id, category id and link into a GroupData typed "paper" for NewsListItemClickListener
     * when the category id is non-empty. Otherwise it clears the view's listener, so a recycled
     * half cannot open an older article.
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
