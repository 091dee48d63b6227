/*
 * Serializable question entry held in the lists of AskListData, AskQuestionRankData and
 * AskSubjectData. The comment and like getters merge their stored strings with the counts
 * DataCountsUtils keeps for question_id and return the larger, while the other getters return
 * stored values; canShowTitle turns show_title into a boolean.
 */
package com.solrenia.entry;

import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.io.Serializable;

public class AskListQuestion implements Serializable {

    /**
     * The status codes are ints but the status field is a String, so a comparison must convert one
     * side, for example by parsing status "3" before matching QUESTION_STATUS_REPLIED.
     */
    public static final int QUESTION_STATUS_NOT_VERIFY = 0;   // not verify
    public static final int QUESTION_STATUS_VERIFIED = 1;
    public static final int QUESTION_STATUS_VERIFY = 2;
    public static final int QUESTION_STATUS_REPLIED = 3;
    /**
     * Candidate values for the view_type string.
     */
    public static final String VIEW_TYPE_SUBJECT = "asktopic";
    public static final String VIEW_TYPE_NORMAL = "ask";

    private static final long serialVersionUID = 2388353295414432343L;
    private String question_id = "";
    private String title = "";
    private String status = "";
    private String rep_user_name = "";
    private String image = "";
    private String follow_num = "";
    private String like_num = "";
    private String view_type = "";
    private String news_link = "";
    private String show_title = "";
    private String comment_num = "";
    private String prefix_id = "";

    public String getPrefix_id() {
		return prefix_id;
	}

	public void setPrefix_id(String prefix_id) {
		this.prefix_id = prefix_id;
	}

	/**
	 * Returns the DataCountsUtils count when it is larger than the stored value. Unlike
	 * getLike_num, an empty stored value with a count of 0 returns the empty string, not "0";
	 * stored "4" with a count of 6 gives "6".
	 */
	public String getComment_num() {
    	int count = DataCountsUtils.getInstance().getCommentCount(question_id);
    	// Logs on every call, before either branch runs.
    	MLog.i("getcomment prefix_id=" + question_id + ",count=" + count);
    	if(CheckUtils.isNoEmptyStr(comment_num)){
    		// A non-empty comment_num must parse as a decimal integer, or Integer.valueOf throws
    		// NumberFormatException.
    		if(count > Integer.valueOf(comment_num)){
    			return count+"";
    		}
    	}else{
    		if(count != 0){
    			return count + "";
    		}
    	}
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
    
    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    /**
     * True only for the exact string "1"; empty or any other text gives false.
     */
    public boolean canShowTitle() {
        return "1".equals(show_title);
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRep_user_name() {
        return rep_user_name;
    }

    public void setRep_user_name(String rep_user_name) {
        this.rep_user_name = rep_user_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * Example: stored "" with a count of 0 gives "0"; stored "8" with a count of 8 keeps "8",
     * because only a strictly larger count replaces the stored value.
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

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
}
