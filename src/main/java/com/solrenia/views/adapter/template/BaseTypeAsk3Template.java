/*
 * Renders a row with a title, a comment count and a resized image for the first GroupData of a
 * NewsGroup. A recycled view is reused only if its tag holds a BaseTypeSubjectViewHolder;
 * otherwise initView inflates template_base_type_ask3 and tags the new view. initStyle applies
 * StyleManager colours on each bind, and then getView sets the data and a click listener.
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

public class BaseTypeAsk3Template {

	/**
	 * newsGroup must not be null. An empty group_data list, or a null first entry, leaves the
	 * content and click listener of a recycled row unchanged.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean mOnlyWifi,Context mContext) {
		AdapterUtils.BaseTypeSubjectViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeSubjectViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_ask3, null);
			initView(holder, convertView);
		} else {
			if (!(convertView.getTag() instanceof AdapterUtils.BaseTypeSubjectViewHolder)) {
				holder = new AdapterUtils.BaseTypeSubjectViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_ask3, null);
				initView(holder, convertView);
			} else {
				holder = (AdapterUtils.BaseTypeSubjectViewHolder) convertView.getTag();
			}
		}
		initStyle(holder, convertView);
		
		// The image view is resized on every bind, before any load, so reused and new rows get the
		// same box.
		ImageUtils.setViewSize(holder.mIv_image, 1, (float) 0.40625);
		
		if(CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData groupData = newsGroup.getGroup_data().get(0);
			if (groupData != null) {
				holder.mTv_title.setText(""+ groupData.getShort_title());
				AdapterUtils.showCommentCountView(groupData.getComment_count(), holder.mTv_comment);

				// Unlike the ask row, an item without images still calls the loader, passing an
				// empty URL and the same pic_default_new drawable.
				if (!CheckUtils.isEmptyList(groupData.getImage())) {
					String url = groupData.getImage().get(0);
					ImageUtils.loadBitmapOnlyWifi(url, holder.mIv_image,false, R.drawable.pic_default_new);
				} else {
					ImageUtils.loadBitmapOnlyWifi("", holder.mIv_image,false, R.drawable.pic_default_new);
				}

				convertView.setOnClickListener(new NewsListItemClickListener(mContext, groupData));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Re-applies title, background (variant 5), divider and comment-count colours on each bind, so
	 * recycled rows follow the current mode.
	 */
	public static void initStyle(AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemBackground(convertView, 5);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_comment);
	}
	
	private static void initView(AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {
		
		holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.mTv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		holder.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		holder.mLine = convertView.findViewById(R.id.line);

		convertView.setTag(holder);
	}
}
