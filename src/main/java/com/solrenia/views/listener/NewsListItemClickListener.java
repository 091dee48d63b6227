/*
 * Click handler that opens a news detail screen through DetailsDispatcher.doJump, in one of two
 * modes. Built from a GroupData, init copies the item's link, type, category and title and fills
 * an extension map of sharing, source and type-specific values. Built from a bare link, id and
 * title, it always jumps as category "0" and type "normal". On click it runs the optional
 * pre-click callback; for item-built listeners it then records tag statistics and sets the survey
 * choice in NewsDetailManager; finally it dispatches by mode.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.view.View;

import com.solrenia.entry.GroupData;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;

import java.util.HashMap;

public class NewsListItemClickListener implements View.OnClickListener {

	enum JumpMode {
		JUMP_BY_GENERAL, JUMP_BY_FORCE_NORMAL
	}

	/**
	 * Set by the constructor path: init sets JUMP_BY_GENERAL, and the link-based constructor sets
	 * JUMP_BY_FORCE_NORMAL.
	 */
	private JumpMode mode;
	private Context context;
	private String category_id;
	private String news_link;
	private String type;

	private String title;

	private GroupData groupData;

	// id, institution_id, institution_url, institution_name
	private HashMap<String, String> extension;

	private OnPreClickListener onPreClickListener;

	public NewsListItemClickListener(Context context, GroupData groupData,
			OnPreClickListener onPreClickListener) {
		init(context, groupData, onPreClickListener);
	}

	public NewsListItemClickListener(Context context, GroupData groupData) {
		init(context, groupData, null);
	}

	public NewsListItemClickListener(Context context, String news_link,
			String newsId, String title,
			OnPreClickListener onPreClickListener) {
		mode = JumpMode.JUMP_BY_FORCE_NORMAL;
		this.context = context;
		this.news_link = news_link;
		this.title = title;
		this.onPreClickListener = onPreClickListener;
		// Only the id is passed in this mode. groupData stays null, so onClick skips the
		// statistics and survey steps.
		extension = new HashMap<String, String>();
		extension.put("id", newsId);
	}

	private void init(Context context, GroupData groupData,
			OnPreClickListener onPreClickListener) {
		mode = JumpMode.JUMP_BY_GENERAL;
		this.context = context;
		this.groupData = groupData;
		// groupData must not be null here, since its getters are called directly.
		this.news_link = groupData.getNews_link();
		this.type = groupData.getType();
		this.category_id = groupData.getCategory_id();
		this.title = groupData.getShort_title();

		extension = new HashMap<String, String>();
		extension.put("institution_id", groupData.getSource_id());
		extension.put("institution_url", groupData.getSource_link());
		extension.put("institution_name", groupData.getCopyfrom());
		extension.put("id", groupData.getId());
		extension.put("title", groupData.getShort_title());
		extension.put("shareUrl", groupData.getShare_url());
		extension.put("share_logo", groupData.getShare_logo());
		extension.put("SHARE_DESC", groupData.getDescription());
		extension.put("column_id", groupData.getColumn_id());
		// 联展
		if ("collection".equals(type)) {
			if (groupData.getImage() != null && groupData.getImage().size() > 0) {
				extension.put("share_flexible_img", groupData.getImage().get(0));
			} else {
				extension.put("share_flexible_img", "");
			}
		}
		// 没自己的logo用image 第一个的
		if ("advert".equals(type)
				&& CheckUtils.isEmptyStr(groupData.getShare_logo())) {
			// Replaces the empty share_logo put above with the first image, if there is one; with
			// no images the original value stays.
			if (groupData.getImage() != null && groupData.getImage().size() > 0) {
				extension
						.put("share_logo", groupData.getImage().get(0));
			}
		}

		if ("live".equals(type) || "interview".equals(type)) {
			extension.put("status", groupData.getStatus_live() + "");
			extension.put("partin", groupData.getJoin_count());
		}
		if ("audio".equals(type)) {
			extension.put("audio_link", groupData.getAudio_link());
		}
		this.onPreClickListener = onPreClickListener;
	}

	@Override
	public void onClick(View v) {

		if (onPreClickListener != null) {
			onPreClickListener.onPreClick(v);
		}

		if (groupData != null) {// 独家专题
			String tag = groupData.getTags();
			if (!CheckUtils.isEmptyStr(tag)) {
				// The exclusive check comes first, so a tag holding both markers counts only as
				// exclusive.
				if (tag.contains("独家")) {
					StatisticUtils.setClickDb("HOME_EXCLUSIVE_BTN");
				} else if (tag.contains("专题")) {
					StatisticUtils.setClickDb("HOME_SUBJECT_BTN");
				}
			}
			
			// Every item-built click overwrites the manager's current survey choice: vote items
			// set their own, and all other types set null with an empty id.
			if("vote".equals(type)){
				NewsDetailManager.getInstance().setCurrentSurveyChoice(groupData.getSurvey_choice(),  groupData.getSurvey_id());
			}else{
				NewsDetailManager.getInstance().setCurrentSurveyChoice(null,  "");
			}
		}

		switch (mode) {
		case JUMP_BY_GENERAL:
			DetailsDispatcher.doJump(context, category_id, news_link, type,
					title, extension);
			break;
		case JUMP_BY_FORCE_NORMAL:
			DetailsDispatcher.doJump(context, "0", news_link, "normal", title,
					extension);
			break;
		default:
			break;
		}
	}
}
