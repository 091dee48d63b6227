/*
 * Serializable head entry whose display strings are keyed by question_id. canShowTitle turns
 * show_title into a boolean, and getLike_num returns the larger of the stored like_num and the
 * like count that DataCountsUtils keeps for question_id; the other getters return stored values.
 */
package com.solrenia.entry;

import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;

import java.io.Serializable;

public class AskListHead implements Serializable {

	private static final long serialVersionUID = -6144793877920027961L;

	private String question_id = "";
	private String title = "";
	private String image = "";
	private String news_link = "";
	private String like_num = "";
	private String follow_num = "";
	private String view_type = "";
	private String show_title = "";
	private String prefix_id = "";
	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getShow_title() {
		return show_title;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	/**
	 * True only for the exact string "1"; "0", empty or any other text gives false.
	 */
	public boolean canShowTitle() {
		return "1".equals(show_title);
	}

	/**
	 * Example: stored "10" with a count of 12 gives "12"; stored "10" with 10 keeps "10"; stored
	 * "" with 0 gives "0". A non-empty like_num must be a decimal integer for Integer.valueOf.
	 */
	public String getLike_num() {
    	int count = DataCountsUtils.getInstance().getLikeCount(question_id);
    	if(CheckUtils.isNoEmptyStr(like_num)){
    		if(count > Integer.valueOf(like_num)){
    			return count+"";
    		}
    	}else{
    		if(count != 0){
    			return count + "";
    		}
    	}
        return CheckUtils.isEmptyStr(like_num) ? "0" : like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	/**
	 * Unlike the like count, follow_num is not merged with any count from DataCountsUtils.
	 */
	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNews_link() {
		return news_link;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getPrefix_id() {
		return prefix_id;
	}

	public void setPrefix_id(String prefix_id) {
		this.prefix_id = prefix_id;
	}
}
