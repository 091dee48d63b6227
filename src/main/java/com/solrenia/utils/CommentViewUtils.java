/*
 * Helpers for comment rows that tell admin replies and deleted comments apart from their raw
 * string fields and color the comment text for day or night mode. The caller passes each flag
 * result into one of the two setCommentContentColor overloads. The TextView overload also moves a
 * deleted comment's text to the vertical center of its RelativeLayout.
 */
package com.solrenia.utils;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.widget.ExpandableTextView;

public class CommentViewUtils {

	/**
	 * True only when user_type is non-empty and contains the substring 管理员 anywhere, so a value
	 * such as 超级管理员 also counts.
	 */
	public static boolean isAdministratorReply(String user_type) {
		if (!CheckUtils.isEmptyStr(user_type) && user_type.contains("管理员")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the exact string "1" marks a comment as deleted; "0", " 1", an empty string or null all
	 * return false.
	 */
	public static boolean isCommentDeleted(String del) {
		if (!CheckUtils.isEmptyStr(del) && del.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing for a null view. Otherwise it picks one of four colors from two inputs, deleted
	 * or not and night mode or not, reading night mode from StyleManager at call time.
	 */
	public static void setCommentContentColor(ExpandableTextView contentView, boolean isCommentDeleted) {
		if (contentView != null) {
			if (isCommentDeleted) {
				if (StyleManager.getInstance().isNightMode()) {
					contentView.setTextColor(App.getContext().getResources()
							.getColor(R.color.comment_content_delete_night));
				} else {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete));
				}
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content_night));
				} else {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content));
				}
			}
		}
	}
	
	public static void setCommentContentColor(TextView contentView, boolean isCommentDeleted) {
		if (contentView != null) {
			if (isCommentDeleted) {
				if (StyleManager.getInstance().isNightMode()) {
					contentView.setTextColor(App.getContext().getResources()
							.getColor(R.color.comment_content_delete_night));
				} else {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete));
				}
				// The cast needs the view's parent to be a RelativeLayout; other layout params
				// throw ClassCastException. The non-deleted branch changes only the color, so a
				// view that was given these params earlier keeps them.
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
				p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				// Top and bottom margins of 10dp are converted to pixels for the current screen
				// density.
				p.bottomMargin = DeviceParameter.dip2px(App.getContext(), 10f);
				p.topMargin = DeviceParameter.dip2px(App.getContext(), 10f);
				contentView.setLayoutParams(p);
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content_night));
				} else {
					contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content));
				}
			}
		}
	}

}
