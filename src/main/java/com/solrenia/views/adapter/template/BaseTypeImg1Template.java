/*
 * Binds a community row with two small thumbnails, the title, a comment count and a fixed picture
 * tag. A recycled row is reused only when its tag holds a BaseTypeImg1ViewHolder; otherwise a new
 * one is inflated and initView caches its children. When the NewsGroup is null or has no group
 * data, only styling is applied. In that case all content, including the click listener, stays as
 * the recycled row had it.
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
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeImg1ViewHolder;
import com.solrenia.views.listener.NewsListItemClickListener;

/**
 * 社区小图模板
 */
public class BaseTypeImg1Template {
    public static View getView(View convertView, NewsGroup mContent, LayoutInflater inflater, final boolean isOnlyWifi,
                               final Context context) {

        final BaseTypeImg1ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new BaseTypeImg1ViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_img1, null);
            initView(mHolder, convertView);
        } else {
            Object holder = convertView.getTag();
            if (holder instanceof BaseTypeImg1ViewHolder) {
                mHolder = (BaseTypeImg1ViewHolder) holder;
            } else {
                mHolder = new BaseTypeImg1ViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_img1, null);
                initView(mHolder, convertView);
            }
        }
        initStyle(mHolder, convertView);

        if (null != mContent && CheckUtils.isNoEmptyList(mContent.getGroup_data())) {
            GroupData groupData = mContent.getGroup_data().get(0);
            mHolder.mTv_title.setText(groupData.getShort_title());
            AdapterUtils.showCommentCountView(groupData.getComment_count(), mHolder.mTv_comment_count);

            // The tag on the GroupData is always replaced with the picture label before it is
            // rendered, whatever tag the data came with.
            groupData.setTags("读图");
            AdapterUtils.showVerticalTagView(groupData.getTags(), mHolder.mTag);
            // Both thumbnails get identical size ratios, so they render as an equal pair.
            ImageUtils.setViewSize(mHolder.mIv_1, 0.45f, 0.33749998f);
            ImageUtils.setViewSize(mHolder.mIv_2, 0.45f, 0.33749998f);


            // A null image list skips both loads and leaves the recycled pictures. An empty list
            // skips the first load and loads the second with an empty URL. With one URL, the first
            // view shows it and the second gets a placeholder request. With two or more, entries 0
            // and 1 are used and the rest are ignored.
            if (groupData.getImage() != null) {
                if (groupData.getImage().size() >= 1) {
                    String url1 = groupData.getImage().get(0);
                    ImageUtils.loadBitmapOnlyWifi(url1, mHolder.mIv_1, isOnlyWifi, R.drawable.pic_default_new);
                }
                if (groupData.getImage().size() >= 2) {
                    String url2 = groupData.getImage().get(1);
                    ImageUtils.loadBitmapOnlyWifi(url2, mHolder.mIv_2, isOnlyWifi, R.drawable.pic_default_new);
                } else {
                    ImageUtils.loadBitmapOnlyWifi("", mHolder.mIv_2, isOnlyWifi, R.drawable.pic_default_new);
                }
            }

            // Set only for rows with data, so the listener always targets the GroupData bound just
            // above.
            convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        }
        return convertView;
    }

    /**
     * The divider, title and comment-count colours and the default background are reapplied on
     * each bind to match the current style.
     */
    private static void initStyle(BaseTypeImg1ViewHolder mHolder, View convertView) {
        StyleManager.getInstance().setItemDividLine(mHolder.mLine);
        StyleManager.getInstance().setItemTitleTextColor(mHolder.mTv_title);
        StyleManager.getInstance().setItemCommentnumTextColor(mHolder.mTv_comment_count);
        StyleManager.getInstance().setItemBackground(convertView);
    }


    /**
     * Caches the two image views and the text views in the holder and tags the row so getView can
     * reuse it.
     */
    private static void initView(BaseTypeImg1ViewHolder mHolder, View convertView) {
        mHolder.mIv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
        mHolder.mIv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
        mHolder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        mHolder.mTv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
        mHolder.mLine = convertView.findViewById(R.id.line);
        mHolder.mTag = (TextView) convertView.findViewById(R.id.tag);
        convertView.setTag(mHolder);
    }

}
