/*
 * Builds or recycles the list row for an advert item and binds it to the first entry of a
 * NewsGroup. getView reuses the view holder stored in the row's tag when it has the right type.
 * Otherwise it inflates the layout and lets initView look up the child views and set that tag.
 * Styles are reapplied on every call, then the title, comment count, tag and an optional image are
 * filled in. A click first records an advert statistic and then hands over to
 * NewsListItemClickListener.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeAdvert3ViewHolder;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.MyImageView;

import java.util.List;

public class BaseTypeAdvert3Template {


	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context mContext) {
		BaseTypeAdvert3ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BaseTypeAdvert3ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_advert3, null);
			initView(viewHolder, convertView);
		}else {
			// A recycled row may come from another template, so its tag holds a different holder
			// type; that row is discarded and this layout is inflated fresh.
			Object tag =  convertView.getTag();
			if(tag instanceof BaseTypeAdvert3ViewHolder){
				viewHolder = (BaseTypeAdvert3ViewHolder) tag;
			}else{
				viewHolder = new BaseTypeAdvert3ViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_advert3, null);
				initView(viewHolder, convertView);
			}
		}
		
		//初始化样式
		initStyle(viewHolder, convertView);
		
		//设置数据
		if(newsGroup != null){
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if(CheckUtils.isNoEmptyList(groupDatas)){
				final GroupData groupData = groupDatas.get(0);
				
				final String title = groupData.getShort_title();
				final String comment_count = groupData.getComment_count();
				// An item with no images yields an empty string, which makes the check below hide
				// the image area instead of loading anything.
				final String image = CheckUtils.isNoEmptyList(groupData.getImage()) ? groupData.getImage().get(0) : "";
				final String tags = groupData.getTags();
				
				//显示视图
				AdapterUtils.showTitleView(viewHolder.mTitle, title, null);
				AdapterUtils.showCommentCountView(comment_count, viewHolder.mComment_count);
				AdapterUtils.showTagView(tags, viewHolder.mTag);
				
				// Width-to-height ratio for the image, about 3.55, so a 1080 px wide image is laid
				// out 304 px tall.
				float img_ratio = 1080f/304f;
				if(TextUtils.isEmpty(image)){
					viewHolder.mImg_layout.setVisibility(View.GONE);
				}else{
					viewHolder.mImg_layout.setVisibility(View.VISIBLE);
					ImageUtils.loadBitmapOnlyWifi(image, viewHolder.mImg, App.isOnlyWifiForList, R.drawable.pic_default_new, img_ratio);
				}
				
				convertView.setOnClickListener(new NewsListItemClickListener(mContext, groupData, new OnPreClickListener() {
					@Override
					public void onPreClick(View v) {
						// Runs before the item opens; the final "3" tags the record with this
						// template, and the click time is sent as a millisecond string.
						StatisticUtils.setAdvertDb("AD", groupData.getId(), groupData.getShort_title(), System.currentTimeMillis() + "" , "CLICK", "3");
					}
				}));
			}
		}
		
		return convertView;
	}
	

	private static void initStyle(BaseTypeAdvert3ViewHolder viewHolder,
			View convertView) {
		
		StyleManager.getInstance().setItemTitleTextColor(viewHolder.mTitle);
		StyleManager.getInstance().setItemCommentnumTextColor(viewHolder.mComment_count);
		StyleManager.getInstance().setItemDividLine(viewHolder.mLine);
		StyleManager.getInstance().setItemBackground(convertView,14);
	}


	private static void initView(BaseTypeAdvert3ViewHolder viewHolder,
			View convertView) {
		
		viewHolder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
		viewHolder.mImg = (MyImageView) convertView.findViewById(R.id.img);
		viewHolder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
		viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
		viewHolder.mTag = (TextView) convertView.findViewById(R.id.tag);
		viewHolder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
		viewHolder.mLine = convertView.findViewById(R.id.line);
		// Storing the holder as the tag is what lets the instanceof check in getView recognize and
		// reuse this row.
		convertView.setTag(viewHolder);
	}

}
