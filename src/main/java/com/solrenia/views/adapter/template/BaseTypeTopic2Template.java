/*
 * Binds a topic row that shows the first entry of a NewsGroup as a large image with its title, a
 * fixed "专题" tag and a comment count. getView reuses the view through the
 * AdapterUtils.BaseTypeSubjectViewHolder kept in its tag and sets the row background through
 * StyleManager. It sizes the image, fills the views from the first GroupData, and opens that item
 * through NewsListItemClickListener on tap.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

public class BaseTypeTopic2Template {

    public static View getView(View convertView, NewsGroup newsGroup,
                               LayoutInflater mInflater, boolean mLoadImageGPRS, final Context context) {
        AdapterUtils.BaseTypeSubjectViewHolder holder;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeSubjectViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_topic2, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            // Any other tag means the view was not built by this template, so the layout is
            // inflated again.
            if (object instanceof AdapterUtils.BaseTypeSubjectViewHolder) {
                holder = (AdapterUtils.BaseTypeSubjectViewHolder) object;
            } else {
                holder = new AdapterUtils.BaseTypeSubjectViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_topic2, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // Sizing runs before the data check, so the image keeps these proportions even when the
        // group has no entries.
        ImageUtils.setViewSize(holder.mIv_image, 1f, 0.375f);

        // Only the first entry of a non-empty list is used; any later entries in the group are not
        // shown.
        if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
            GroupData groupData = newsGroup.getGroup_data().get(0);
            if (groupData != null) {
                holder.mTv_title.setText("" + groupData.getShort_title());
                // The tag is written onto the GroupData object itself before it is read back for
                // the tag view, so the model object keeps "专题" after this bind.
                groupData.setTags("专题");
                AdapterUtils.showVerticalTagView(groupData.getTags(),holder.mTag);
                AdapterUtils.showCommentCountView(groupData.getComment_count(), holder.mTv_comment);
                if (!CheckUtils.isEmptyList(groupData.getImage())) {
                    ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), holder.mIv_image, mLoadImageGPRS, R.drawable.pic_default_new);
                } else {
                    ImageUtils.loadBitmapOnlyWifi("", holder.mIv_image, mLoadImageGPRS, R.drawable.pic_default_new);
                }
                convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
            }
        }
        return convertView;
    }

    /**
     * Sets only the row background through StyleManager; the title and comment colors are not
     * changed here.
     */
    public static void initStyle(AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {

        StyleManager.getInstance().setItemBackground(convertView, 5);
    }

    /**
     * Views are looked up once per inflated layout and the holder is stored as the tag for reuse.
     */
    private static void initView(AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {
        holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.mTv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        holder.mLine = convertView.findViewById(R.id.line);
        holder.mTag = (TextView) convertView.findViewById(R.id.tag);
        holder.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        convertView.setTag(holder);
    }
}
