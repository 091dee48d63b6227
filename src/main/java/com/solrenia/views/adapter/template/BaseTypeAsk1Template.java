/*
 * Binds a question or topic row and handles its like button. getView recycles or inflates the row,
 * applies day or night styling and reads the first GroupData of the group. The like icon and count
 * color come from a locally stored support record, looked up by the id passed through
 * cutQuestionId. Items of type "asktopic" use isAskSubjectSupport and supportAskTopic; all others
 * use isAskSupport and supportAsk. A tap on an unliked item sends the request, and only a
 * successful reply updates the count, saves the record and switches the icon. The share button,
 * tag, title, source subtitle and row click are bound last.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.DataCount;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.AskManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeAsk1ViewHolder;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.ShareButton;

public class BaseTypeAsk1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, final Context context) {
		BaseTypeAsk1ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BaseTypeAsk1ViewHolder();
			convertView = mInflater.inflate(
					R.layout.template_base_type_ask1, null);
			initView(viewHolder, convertView);
		} else {
			Object tag = convertView.getTag();
			if (tag instanceof BaseTypeAsk1ViewHolder) {
				viewHolder = (BaseTypeAsk1ViewHolder) tag;
			} else {
				viewHolder = new BaseTypeAsk1ViewHolder();
				convertView = mInflater.inflate(
						R.layout.template_base_type_ask1, null);
				initView(viewHolder, convertView);
			}
		}
		
		//初始化样式
		initStyle(viewHolder, convertView);
		// Requires a non-null newsGroup with at least one GroupData; only the first one is shown.
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		// viewHolder is assigned in several branches and so is not effectively final; this final
		// copy is what the click callbacks capture.
		final BaseTypeAsk1ViewHolder tempHolder = viewHolder;
		//点赞：话题和普通问答分开判断
		AdapterUtils.showLikeView(Integer.valueOf(groupData.getLikes_count()) + "", viewHolder.mTv_like_num);
		// getType must be non-null here, since equals is called on it.
		if(groupData.getType().equals("asktopic")){
			if(AskManager.getInstance().isAskSubjectSupport(AskManager.getInstance().cutQuestionId(groupData.getId()))){
				//已点赞
				viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_like);
				// The liked state uses the same highlight color in day and night mode; only the
				// unliked state varies with the theme.
				viewHolder.mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
			}else{
				if(StyleManager.getInstance().isNightMode()){//夜间模式
					viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_dislike_night);
					viewHolder.mTv_like_num.setTextColor(Color.parseColor("#87a7b7"));
				}else{
					viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_dislike);
					viewHolder.mTv_like_num.setTextColor(Color.parseColor("#666666"));
				}
			}
			
			viewHolder.mIv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The support record is checked again at tap time, so tapping an item that was
					// liked after binding sends nothing.
					if(!AskManager.getInstance().isAskSubjectSupport(AskManager.getInstance().cutQuestionId(groupData.getId()))){//未点赞的情况下
						AskManager.getInstance().supportAskTopic(AskManager.getInstance().cutQuestionId(groupData.getId()), context, new NetCallBack() {
							
							// Steps run in this order: add one like in DataCountsUtils, save the
							// local support record, then set the liked icon, count and color on
							// the captured holder.
							@Override
							public void onSuccess(int tag, Object object, Result r) {
								//1、对话算点赞数加1
								DataCountsUtils.getInstance().addCount(AskManager.getInstance().cutQuestionId(groupData.getId()),groupData.getLikes_count(), DataCount.TYPE_LIKE, 1);
								//2、存储本地记录
								AskManager.getInstance().saveAskTopicSupport(AskManager.getInstance().cutQuestionId(groupData.getId()));
								//3、修改界面点赞交互
								tempHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_like);
								AdapterUtils.showLikeView(Integer.valueOf(groupData.getLikes_count()) + "", tempHolder.mTv_like_num);
								tempHolder.mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
							}
							
							// Offline and failed requests are ignored, so the icon stays unliked
							// and the user can tap again.
							@Override
							public void onNetworkUnavailable(int tag) {}
							
							@Override
							public void onFailure(int tag, Throwable throwable, Result result) {}
						});
					}
				}
			});
		}else{
			// Same flow as the topic branch, but with the question-level record and request.
			if(AskManager.getInstance().isAskSupport(AskManager.getInstance().cutQuestionId(groupData.getId()))){//已点赞
				viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_like);
				viewHolder.mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
			}else{//未点赞
				if(StyleManager.getInstance().isNightMode()){//夜间模式
					viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_dislike_night);
					viewHolder.mTv_like_num.setTextColor(Color.parseColor("#87a7b7"));
				}else{
					viewHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_dislike);
					viewHolder.mTv_like_num.setTextColor(Color.parseColor("#666666"));
				}
			}
			viewHolder.mIv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!AskManager.getInstance().isAskSupport(AskManager.getInstance().cutQuestionId(groupData.getId()))){//未点赞的情况下
						AskManager.getInstance().supportAsk(AskManager.getInstance().cutQuestionId(groupData.getId()), context, new NetCallBack() {
							
							@Override
							public void onSuccess(int tag, Object object, Result r) {
								//1、对话算点赞数加1
								DataCountsUtils.getInstance().addCount(AskManager.getInstance().cutQuestionId(groupData.getId()), groupData.getLikes_count(), DataCount.TYPE_LIKE, 1);
								//2、存储本地记录
								AskManager.getInstance().saveAskSupport(AskManager.getInstance().cutQuestionId(groupData.getId()));
								//3、修改界面点赞交互
								tempHolder.mIv_like.setBackgroundResource(R.drawable.ask_icon_like);
								AdapterUtils.showLikeView(Integer.valueOf(groupData.getLikes_count()) + "", tempHolder.mTv_like_num);
								tempHolder.mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
							}
							
							@Override
							public void onNetworkUnavailable(int tag) {}
							
							@Override
							public void onFailure(int tag, Throwable throwable, Result result) {}
						});
					}
				}
			});
		}
		
		viewHolder.mIv_share.setData(groupData);
		viewHolder.mIv_share.setOnPreClickListener(new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				// Only view type "live_1" counts as a live share; every other type, including
				// topics and questions, is logged under the interview key.
				if("live_1".equals(groupData.getView_type())){
					//直播
					StatisticUtils.setClickDb("HOME_SHARE_LIVE_BTN");
				}else{
					//话题、问答、
					StatisticUtils.setClickDb("HOME_SHARE_INTERVIEW_BTN");
				}
			}
		});
		AdapterUtils.showTagView(groupData.getTags(), viewHolder.mTv_tag);
		// Appending "" turns a null short title into the text "null" rather than throwing.
		viewHolder.mTv_title.setText(groupData.getShort_title() + "");
		// The source line is shown only when copyfrom is non-empty and is hidden otherwise, so a
		// recycled row does not keep an old value.
		if(!CheckUtils.isEmptyStr(groupData.getCopyfrom())){
			viewHolder.mTv_subTitle1.setVisibility(View.VISIBLE);
			viewHolder.mTv_subTitle1.setText(groupData.getCopyfrom() + "");
		}else{
			viewHolder.mTv_subTitle1.setVisibility(View.GONE);
		}
		// Unlike the advert rows, no pre-click statistic is recorded here.
		convertView.setOnClickListener(new NewsListItemClickListener(context,groupData));
		return convertView;
	}
	
	/**
	 * Called on every bind, so recycled rows follow a switch between day and night mode; the 4
	 * passed to setItemBackground is forwarded unchanged.
	 */
	public static void initStyle(BaseTypeAsk1ViewHolder viewHolder,
			View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(viewHolder.mTv_title);//新闻标题
		if(StyleManager.getInstance().isNightMode()){//夜间模式
			viewHolder.mTv_name.setTextColor(Color.parseColor("#8ed7f8"));
			viewHolder.mTv_subTitle1.setTextColor(Color.parseColor("#87a7b7"));
			viewHolder.mIv_share.setImageResource(R.drawable.bottom_down_share_night);
		}else{
			viewHolder.mTv_name.setTextColor(Color.parseColor("#333333"));
			viewHolder.mTv_subTitle1.setTextColor(Color.parseColor("#666666"));
			viewHolder.mIv_share.setImageResource(R.drawable.bottom_down_share);
		}
		StyleManager.getInstance().setItemDividLine(viewHolder.mLine);//下面的直线
		StyleManager.getInstance().setItemDividLine(viewHolder.view_line);//竖向直线
		StyleManager.getInstance().setItemDivideVirtualLine(viewHolder.mDivider1);//水平虚线
		StyleManager.getInstance().setItemBackground(convertView,4);//背景颜色
	}
	
	private static void initView(BaseTypeAsk1ViewHolder viewHolder,
			View convertView) {
		viewHolder.mLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
		viewHolder.mTv_subTitle1 = (TextView) convertView.findViewById(R.id.tv_subTitle1);
		viewHolder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		viewHolder.mIv_left_icons = (ImageView) convertView.findViewById(R.id.iv_left_icons);
		viewHolder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		viewHolder.view_line = convertView.findViewById(R.id.view_line);
		viewHolder.mIv_like = (ImageView) convertView.findViewById(R.id.iv_like);
		viewHolder.mDivider1 = convertView.findViewById(R.id.divider1);
		viewHolder.mLine = convertView.findViewById(R.id.line);
		viewHolder.mIv_share = (ShareButton) convertView.findViewById(R.id.iv_share);
		viewHolder.mTv_like_num = (TextView) convertView.findViewById(R.id.tv_like_num);
		viewHolder.mTv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// The stored holder lets getView reuse this row when its tag type matches.
		convertView.setTag(viewHolder);
	}
}
